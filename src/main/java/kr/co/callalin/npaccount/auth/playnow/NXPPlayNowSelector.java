/*
 * Shows the PlayNow web page in a dialog in one of three modes ("code", "signin", "signout") and
 * turns messages the page sends through a JavaScript interface into sign-in, sign-out or close
 * results for the caller. A public show method stores the caller's callbacks, builds the InSign
 * URL and opens the dialog; while any callback is stored, further show calls return at once.
 * onSignIn and onAgreeTerms cache data that onCompleteSignIn later combines, and execute can hand
 * off to the native login selector or account menu. Each dispatch path copies its callback,
 * releases all state and the resume listener, dismisses the dialog, then invokes the callback.
 */
package kr.co.callalin.npaccount.auth.playnow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.callalin.core.android.NXPActivityLifecycleCallbackAdapter;
import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.lang.reflect.Type;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.result.NXPSignInWithTicketResponse;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.services.NXPService;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.auth.NXPLoginSelectDialogWrapper;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;
import kr.co.callalin.toy.android.ui.util.NXPCookieUtil;
import kr.co.callalin.toy.android.web.jsinterface.NXPPlayNowInterface;
import kr.co.callalin.toy.listener.NPListener;

public class NXPPlayNowSelector {
    /**
     * Called by NXPPlayNowInterface; a sign-in needs onSignIn before onCompleteSignIn, and terms
     * from onAgreeTerms are used only if they arrive before completion.
     */
    NXPPlayNowInterface.NXPPlayNowInterfaceCallback interfaceCallback = new NXPPlayNowInterface.NXPPlayNowInterfaceCallback() {
        @Override
        public void openNewWindow(String url) {
            showWeb(url);
        }

        @Override
        public void execute(NXPPlayNowInterface.Method method) {
            // Methods not listed here are ignored and leave the dialog open.
            switch (method) {
                case CLOSE: {
                    dispatchCloseResult();
                    break;
                }
                case MOVE_LOGIN_SELECTOR: {
                    moveLoginSelector();
                    break;
                }
                case MOVE_ACCOUNT_SETTINGS: {
                    moveAccountSettings();
                    break;
                }
                case SIGN_OUT: {
                    signOut();
                    break;
                }
                default: {
                    break;
                }
            }
        }

        @Override
        public void onSignIn(String json) {
            // Cached until onCompleteSignIn; a repeated onSignIn replaces the earlier response.
            signInResponse = NXJsonUtil.fromObject(json, NXPSignInWithTicketResponse.class);
        }

        @Override
        public void onCompleteSignIn(String json) {
            // Completion without a prior onSignIn is logged and dropped, so no callback fires and
            // the dialog stays open.
            if (signInResponse == null) {
                ToyLog.e("signInResponse is null");
                return;
            }
            ToyLoginResult newResult = signInResponse.convertToLoginResult();
            newResult.requestTag = NXToyRequestTag.getCodeFromLoginType(NXToyLoginType.LoginTypePlayNow.getValue());

            // Terms are passed only when onAgreeTerms came first; otherwise the callback receives
            // null.
            List<NXToyTerm> terms = null;
            if (termsResponse != null) {
                terms = termsResponse;
            }

            JsonObject jsonObject = NXJsonUtil.fromJsonString(json);
            // The ticket is read from the completion JSON, not from the cached sign-in response,
            // and is layered onto an otherwise empty PlayNow credential through UpdateBuilder.
            String ticket = NXJsonUtil.getStringFromJsonObject(jsonObject, "ticket");
            NXPProviderAuthenticationInfo credential = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypePlayNow.getValue(), "", null, "");
            NXPProviderAuthenticationInfo newCredential = new NXPProviderAuthenticationInfo.UpdateBuilder(credential)
                    .setTicket(ticket)
                    .build();
            dispatchSignInResult(newResult, terms, newCredential);
        }

