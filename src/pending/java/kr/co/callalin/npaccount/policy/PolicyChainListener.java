/*
 * Sends a result to one of three NXPPolicyManager handlers, chosen by type, along with the manager
 * and two captured values. The meaning of those two values depends on type, and onResult casts
 * them when it runs.
 */
package kr.co.callalin.npaccount.policy;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.toy.listener.NPListener;

public final class PolicyChainListener implements NPListener {

    // selects which handler receives the result
    public final int type;
    public final Object first;
    public final NXPPolicyManager manager;
    public final Object second;

    public PolicyChainListener(NXPPolicyManager nXPPolicyManager, Object obj, Object obj2, int i) {
        this.type = i;
        this.manager = nXPPolicyManager;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult nXToyResult) {
        int i = this.type;
        Object obj = this.second;
        NXPPolicyManager nXPPolicyManager = this.manager;
        Object obj2 = this.first;
        // The constructor must be given matching types: 0 needs a String and an NPListener, 1 a
        // PolicyChainListener and an Activity, any other value a PolicyStepListener and an
        // Activity. A mismatch throws ClassCastException only when the result arrives, not when
        // the listener is built.
        switch (i) {
            case 0:
                NPListener nPListener = (NPListener) obj;
                NXPPolicyManager.handleCollectPhoneNumberResult(nXPPolicyManager, (String) obj2, nPListener, nXToyResult);
                return;
            case 1:
                NXPPolicyManager.handleCollectPhoneNumberPermission(nXPPolicyManager, (PolicyChainListener) obj2, (Activity) obj, nXToyResult);
                return;
            default:
                NXPPolicyManager.handleSetAdMessagePermissionResult(nXPPolicyManager, (PolicyStepListener) obj2, (Activity) obj, nXToyResult);
                return;
        }
    }
}
