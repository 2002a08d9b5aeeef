/*
 * Keeps up to five captured values and, when the result arrives, passes them to one of five
 * handlers chosen by type, casting each slot to what that handler needs. Cases 0 to 3 go to
 * NXPPolicyManager, and any other value goes to the OTP provider handler. One slot can hold a
 * different class depending on type, so constructor and type must agree.
 */
package kr.co.callalin.npaccount.policy;

import android.app.Activity;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.auth.otp.NXPNexonPlayOtpProvider;
import kr.co.callalin.toy.listener.NPListener;

public final class PolicyStepListener implements NPListener {

    // selects which handler receives the result
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Fixes type 3 and stores the string in first and the activity in third, which is where case 3
     * reads them; the list goes in fourth and the second string in fifth.
     */
    public PolicyStepListener(Activity activity, String str, List list, String str2, NPListener nPListener) {
        this.type = 3;
        this.second = nPListener;
        this.third = activity;
        this.first = str;
        this.fourth = list;
        this.fifth = str2;
    }

    /**
     * General constructor: what each slot means is decided only by how onResult reads it for i.
     */
    public PolicyStepListener(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult nXToyResult) {
        int i = this.type;
        // second is read once for every branch: cases 0 to 3 treat it as an NPListener, and the
        // default as provider authentication info.
        Object obj = this.second;
        switch (i) {
            case 0:
                NPListener nPListener = (NPListener) obj;
                // Both fourth and fifth must be Lists for this type.
                NXPPolicyManager.handleSetAllEnabledPolicyResult((NXPPolicyManager) this.first, nPListener, (Activity) this.third, (List) this.fourth, (List) this.fifth, nXToyResult);
                break;
            case 1:
                NXPPolicy nXPPolicy = (NXPPolicy) this.fourth;
                // fifth must hold a PolicyResultListener, which is handed to the handler as is.
                NXPPolicyManager.handleSetAdMessagePhoneResult((NXPPolicyManager) this.first, (NPListener) obj, (NXToyLocaleManager) this.third, nXPPolicy, (PolicyResultListener) this.fifth, nXToyResult);
                break;
            case 2:
                // third, fourth and fifth must all be Strings for this type.
                NXPPolicyManager.handleFundsSettlementResult((NXPPolicyManager) this.first, (NPListener) obj, (String) this.third, (String) this.fourth, (String) this.fifth, nXToyResult);
                break;
            case 3:
                NXPPolicyManager.handleFundsSettlementPolicyResult((NPListener) obj, (Activity) this.third, (String) this.first, (List) this.fourth, (String) this.fifth, nXToyResult);
                break;
            default:
                NXPProviderAuthenticationInfo nXPProviderAuthenticationInfo = (NXPProviderAuthenticationInfo) obj;
                // Reached for type 4 or any value outside 0 to 3; fifth must be an
                // AtomicReference.
                NXPNexonPlayOtpProvider.handleOtpResult((NXPNexonPlayOtpProvider) this.first, nXPProviderAuthenticationInfo, (Activity) this.third, (String) this.fourth, (AtomicReference) this.fifth, nXToyResult);
                break;
        }
    }
}
