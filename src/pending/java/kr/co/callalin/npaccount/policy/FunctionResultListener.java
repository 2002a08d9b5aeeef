package kr.co.callalin.npaccount.policy;

import com.callalin.core.requestpostman.result.NXToyResult;

import kotlin.jvm.functions.Function4;

import kr.co.callalin.toy.listener.NPListener;

/**
 * Passes the same callback to one of four notify methods, chosen by type.
 */
public final class FunctionResultListener implements NPListener {

    public final int type;
    public final Function4 callback;

    public FunctionResultListener(Function4 callback, int i) {
        this.type = i;
        this.callback = callback;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult result) {
        Function4 callback = this.callback;
        switch (this.type) {
            case 0:
                NXPPolicyManager.notifyPutPhoneNumberPolicy(callback, result);
                return;
            case 1:
                NXPPolicyManager.notifyDeleteEmailPolicy(callback, result);
                return;
            case 2:
                NXPPolicyManager.notifyDeletePhoneNumberPolicy(callback, result);
                return;
            // Any type other than 0, 1 or 2 falls through to the put-email notification.
            default:
                NXPPolicyManager.notifyPutEmailPolicy(callback, result);
                return;
        }
    }
}
