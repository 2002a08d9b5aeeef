/*
 * Intercepts an auth result on its way to the caller and, for ban or identity-verification error
 * codes, shows a dialog before passing the result on. onResult classifies the result, and
 * showConfirmPopup builds the dialog on the UI thread with BanDialogAction objects wrapped in
 * DialogButtonListener. Those actions call back through the static call* entry points into the
 * private complete* and resumeIdentityVerification steps. Each path ends in dispatchResult, which
 * delivers the result to whichever of the two callbacks the constructor set and then drops the
 * activity and both callbacks. Identity verification opens a web page with the release token and
 * waits for the next activity resume before dispatching.
 */
package kr.co.callalin.npaccount.services;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPActivityLifecycleCallbackAdapter;
import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.internal.EnterToyResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyUserInfoResult;
import kr.co.callalin.toy.listener.NPListener;

public class NXPBanUserHandler implements NPListener {

    /**
     * isHandled is true after either dialog path and false when onResult passed the result
     * straight through.
     */
    public interface NXPBanUserCallback {

        void onHandled(boolean isHandled, NXToyResult result);
    }

    /**
     * Used for dialogs and the verification launch; dispatchResult nulls it, so one handler serves
     * one result.
     */
    private Activity activity;
    private NPListener npListener;
    private NXPBanUserCallback banUserCallback;

    /**
     * The token is URL-encoded before it fills the %s placeholder.
     */
    private static final String IDENTITY_VERIFICATION_URL_FORMAT = "https://account-security.example/security/gamerestrict/toy?token=%s";

    /**
     * Each constructor sets only one of the two result sinks; dispatchResult null-checks both.
     */
    public NXPBanUserHandler(@NonNull Activity activity, @Nullable NXPBanUserCallback banUserCallback) {
        this.activity = activity;
        this.npListener = null;
        this.banUserCallback = banUserCallback;
    }

    public NXPBanUserHandler(@NonNull Activity activity, @Nullable NPListener npListener) {
        this.activity = activity;
        this.npListener = npListener;
        this.banUserCallback = null;
    }

    // Entry points used by BanDialogAction and DialogButtonListener.
    public static void callResumeIdentityVerification(NXPBanUserHandler handler, NXToyResult nxToyResult) {
        handler.resumeIdentityVerification(nxToyResult);
    }

    public static void callCompleteBanResult(NXPBanUserHandler handler, NXToyResult nxToyResult) {
        handler.completeBanResult(nxToyResult);
    }

    public static void callCompleteLoginResult(NXPBanUserHandler handler, NXToyResult nxToyResult) {
        handler.completeLoginResult(nxToyResult);
    }

    public static void callNegativeButtonClick(NegativeCallback callback, View v) {
        onNegativeButtonClick(callback, v);
    }

    public static void callConfirmButtonClick(ConfirmCallback callback, View v) {
        onConfirmButtonClick(callback, v);
    }

    public static void callCompleteUserInfoResult(NXPBanUserHandler handler, NXToyResult nxToyResult) {
        handler.completeUserInfoResult(nxToyResult);
    }

    public static void callCompleteEnterResult(NXPBanUserHandler handler, NXToyResult nxToyResult) {
        handler.completeEnterResult(nxToyResult);
    }

    /**
     * Reads the release token from the penalty info of the three known result types. Any other
     * type, including null, yields an empty string, which startIdentityVerificationWindow treats
     * as blank and skips.
     */
    @NonNull
    private String getReleaseTokenInResult(NXToyResult nxToyResult) {

        if (nxToyResult instanceof ToyLoginResult) {
            return ((ToyLoginResult) nxToyResult).result.nsrrsPenaltyInfo.releaseToken;
        }

        if (nxToyResult instanceof ToyUserInfoResult) {
            return ((ToyUserInfoResult) nxToyResult).result.nsrrsPenaltyInfo.releaseToken;
        }

        if (nxToyResult instanceof EnterToyResult) {
            return ((EnterToyResult) nxToyResult).result.nsrrsPenaltyInfo.releaseToken;
        }

        return "";
    }

