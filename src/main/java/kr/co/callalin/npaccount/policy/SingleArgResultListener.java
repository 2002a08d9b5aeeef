/*
 * Passes a request result to a one-argument Kotlin callback as an NUIError built from the result's
 * error code, text and detail; type only picks the NUIError constructor and whether a null
 * callback is checked.
 */
package kr.co.callalin.npaccount.policy;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.model.NUIError;

import kotlin.jvm.functions.Function1;

import kr.co.callalin.toy.listener.NPListener;

public final class SingleArgResultListener implements NPListener {

    public final int type;
    public final Function1 callback;

    public SingleArgResultListener(int type, Function1 callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult result) {
        switch (this.type) {
            case 0:
                // No null check here, so with type 0 a null callback throws NullPointerException;
                // other types skip a null callback.
                this.callback.invoke(new NUIError(result.errorCode, result.errorText, result.errorDetail));
                break;
            default:
                if (this.callback != null) {
                    this.callback.invoke(new NUIError(result.errorCode, result.errorText, result.errorDetail, null));
                }
                break;
        }
    }
}
