/*
 * Routes an auth result to one of two NXPService steps, chosen by which constructor built the
 * listener. The activity-and-listener constructor sets mode 1, which sends the result with the
 * stored enter result to dispatchUserActivityCheck. The handler-and-locale-manager constructor
 * sets mode 0, which sends it to EnterToyResultHandler.cancelLogin. The Object fields are cast
 * back to the types that mode's constructor accepted.
 */
package kr.co.callalin.npaccount.services;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.internal.EnterToyResult;
import kr.co.callalin.toy.listener.NPListener;

public final class EnterResultListener implements NPListener {
    public final EnterToyResult enterResult;
    public final Object context;
    public final Object listener;
    public final int mode;

    @Override
    public final void onResult(NXToyResult nxResult) {
        // Only the constructors set mode; any value other than 1 takes the cancelLogin branch.
        switch (mode) {
            case 1:
                NXPService.dispatchUserActivityCheck(this.enterResult, (Activity) context, (NPListener) listener, nxResult);
                return;
            default:
                NXPService.EnterToyResultHandler.cancelLogin((NXPService.EnterToyResultHandler) context, (NXToyLocaleManager) listener, enterResult, nxResult);
        }
    }

    public EnterResultListener(final NXPService.EnterToyResultHandler context, final NXToyLocaleManager listener, final EnterToyResult enterResult) {
        this.mode = 0;
        this.context = context;
        this.listener = listener;
        this.enterResult = enterResult;
    }

    public EnterResultListener(final Activity context, final EnterToyResult enterResult, final NPListener listener) {
        this.mode = 1;
        this.enterResult = enterResult;
        this.context = context;
        this.listener = listener;
    }
}
