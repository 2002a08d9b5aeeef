/*
 * Routes an auth result to one of three NXPService steps by mode: 1 forwards to
 * ThirdPartyAccountPreProcess, 0 to the OTP decorator's security check, and any other value to
 * requestEnterToyCacheForResult. The caller must give target and data the types that the chosen
 * branch casts to, or a ClassCastException is thrown.
 */
package kr.co.callalin.npaccount.services;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.toy.listener.NPListener;

public final class ToyResultRouter implements NPListener {
    public final Object target;
    public final Object data;
    public final int mode;

    @Override
    public final void onResult(NXToyResult nxResult) {
        switch (mode) {
            case 1:
                NXPService.ThirdPartyAccountPreProcess.forwardResult((NXPService.ThirdPartyAccountPreProcess) target, (NXToyResult) data, nxResult);
                return;
            case 0:
                NXPService.NexonOTPDecorator.checkOtpSecurityResult((NXPService.NexonOTPDecorator) target, (NXToyResult) data, nxResult);
                return;
            default:
                NXPService.requestEnterToyCacheForResult((NXPService) target, (Activity) data, nxResult);
        }
    }

    public ToyResultRouter(final Object target, final Object data, final int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }
}
