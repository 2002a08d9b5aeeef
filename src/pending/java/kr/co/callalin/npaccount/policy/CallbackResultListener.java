package kr.co.callalin.npaccount.policy;

import com.callalin.core.requestpostman.result.NXToyResult;

import kotlin.jvm.functions.Function2;

import kr.co.callalin.toy.listener.NPListener;

/**
 * Type 0 notifies the phone-number-after-permission callback. Every other value goes to the policy
 * list notification.
 */
public final class CallbackResultListener implements NPListener {

    public final int type;
    public final Function2 callback;

    public CallbackResultListener(Function2 callback, int i) {
        this.type = i;
        this.callback = callback;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult result) {
        switch (this.type) {
            case 0:
                NXPPolicyManager.notifyPhoneNumberAfterGrantPermission(this.callback, result);
                break;
            default:
                NXPPolicyManager.notifyPolicyListV2(this.callback, result);
                break;
        }
    }
}
