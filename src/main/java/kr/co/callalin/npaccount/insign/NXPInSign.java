/*
 * Runs a one-time simple sign-up: showSimpleSignUpPage stores the callback, builds the InSign page
 * URL and opens it through NXBoardManager with three scheme actions. The static handlers get each
 * page answer together with the owning NXPInSign. Each handler first takes the callback through
 * takeCallback, which clears it, so the first outcome is delivered and later ones find null. After
 * a success or failure answer the handler closes the web dialog. A handleClose that runs
 * afterwards finds no callback and reports no extra cancel.
 */
package kr.co.callalin.npaccount.insign;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.util.NXStringUtil;

import app.insign.InSignEventHandler;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.board.NXBoardManager;

/**
 * The InSign server's simple sign-up page for the membership, in a board web view. The page answers through
 * schemes: success carries the new account's id and password (base64), failure its code and message. Closing
 * the page before either is a cancel. Only the first outcome reaches the callback.
 */
public class NXPInSign {
    private static final String PATH_SIMPLE_SIGN_UP = "simplesignup";
    private static final String SCHEME_SIGN_UP_SUCCESS = "nxp://insignsignupsuccess";
    private static final String SCHEME_SIGN_UP_FAILURE = "nxp://insignsignupfailure";
    private static final String SCHEME_WEB_CLOSE = "nxp://webviewclose";

    public interface SimpleSignUpCallback {
        void onSuccess(@NonNull String base64EncodedAccountID, @NonNull String base64EncodedPassword);

        void onFailure(int errorCode, String errorMessage);
    }

    private SimpleSignUpCallback simpleSignUpCallback;

    /**
     * For example <InSign server URL>/simplesignup?gid=<service id>.
     */
    public void showSimpleSignUpPage(@NonNull Activity activity, @NonNull SimpleSignUpCallback callback) {
        // Overwrites any callback still waiting from an earlier call; that earlier callback then
        // never gets an answer.
        simpleSignUpCallback = callback;
        // appendPath and appendQueryParameter percent-encode the segment and the service id, so a
        // service id holding spaces or '&' stays one parameter.
        String url = Uri.parse(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.InSign))
                .buildUpon()
                .appendPath(PATH_SIMPLE_SIGN_UP)
                .appendQueryParameter("gid", NXPApplicationConfigManager.getInstance().getServiceId())
                .build().toString();
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.setTitleBar(false);
        // Each scheme is bound to this instance with its own number; InSignEventHandler decides
        // which handler each number reaches.
        webInfo.addSchemeAction(SCHEME_SIGN_UP_SUCCESS, new InSignEventHandler(this, 0));
        webInfo.addSchemeAction(SCHEME_SIGN_UP_FAILURE, new InSignEventHandler(this, 1));
        webInfo.addSchemeAction(SCHEME_WEB_CLOSE, new InSignEventHandler(this, 2));
        // true selects the legacy layout with only close and back buttons, which fits the page
        // since its title bar is off.
        NXBoardManager.getInstance().showWeb(activity, webInfo, true, new InSignEventHandler(this, 0));
    }

    /**
     * Sign-up success: the url's "id" and "pw" (both base64). Without both it counts as a failure.
     */
    public static void handlePrimarySchemeAction(NXPInSign inSign, String scheme, String url) {
        // getQueryParameter decodes escapes and returns null for a missing key. For example,
        // "?id=A1" with no pw gives a null password.
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        String password = uri.getQueryParameter("pw");
        // The callback is taken before the values are checked, so even a rejected answer ends the
        // flow and later answers are ignored.
        SimpleSignUpCallback callback = inSign.takeCallback();
        if (callback != null) {
            // Empty counts the same as missing: "?id=&pw=B2" reports PARAMETER_INVALID_ERR.
            if (NXStringUtil.isNullOrEmpty(id) || NXStringUtil.isNullOrEmpty(password)) {
                callback.onFailure(NXToyErrorCode.PARAMETER_INVALID_ERR.getCode(), "sign-up answered no account");
            } else {
                callback.onSuccess(id, password);
            }
        }
        // Closes the page even when no callback was waiting, so a repeated answer still dismisses
        // the dialog.
        NXBoardManager.getInstance().closeWeb();
    }

    /**
     * Sign-up failure: the url's "code" (an int) and "message".
     */
    public static void handleSecondarySchemeAction(NXPInSign inSign, String scheme, String url) {
        Uri uri = Uri.parse(url);
        // Taken before parsing, so this answer ends the flow even when its code is unreadable.
        SimpleSignUpCallback callback = inSign.takeCallback();
        if (callback != null) {
            int code;
            try {
                // Integer.parseInt throws NumberFormatException for a missing (null) or
                // non-numeric code. For example, code=abc falls back to PARAMETER_INVALID_ERR,
                // while code=-5 is passed on as -5.
                code = Integer.parseInt(uri.getQueryParameter("code"));
            } catch (NumberFormatException e) {
                code = NXToyErrorCode.PARAMETER_INVALID_ERR.getCode();
            }
            // The message is null when the page sends none; errorMessage has no @NonNull.
            callback.onFailure(code, uri.getQueryParameter("message"));
        }
        NXBoardManager.getInstance().closeWeb();
    }

    /**
     * The plain close scheme only dismisses the dialog and leaves the callback alone here.
     */
    public static void handleOtherSchemeAction(NXPInSign inSign, String scheme, String url) {
        NXBoardManager.getInstance().closeWeb();
    }

    /**
     * Reports USER_CANCEL only while a callback is still waiting, that is, when no success or
     * failure answer came first.
     */
    public static void handleClose(NXPInSign inSign, NXToyCloseResult result) {
        SimpleSignUpCallback callback = inSign.takeCallback();
        if (callback != null) {
            callback.onFailure(NXToyErrorCode.USER_CANCEL.getCode(), "sign-up closed");
        }
    }

    /**
     * Reads and clears the waiting callback in one step, so each showSimpleSignUpPage call gets at
     * most one answer.
     */
    private SimpleSignUpCallback takeCallback() {
        SimpleSignUpCallback callback = simpleSignUpCallback;
        simpleSignUpCallback = null;
        return callback;
    }
}
