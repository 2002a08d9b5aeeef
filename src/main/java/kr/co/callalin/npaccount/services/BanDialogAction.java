/*
 * Turns the confirm, cancel and negative-button callbacks of a ban dialog, plus an auth result
 * callback, into calls on the object held in listener. Each instance carries one kind code and the
 * result to pass on. Each callback method picks its target step by that code, so the kind that the
 * creator chooses decides which handler step a button reaches.
 */
package kr.co.callalin.npaccount.services;

import android.os.Bundle;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.toy.listener.NPListener;

public final class BanDialogAction implements NXPBanUserHandler.ConfirmCallback, NXPBanUserHandler.CancelCallback, NXPBanUserHandler.NegativeCallback, NPAuthListener {
    public static final int KIND_COMPLETE_ENTER_RESULT = 0;
    public static final int KIND_COMPLETE_LOGIN_RESULT = 1;
    public static final int KIND_COMPLETE_USER_INFO_RESULT = 2;
    public static final int KIND_COMPLETE_BAN_RESULT = 3;
    public static final int KIND_RESUME_IDENTITY_VERIFICATION = 4;

    /**
     * Only 0 is told apart by onConfirm, and only 1 by onCancel; every other value takes each
     * method's default branch. Kinds 2, 3 and 4 therefore act through the callback they are
     * registered as, not through their value.
     */
    public final int kind;
    /**
     * Must be of the type that the invoked callback casts it to, or a ClassCastException is
     * thrown.
     */
    public final NPListener listener;
    public final NXToyResult result;

    public BanDialogAction(final int kind, final NPListener listener, final NXToyResult result) {
        this.kind = kind;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        // Kind 0 finishes the result; any other kind, such as 4 from the identity-verification
        // dialog, opens verification first.
        switch (kind) {
            case KIND_COMPLETE_ENTER_RESULT:
                NXPBanUserHandler.callCompleteEnterResult((NXPBanUserHandler) listener, result);
                break;
            default:
                NXPBanUserHandler.callResumeIdentityVerification((NXPBanUserHandler) listener, result);
                break;
        }
    }

    @Override
    public void onCancel() {
        // Kind 1 from the ban dialog and kind 2 from the identity dialog both end in a handled
        // dispatch of the same result.
        switch (kind) {
            case KIND_COMPLETE_LOGIN_RESULT:
                NXPBanUserHandler.callCompleteLoginResult((NXPBanUserHandler) listener, result);
                break;
            default:
                NXPBanUserHandler.callCompleteUserInfoResult((NXPBanUserHandler) listener, result);
                break;
        }
    }

    @Override
    public void onNegativeClick() {
        // Ignores kind; the identity dialog registers kind 3 here.
        NXPBanUserHandler.callCompleteBanResult((NXPBanUserHandler) listener, result);
    }

    @Override
    public void onResult(final int errorCode, final String errMsg, final Bundle extraInfo) {
        NXPService.NexonOTPDecorator.forwardResult((NXPService.NexonOTPDecorator) listener, result, errorCode, errMsg, extraInfo);
    }
}
