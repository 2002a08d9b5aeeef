/*
 * Passes a request result to a two-argument Kotlin callback: an NUIError built from the result's
 * error code, text and detail, plus a payload chosen by type. Type 0 passes a phone number string;
 * any other type passes a policy list.
 */
package kr.co.callalin.npaccount.policy;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.model.NUIError;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberResult;
import kr.co.callalin.toy.listener.NPListener;

public final class CallbackResultListener implements NPListener {

    public final int type;
    public final Function2 callback;

    public CallbackResultListener(Function2 callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult result) {
        switch (this.type) {
            case 0:
                // If the result is not an NXToyPhoneNumberResult, the second argument is an empty
                // string, not null.
                this.callback.invoke(new NUIError(result.errorCode, result.errorText, result.errorDetail),
                        result instanceof NXToyPhoneNumberResult ? ((NXToyPhoneNumberResult) result).result.phoneNumber : "");
                break;
            default:
                List<NXPPolicy> policyList = result instanceof NXToyGetPolicyListResult ? ((NXToyGetPolicyListResult) result).result.policyList : null;
                // A result of another class, or one with a null list, gets a new empty ArrayList,
                // so this branch never hands the callback null.
                this.callback.invoke(new NUIError(result.errorCode, result.errorText, result.errorDetail, null), policyList == null ? new ArrayList<>() : policyList);
                break;
        }
    }
}
