/*
 * Implements guest login as an auth plugin that needs no remote provider: the token, connect,
 * logout and user-info calls answer at once, and getAccessToken returns empty tokens. login can
 * first show a confirmation dialog, built by showGuestLoginAlert and answered through
 * AlertButtonListener, and then reports success or user cancel. In the GAMANIA authentication
 * environment it creates a guest id once, keeps it in the plugin preferences under GUEST_USER_ID
 * and returns it as KEY_ID. signIn reuses login and turns its result into an
 * NXPProviderAuthenticationInfo or an NXPAuthError.
 */
package kr.co.callalin.android.sns.guest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.locale.NXPStringResourceReader;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.listener.AlertDialogCallback;
import kr.co.callalin.npaccount.services.NXPService;

public class NXPGuest extends NPAuthPlugin implements NXPSignIn {
    public static final String SERVICE_NAME = "guest";
    /**
     * Preference key for the stored guest id. An empty value means no id has been created yet.
     */
    public static final String GUEST_USER_ID = "GuestUserId";

    public NXPGuest(Context context) {
        super(context);
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        if (listener == null) {
            return;
        }

        // A guest has no provider tokens, so both keys are set to empty strings rather than left
        // out of the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ACCESSTOKEN", "");
        bundle.putString("KEY_SECRETTOKEN", "");

        listener.onResult(AuthErrorCode.Success.value, null, bundle);
    }

    @Override
    public void getFriends(Context context, boolean nextPage, NPAuthFriendsListener listener) {
        if (listener == null) {
            return;
        }

        // Reports the fixed code 90200 instead of Success, with null data and false, so callers
        // get no friend list for a guest.
        listener.onResult(90200, null, false, null);
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeGuest.value;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        if (listener == null) {
            return;
        }

        // A guest has no remote profile to fetch, so this gives the same success-with-null-bundle
        // answer as isConnect.
        isConnect(context, listener);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        if (listener == null) {
            return;
        }

        listener.onResult(AuthErrorCode.Success.value, null, null);
    }

    @Override
    public void login(final Activity activity, @NonNull final NPAuthListener listener) {
        NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();
        boolean useGbArena = preference.isAvailableGbArenaEnvironment();
        boolean isShow = NXPApplicationConfigManager.getInstance().getGuestLoginAlertEnabled();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();

        final String logMessage = "guestLoginAlertEnabled:" + isShow + ", useGbArena:" + useGbArena;
        // Logs the two switches that decide the flow, the dialog flag and the arena flag, under
        // the guest-alert test code.
        ToyLog.it(NXPIntegrationTestCode.AlertGuestAccount, logMessage);

        final Bundle resultBundle = new Bundle();

        // The id is only created and returned in the GAMANIA environment. Elsewhere the bundle
        // stays empty, so signIn reports an empty user id.
        if ((NXPAuthenticationEnvironment.GAMANIA == NXPService.getInstance().getAuthenticationEnvironment())) {
            String guestUUID = getUserId();
            if(guestUUID.isEmpty()) {
                // The id is the device UUID plus the current time in whole seconds. For example,
                // UUID "abc" at 12345678 ms gives "abc-12345". Because it is stored, later logins
                // reuse it until deleteGuestUserId clears it.
                guestUUID =  preference.getUUID() + "-" + String.valueOf((System.currentTimeMillis() / 1000));
                setUserId(guestUUID);
            }
            resultBundle.putString("KEY_ID", guestUUID);
        }

        // When the alert is disabled, success is reported synchronously without any UI.
        if (!isShow) {
            listener.onResult(AuthErrorCode.Success.value, "", resultBundle);
        } else {
            showGuestLoginAlert(activity, useGbArena, NXToyLocaleManager.getInstance(applicationContext), new AlertDialogCallback() {
                @Override
                public void onClickPositiveButton() {
                    listener.onResult(AuthErrorCode.Success.value, "", resultBundle);
                }

                @Override
                public void onClickNegativeButton() {
                    // Cancel returns a null bundle, so listeners must not read KEY_ID on this
                    // code.
                    listener.onResult(AuthErrorCode.UserCancel.value, localeManager.getString(R.string.npres_logincancel), null);
                }
            });
        }
    }

    //로컬 알림창 노출
    @UiThread
    private void showGuestLoginAlert(Activity activity, boolean useGbArena, @NonNull final NXPStringResourceReader reader, @NonNull final AlertDialogCallback callback) {
        // Only the arena variant sets a title. The empty default makes the check before setTitle
        // skip the title for the plain variant.
        String title = "";
        String message;
        String positiveButtonText;
        String negativeButtonText;
        // The arena variant uses yes/no buttons and a caution title. The plain variant uses
        // confirm/cancel and no title.
        if (useGbArena) {
            title = reader.getString(R.string.npres_auth_arena_guest_login_caution_dialog_title_text);
            message = reader.getString(R.string.npres_auth_arena_guest_login_caution_dialog_message);
            positiveButtonText = reader.getString(R.string.yes);
            negativeButtonText = reader.getString(R.string.no);
        } else {
            message = reader.getString(R.string.npres_guest_login_alert);
            positiveButtonText = reader.getString(R.string.confirm);
            negativeButtonText = reader.getString(R.string.npres_cancel);
        }

        final NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
        alertDialog.setMessage(message);
        // 0: positive button, 1: negative button
        alertDialog.setPositiveButton(positiveButtonText, new AlertButtonListener(callback, 0));
        alertDialog.setNegativeButton(negativeButtonText, new AlertButtonListener(callback, 1));
        // Dismissing with back or a touch outside goes through the negative callback, so login
        // still reports UserCancel instead of never answering.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onClickNegativeButton();
            }
        });

        if (NXStringUtil.isNotEmpty(title)) {
            alertDialog.setTitle(title);
        }

        alertDialog.show();
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        if (listener == null) {
            return;
        }

        listener.onResult(AuthErrorCode.Success.value, "", null);
    }

    @NonNull
    private String getUserId() {
        // Returns "" when nothing is stored, and login checks for exactly that.
        return getPref().getString(GUEST_USER_ID, "");
    }

    private void setUserId(@NonNull final String guestUUID) {
        // The id is written with commit before login builds its result, so the next getUserId
        // reads the same value.
        getEditor().putString(GUEST_USER_ID, guestUUID).commit();
    }

    /**
     * Storing an empty string makes the next GAMANIA login treat the id as missing and create a
     * fresh one.
     */
    public void deleteGuestUserId() {
        setUserId("");
    }

    /**
     * The success case here is tested against NXToyErrorCode.SUCCESS, not AuthErrorCode, and the
     * bundle is read only in that case, so a null cancel bundle is never touched.
     */
    private static void onSignInResult(NXPProviderAuthenticationListener listener, int resultCode, String message, Bundle resultBundle) {
        if(resultCode != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onFailure(new NXPAuthError(resultCode, message, ""));
        } else {
            // Defaults to "" when login did not put KEY_ID, as outside the GAMANIA environment.
            String userId = resultBundle.getString("KEY_ID", "");
            final NXPProviderAuthenticationInfo info = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeGuest.getValue(), userId, null, "");
            listener.onSuccess(info);
        }
    }

    @Override
    public void signIn(@NonNull Activity activity, @NonNull NXPProviderAuthenticationListener listener) {
        // Adapts login's three-argument callback into the sign-in listener, so the dialog and id
        // rules of login also apply to signIn.
        login(activity, (resultCode, message, resultBundle) -> onSignInResult(listener, resultCode, message, resultBundle));
    }
    @Override
    public boolean isConnected() {
        // Always false, while isConnect on the same plugin reports success.
        return false;
    }
}