    /**
     * Copies and clears each field before invoking it, so a second dispatch on the same handler
     * notifies no one. The ban callback is told before the NPListener.
     */
    private void dispatchResult(boolean isHandled, NXToyResult result) {
        activity = null;

        NXPBanUserCallback banUserCallback = this.banUserCallback;
        this.banUserCallback = null;
        if (banUserCallback != null) {
            banUserCallback.onHandled(isHandled, result);
        }

        NPListener npListener = this.npListener;
        this.npListener = null;
        if (npListener != null) {
            npListener.onResult(result);
        }

    }

    private void completeLoginResult(NXToyResult nxToyResult) {
        dispatchResult(true, nxToyResult);
    }

    private void completeUserInfoResult(NXToyResult nxToyResult) {
        dispatchResult(true, nxToyResult);
    }

    private void completeEnterResult(NXToyResult nxToyResult) {
        dispatchResult(true, nxToyResult);
    }

    private void completeBanResult(NXToyResult nxToyResult) {
        dispatchResult(true, nxToyResult);
    }

    private void resumeIdentityVerification(final NXToyResult nxToyResult) {
        // The token is read before the page opens; the result is dispatched only when an activity
        // next resumes, normally on return from the browser.
        final String releaseToken = getReleaseTokenInResult(nxToyResult);

        // Registered before launching so that the resume after returning is not missed. It removes
        // itself first so it fires once; if the launch is skipped for a blank token, it still
        // fires on the next resume of any activity.
        NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(new NXPActivityLifecycleCallbackAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                NXPActivityLifecycleCallbackManager.getInstance().removeActivityLifecycleCallbacks(this);
                dispatchResult(true, nxToyResult);
            }
        });

        // Passes the activity field, still set because dispatch only happens on the later resume.
        startIdentityVerificationWindow(activity, releaseToken);
    }

    @Override
    public void onResult(NXToyResult nxToyResult) {
        // Three ban codes count as a ban, but the ban dialog also needs the useBanDialog
        // preference; without it the result passes through unhandled.
        boolean isBanResult = (nxToyResult.errorCode == AuthErrorCode.AuthBannedUser.value)
                || (nxToyResult.errorCode == AuthErrorCode.BanGamaniaLocktype1.value)
                || (nxToyResult.errorCode == AuthErrorCode.BanGamaniaLocktype2.value) ? true : false;
        boolean useBanDialog = NXToyCommonPreferenceController.getInstance().useBanDialog() ? true : false;
        boolean isIdentityVerification = nxToyResult.errorCode == AuthErrorCode.NsrrsBlockIdentityVerification.value ? true : false;

        if (isBanResult && useBanDialog) {
            // The message appends the code: errorText "Blocked" with code 7 gives "Blocked(7)".
            String msg = nxToyResult.errorText + "(" + nxToyResult.errorCode + ")";

            String confirmText = NXToyLocaleManager.getInstance(activity.getApplicationContext()).getString(R.string.confirm);
            // Ban dialog: confirm finishes via kind 0, cancel via kind 1, and there is no negative
            // button; both end in a handled dispatch.
            NXPBanUserHandler.ConfirmCallback confirmCallback = new BanDialogAction(BanDialogAction.KIND_COMPLETE_ENTER_RESULT, this, nxToyResult);
            NXPBanUserHandler.CancelCallback cancelCallback = new BanDialogAction(BanDialogAction.KIND_COMPLETE_LOGIN_RESULT, this, nxToyResult);
            showConfirmPopup(activity, msg, confirmText, confirmCallback, cancelCallback, null);
        } else if (isIdentityVerification) {
            String msg = nxToyResult.errorText;

            String confirmText = NXToyLocaleManager.getInstance(activity.getApplicationContext()).getString(R.string.npres_identity_verification);
            // Identity dialog: cancel and the negative button finish the result, while confirm
            // (kind 4) opens verification first.
            NXPBanUserHandler.CancelCallback cancelCallback = new BanDialogAction(BanDialogAction.KIND_COMPLETE_USER_INFO_RESULT, this, nxToyResult);
            NXPBanUserHandler.NegativeCallback negativeCallback = new BanDialogAction(BanDialogAction.KIND_COMPLETE_BAN_RESULT, this, nxToyResult);
            NXPBanUserHandler.ConfirmCallback confirmCallback = new BanDialogAction(BanDialogAction.KIND_RESUME_IDENTITY_VERIFICATION, this, nxToyResult);
            showConfirmPopup(activity, msg, confirmText, confirmCallback, cancelCallback, negativeCallback);
        } else {
            // Any other code, or a ban code with the preference off, is passed on with isHandled
            // false.
            dispatchResult(false, nxToyResult);
        }
    }

    /**
     * Posts to the UI thread, so it may be called from a background callback.
     */
    private void showConfirmPopup(@NonNull final Activity activity, @NonNull final String msg, @NonNull final String confirmText, @NonNull final NXPBanUserHandler.ConfirmCallback confirmCallback, @NonNull final NXPBanUserHandler.CancelCallback cancelCallback, @Nullable final NXPBanUserHandler.NegativeCallback negativeCallback) {
        activity.runOnUiThread(() -> {
            // A finishing or gone activity gets no dialog; cancel runs at once so the caller still
            // receives the result.
            if (NXActivityUtil.isNotRunningActivity(activity)) {
                cancelCallback.onCancel();
                return;
            }

            NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton(confirmText, new DialogButtonListener(confirmCallback, DialogButtonListener.TYPE_CONFIRM));
            // Back or outside-touch dismissal counts as cancel, so leaving without a button still
            // reaches a callback.
            alertDialog.setOnCancelListener((dialog) -> cancelCallback.onCancel());

            // Only the identity dialog supplies a negative callback, so the ban dialog shows a
            // single button.
            if (negativeCallback != null) {
                String negativeText = NXToyLocaleManager.getInstance(activity.getApplicationContext()).getString(R.string.npres_cancel, NXLocale.LOCALE.KO_KR.getLocaleCode());
                alertDialog.setNegativeButton(negativeText, new DialogButtonListener(negativeCallback, DialogButtonListener.TYPE_NEGATIVE));
            }

            alertDialog.show();
        });
    }

    private void startIdentityVerificationWindow(Activity activity, String releaseToken) {

        // Returns silently on a null activity or a blank token, leaving the lifecycle wait as the
        // only path to dispatch.
        if (activity == null || NXStringUtil.isNullOrBlank(releaseToken)) {
            return;
        }

        String encodedReleaseToken = "";

        try {
            // Escapes reserved characters for the query: "a+b/c" becomes "a%2Bb%2Fc".
            encodedReleaseToken = URLEncoder.encode(releaseToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }

        // Locale.ROOT keeps formatting independent of the device locale.
        String identityVerificationUrl = String.format(Locale.ROOT, IDENTITY_VERIFICATION_URL_FORMAT, encodedReleaseToken);
        ToyLog.d("identityVerificationUrl : " + identityVerificationUrl);

        // ACTION_VIEW on an https URI hands the page to whichever app handles web links.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(identityVerificationUrl));
        activity.startActivity(intent);
    }

    /**
     * Implemented by BanDialogAction and invoked by DialogButtonListener for the positive button.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface NegativeCallback {
        void onNegativeClick();
    }

    /**
     * The View argument is unused; only the callback runs.
     */
    private static void onConfirmButtonClick(final ConfirmCallback callback, final View v) {
        callback.onConfirm();
    }

    private static void onNegativeButtonClick(final NegativeCallback callback, final View v) {
        callback.onNegativeClick();
    }
}
