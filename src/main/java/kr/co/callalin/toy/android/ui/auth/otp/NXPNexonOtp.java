/*
 * Runs one OTP check through the board web view and turns its outcome into a callback.
 * authenticateWithOtp stores the callback, resets completed, and opens the page with a scheme
 * action and a close listener. The scheme handler marks completion and reports the result; the
 * close handler reports a cancel only if no result came. Both handlers share the callback and
 * completed flag of the same instance, so one instance serves one check at a time.
 */
package kr.co.callalin.toy.android.ui.auth.otp;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core_ktx.core.log.ToyLog;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.board.NXBoardManager;

/**
 * Nexon OTP: opens the OTP page in the board web view. The page reports a passed OTP through the
 * scheme nxp://otpauth (token, requestType, callbackFunctionName); closing the page without it
 * is a cancel.
 */
public class NXPNexonOtp {
    public static final String SCHEME_OTP_AUTH = "nxp://otpauth";

    public interface OtpCallback {
        void onComplete(@NonNull NXPNexonOtpAuthenticationResult result);

        void onFailure(int errorCode);
    }

    private OtpCallback callback;
    private boolean completed;

    public void authenticateWithOtp(@NonNull Activity activity, @NonNull String url, @NonNull OtpCallback callback) {
        this.callback = callback;
        // A second call replaces the callback and starts over with completed set to false.
        this.completed = false;
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.addSchemeAction(SCHEME_OTP_AUTH, (scheme, schemeUrl) -> processAuthWebScheme(this, scheme, schemeUrl));
        NXBoardManager.getInstance().showWeb(activity, webInfo, true, closeResult -> processAuthWebClose(this));
    }

    static void processAuthWebScheme(NXPNexonOtp otp, String scheme, String url) {
        Uri uri = Uri.parse(url);
        // completed is set before closeWeb so that the close handler, whenever it runs, does not
        // also report USER_CANCEL.
        otp.completed = true;
        NXBoardManager.getInstance().closeWeb();
        // A parameter missing from the URL comes through as null.
        otp.callback.onComplete(new NXPNexonOtpAuthenticationResult(uri.getQueryParameter("token"),
                uri.getQueryParameter("requestType"), uri.getQueryParameter("callbackFunctionName")));
    }

    static void processAuthWebClose(NXPNexonOtp otp) {
        ToyLog.d("NXPNexonOtp closed, completed:" + otp.completed);
        if (!otp.completed) {
            otp.callback.onFailure(NXToyErrorCode.USER_CANCEL.getCode());
        }
    }
}