        @Override
        public void onAgreeTerms(String json) {
            JsonObject jsonObject = NXJsonUtil.fromJsonString(json);
            Type type = new TypeToken<List<NXToyTerm>>() {
            }.getType();
            // Reads the list under the "terms" key; a later call replaces any earlier list.
            termsResponse = NXJsonUtil.getObjectFromJsonObject(jsonObject, "terms", type);
        }
    };
    /**
     * These three callbacks also act as the running flag that isPlayNowSelectorRunning checks.
     */
    private PlayNowSignOutCallback signOutCallback;
    private NXPWebDialog playNowDialog;
    private PlayNowSignInCallback signInCallback;
    private PlayNowCloseCallback closeCallback;
    private NXPSignInWithTicketResponse signInResponse;
    private List<NXToyTerm> termsResponse;
    private NXPActivityLifecycleCallbackAdapter activityLifecycleCallbackAdapter;

    /**
     * Builds the InSign server URL plus /playnow/<method> with gid, type, country, locale and
     * platform parameters; for example method "signin" under the KRPC environment gives a path
     * ending in playnow/signin with platform=krpc.
     */
    private Uri createPlayNowUri(@NonNull Context context, @NonNull String method) {
        String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();
        String country = NXToyCommonPreferenceController.getInstance().getCountry();
        String locale = NXToyLocaleManager.getInstance(context).getLocale().getLocaleCode();
        String platformCode = getPlatformCode();
        return Uri.parse(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.InSign)).buildUpon()
                .appendPath("playnow")
                .appendPath(method)
                .appendQueryParameter("gid", serviceId)
                .appendQueryParameter("type", "ingame-mobile")
                .appendQueryParameter("country", country)
                .appendQueryParameter("locale", locale)
                .appendQueryParameter("platform", platformCode)
                .build();
    }

    private String getPlatformCode() {
        NXPAuthenticationEnvironment authenticationEnvironment = NXPService.getInstance().getAuthenticationEnvironment();
        // Environments other than KRPC, ARENA and JPPC send an empty platform parameter.
        switch (authenticationEnvironment) {
            case KRPC: {
                return "krpc";
            }
            case ARENA: {
                return "arena";
            }
            case JPPC: {
                return "jppc";
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Stays true from a show call until releaseCallback runs, which is what blocks a second flow
     * from starting.
     */
    private boolean isPlayNowSelectorRunning() {
        return signInCallback != null || signOutCallback != null || closeCallback != null;
    }

    private void handleAccountSettingsResult(NXToyResult result) {
        // Only a successful account-menu result signs in and closes PlayNow; it is cast to
        // ToyLoginResult, so a success must arrive as that type, while failures leave the dialog
        // open.
        if (result.errorCode == AuthErrorCode.Success.value) {
            dispatchSignInResult((ToyLoginResult) result, null, null);
        }
    }

    private void handleLoginSelectorResult(NXToyResult result) {
        // Same rule as the account menu: non-success results are ignored and the PlayNow dialog
        // stays open.
        if (result.errorCode == AuthErrorCode.Success.value) {
            dispatchSignInResult((ToyLoginResult) result, null, null);
        }
    }

    /**
     * The close result is not examined; any close of the dialog is reported as a plain close.
     */
    private void handleCloseResult(NXToyCloseResult result) {
        dispatchCloseResult();
    }

    private void showDialogInternal(Activity activity) {
        playNowDialog.showDialog(activity, "NXPWebDialog");
    }

    /**
     * Opens the account menu over the dialog's activity; a success is reported as a sign-in with
     * null terms and credential.
     */
    private void moveAccountSettings() {
        NXToyAuthManager.getInstance().showAccountMenu(playNowDialog.getActivity(), new NPListener() {
            @Override
            public void onResult(final NXToyResult result) {
                handleAccountSettingsResult(result);
            }
        });
    }

    /**
     * Shows the native login selector over the PlayNow dialog with the default login types,
     * preselecting the last login type from common preferences.
     */
    private void moveLoginSelector() {
        List<Integer> defaultLoginTypeList = NXToyCommonPreferenceController.getInstance().getDefaultLoginTypeList();
        NXPLoginSelectDialogWrapper dialogWrapper = new NXPLoginSelectDialogWrapper();
        dialogWrapper.setResultListener(new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                handleLoginSelectorResult(result);
            }
        });
        int lastLoginType = NXToyCommonPreferenceController.getInstance().getLastLoginType();
        dialogWrapper.showLoginSelectDialog(playNowDialog.getActivity(), defaultLoginTypeList, lastLoginType);
    }

    /**
     * Clears callbacks and cached sign-in data and unregisters the resume listener, which ends the
     * running state so a new show call is accepted.
     */
    private void releaseCallback() {
        signInCallback = null;
        signOutCallback = null;
        closeCallback = null;
        signInResponse = null;
        termsResponse = null;
        if (activityLifecycleCallbackAdapter != null) {
            NXPActivityLifecycleCallbackManager.getInstance().removeActivityLifecycleCallbacks(activityLifecycleCallbackAdapter);
            activityLifecycleCallbackAdapter = null;
        }
    }

    /**
     * The field is cleared before dismissing, so if dismissing leads back into handleCloseResult,
     * that pass finds no dialog and no callbacks and onClose is not delivered twice.
     */
    private void dismissDialog() {
        NPDialogBase dialogBase = playNowDialog;
        playNowDialog = null;
        if (dialogBase != null) {
            dialogBase.dismiss();
        }
    }

    private void dispatchCloseResult() {
        // The callback is copied before releaseCallback clears the field and is invoked last,
        // after the dialog is gone, so the caller can start a new PlayNow flow from inside it.
        PlayNowCloseCallback closeCallback = this.closeCallback;
        releaseCallback();
        dismissDialog();
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    private void dispatchSignInResult(@NonNull ToyLoginResult result, @Nullable List<NXToyTerm> terms, @Nullable NXPProviderAuthenticationInfo credential) {
        // Same order as dispatchCloseResult; closeCallback is dropped here, so a completed sign-in
        // is not also reported as a close.
        PlayNowSignInCallback callback = this.signInCallback;
        releaseCallback();
        dismissDialog();
        if (callback != null) {
            callback.onSignIn(result, terms, credential);
        }
    }

    /**
     * Builds the dialog without a title bar or back button, wires the close listener and
     * JavaScript interface, and registers a resume listener that releaseCallback later removes.
     */
    private void showPlayNowWebDialog(@NonNull Activity activity, @NonNull Uri uri) {
        NXPWebInfo webInfo = new NXPWebInfo(uri.toString());
        webInfo.setTitleBar(false);
        playNowDialog = NXPWebDialog.newInstance(activity, webInfo, true);
        playNowDialog.hideBackButton();
        playNowDialog.setCloseListener(result -> handleCloseResult(result));
        NXPPlayNowInterface nxpPlayNowInterface = new NXPPlayNowInterface(activity, playNowDialog, interfaceCallback);
        // Forwards every activity resume seen by the lifecycle manager to the interface, not only
        // resumes of the given activity.
        activityLifecycleCallbackAdapter = new NXPActivityLifecycleCallbackAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                ToyLog.d("[PlayNow] onActivityResumed");
                nxpPlayNowInterface.onResume();
            }
        };
        NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(activityLifecycleCallbackAdapter);
        playNowDialog.addJavascriptInterface(nxpPlayNowInterface);
        // The dialog is shown only from the callback, after session cookies have been removed.
        NXPCookieUtil.removeSessionCookies(() -> showDialogInternal(activity));
    }

    /**
     * Opens the requested URL in a separate web view over the dialog's activity, leaving the
     * PlayNow dialog open.
     */
    private void showWeb(String url) {
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.setTitleBar(false);
        NXBoardManager.getInstance().showWeb(playNowDialog.getActivity(), webInfo, true, null);
    }

    private void signOut() {
        // Unlike the account-menu and login-selector hand-offs, the result is dispatched whatever
        // its error code, so a failed sign-out also closes PlayNow.
        NXToyAuthManager.getInstance().internalSignOut(new NPListener() {
            @Override
            public void onResult(final NXToyResult result) {
                dispatchSignOutResult(result);
            }
        });
    }

    private void dispatchSignOutResult(NXToyResult result) {
        PlayNowSignOutCallback callback = this.signOutCallback;
        releaseCallback();
        dismissDialog();
        if (callback != null) {
            callback.onSignOut(result);
        }
    }

    /**
     * Only closeCallback is set in this mode, so a sign-in or sign-out finished from the page
     * still closes the dialog but notifies no one.
     */
    public void showPlayNowCode(@NonNull Activity activity, @Nullable PlayNowCloseCallback closeCallback) {
        if (isPlayNowSelectorRunning()) {
            return;
        }
        this.closeCallback = closeCallback;
        showPlayNowWebDialog(activity, createPlayNowUri(activity, "code"));
    }

    public void showPlayNowLoginSelector(@NonNull Activity activity, @NonNull PlayNowSignInCallback signInCallback, @Nullable PlayNowCloseCallback closeCallback) {
        if (isPlayNowSelectorRunning()) {
            return;
        }
        this.signInCallback = signInCallback;
        this.closeCallback = closeCallback;
        showPlayNowWebDialog(activity, createPlayNowUri(activity, "signin"));
    }

    /**
     * Only this mode sets signOutCallback; in the other modes a SIGN_OUT from the page still signs
     * out and closes the dialog silently.
     */
    public void showPlayNowLogoutSelector(@NonNull Activity activity, @NonNull PlayNowSignInCallback signInCallback, @NonNull PlayNowSignOutCallback signOutCallback, @Nullable PlayNowCloseCallback closeCallback) {
        if (isPlayNowSelectorRunning()) {
            return;
        }
        this.signInCallback = signInCallback;
        this.closeCallback = closeCallback;
        this.signOutCallback = signOutCallback;
        showPlayNowWebDialog(activity, createPlayNowUri(activity, "signout"));
    }

    public interface PlayNowCloseCallback {
        void onClose();
    }

    /**
     * terms and credential are null when the sign-in came through the login selector or account
     * menu, not from the web page.
     */
    public interface PlayNowSignInCallback {
        void onSignIn(@NonNull ToyLoginResult result, @Nullable List<NXToyTerm> terms, @Nullable NXPProviderAuthenticationInfo credential);
    }

    public interface PlayNowSignOutCallback {
        void onSignOut(@NonNull NXToyResult result);
    }
}
