package kr.co.callalin.npaccount.policy;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.model.NUIError;

import kotlin.jvm.functions.Function4;

import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Hands a phone number or e-mail policy put/delete result to a Kotlin callback (error, isSubscription,
 * agreeToast, disagreeToast), chosen by type.
 */
public final class FunctionResultListener implements NPListener {

    public final int type;
    public final Function4 callback;

    public FunctionResultListener(Function4 callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult result) {
        Function4 callback = this.callback;
        NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail);
        switch (this.type) {
            // 0: put phone number policy, 2: delete phone number policy
            case 0:
            case 2:
                if (result instanceof NXToyPhoneNumberPolicyResult) {
                    NXToyPhoneNumberPolicyResult policyResult = (NXToyPhoneNumberPolicyResult) result;
                    callback.invoke(error, policyResult.result.isSubscription, policyResult.result.policy.isAgreeToast(), policyResult.result.policy.isDisagreeToast());
                } else {
                    callback.invoke(error, 0, 0, 0);
                }
                return;
            // 1: delete e-mail policy; any other type falls through to the put-email notification.
            default:
                if (result instanceof NXToyEmailPolicyResult) {
                    NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;
                    callback.invoke(error, policyResult.result.isSubscription, policyResult.result.policy.isAgreeToast(), policyResult.result.policy.isDisagreeToast());
                } else {
                    callback.invoke(error, 0, 0, 0);
                }
                return;
        }
    }
}
