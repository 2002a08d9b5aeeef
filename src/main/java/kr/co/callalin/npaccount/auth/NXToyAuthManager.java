/*
 * Runs the SDK's account flows: sign-in through a provider and the toy server, retry and recovery
 * of a failed sign-in, sign-out, withdrawal, guest backup codes, terms checks and the linking of
 * SNS accounts. Providers come from NXPProviderManager and requests go through
 * NXToyRequestPostman. Every success that signs a user in passes through onSignedIn, which writes
 * the session to NXToySessionManager and the last login type to the common preferences. Its one
 * shared state is pendingAuthenticationInfo: a failed sign-in sets it, a successful one clears it,
 * and signInWithPendingAuthenticationInfo and recoverUser read it. Results reach callers only
 * through the listener or callback they pass.
 */
package kr.co.callalin.npaccount.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPPendingAuthenticationInfo;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.ial.interfaces.NUIPrimaryPlatformChangeObserver;
import com.callalin.platform.ui.auth.terms.NXPTermsManager;
import com.callalin.platform.ui.common.NUIAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.guest.NXPGuest;
import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.error.LogoutError;
import kr.co.callalin.npaccount.auth.playnow.NXPLocalCredential;
import kr.co.callalin.npaccount.auth.request.NXToyCreateMGTokenRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetUserInfoRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetUserSecurityInfoRequest;
import kr.co.callalin.npaccount.auth.request.NXToyLogoutSVCRequest;
import kr.co.callalin.npaccount.auth.request.NXToyMigrationRequest;
import kr.co.callalin.npaccount.auth.request.NXToySignInRequest;
import kr.co.callalin.npaccount.auth.request.NXToyUnregisterSVCRequest;
import kr.co.callalin.npaccount.auth.request.NXToyRecoverUserRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidateLinkMemIDtoNPSNRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidateMGTokenRequest;
import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;
import kr.co.callalin.npaccount.auth.result.NXToySnsTokenListResult;
import kr.co.callalin.npaccount.auth.result.NXToySnsUserInfoResult;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.model.NexonUserInfo;
import kr.co.callalin.npaccount.auth.util.NXPIdentifierUtil;
import kr.co.callalin.npaccount.services.NXPBanUserHandler;
import kr.co.callalin.toy.android.ui.auth.NXPAccountMenuDialogWrapper;
import kr.co.callalin.toy.android.ui.auth.NXPLoginSelectDialogWrapper;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Sign-in and sign-out of the toy server: a provider signs the user in, the toy server turns that
 * into a session (guid and token) which NXToySessionManager keeps, and sign-out ends both.
 */
public class NXToyAuthManager {
    /**
     * Made eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final NXToyAuthManager instance = new NXToyAuthManager();
    private final List<NUIPrimaryPlatformChangeObserver> primaryPlatformChangeObservers = new ArrayList<>();
    @Nullable
    private NXPProviderAuthenticationInfo pendingAuthenticationInfo;

    public interface InternalLogoutCallback {
        /**
         * session is the one signed out; logoutError is null unless the sign-out did not happen.
         */
        void onResult(NXToySession session, @Nullable LogoutError logoutError);
    }

    /**
     * getGuestBackupCode always hands this an NXToyCreateMGTokenResult, for failures as well.
     */
    public interface GuestBackupCodeCallback {
        void onResult(NXToyCreateMGTokenResult result);
    }

    /**
     * Receives only the status and texts of restoreGuestData, never the login answer itself.
     */
    public interface RestoreGuestDataCallback {
        void onResult(NXToyMigrationResult result);
    }

    private NXToyAuthManager() {
    }

    public static NXToyAuthManager getInstance() {
        return instance;
    }

    private Context getApplicationContext() {
        return NXPApplicationManager.getInstance().getApplicationContext();
    }

    private NXToySessionManager getSessionManager() {
        return NXToySessionManager.getInstance();
    }

    /**
     * A Google sign-in that also connects the game platform, when the app has a game app id.
     */
    public boolean isFastLogin(int loginType) {
        // Both conditions must hold: for example, LoginTypeGoogle with no game app id configured
        // is not a fast login.
        return loginType == NXToyLoginType.LoginTypeGoogle.getValue()
                && NXStringUtil.isNotNull(NXPApplicationConfigManager.getInstance().getGoogleGameAppId());
    }

    /**
     * Signs in with the provider of the login type, then with the toy server. The answer is a
     * ToyLoginResult; a ban or identity-verification answer shows its dialog first.
     */
    public void loginWithType(@NonNull Activity activity, int loginType, @NonNull NPListener listener) {
        // Looking up the provider may build it by reflection; a type the app cannot build answers
        // UNSUPPORTED without showing any UI.
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(loginType);
        if (provider == null) {
            listener.onResult(new ToyLoginResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                    "unsupported login type:" + loginType));
            return;
        }

        // Providers that implement NXPSignIn hand back a full account object; the others use the
        // older login callback with a Bundle, handled below.
        if (provider instanceof NXPSignIn) {
            // The provider gives its account (id, password or token, e-mail, name) for the toy server's sign-in.
            ((NXPSignIn) provider).signIn(activity, new NXPProviderAuthenticationListener() {
                @Override
                public void onSuccess(@NonNull NXPProviderAuthenticationInfo authInfo) {
                    postSignInRequest(authInfo, activity, listener);
                }

                @Override
                public void onFailure(@NonNull NXPAuthError error) {
                    // The error text fills both the message and the detail of the result.
                    listener.onResult(new ToyLoginResult(error.getErrorCode(), error.getErrorText(), error.getErrorText()));
                }
            });
            return;
        }

        provider.login(activity, (errorCode, message, bundle) -> {
            // On the older path, a code other than success ends the flow with the provider's own
            // code and message, before any toy server request.
            if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onResult(new ToyLoginResult(errorCode, message, message));
                return;
            }
            if (bundle != null && bundle.containsKey("toyresult")) {
                // The provider's own dialog signed in to the toy server (e-mail): its answer is the sign-in.
                NXPPendingAuthenticationInfo pending = bundle.getParcelable("legacy_auth_info_for_email_and_arena");
                // The bundled JSON is read as a ToyLoginResult. With no pending info the account
                // is null, so a failed answer here leaves any earlier pending account as it was.
                onSignInResult(activity, NXJsonUtil.fromObject(bundle.getString("toyresult"), ToyLoginResult.class),
                        loginType, pending == null ? null : pending.getAuthenticationInfo(), listener);
                return;
            }
            // Any other success becomes a toy server sign-in with the id and token from the
            // bundle.
            postSignInRequest(activity, loginType, bundle, listener);
        });
    }

    private void postSignInRequest(@NonNull Activity activity, int loginType, @Nullable Bundle providerBundle,
                                   @NonNull NPListener listener) {
        // A missing bundle or key gives empty strings; for example, a null bundle posts an empty
        // id and an empty char array as the password.
        String memID = providerBundle == null ? "" : providerBundle.getString("KEY_ID", "");
        String token = providerBundle == null ? "" : providerBundle.getString("KEY_ACCESSTOKEN", "");
        postSignInRequest(new NXPProviderAuthenticationInfo(loginType, memID, token.toCharArray()), activity, listener);
    }

    /**
     * Signs in to the toy server with a provider's account. An answer other than success keeps the
     * account as the pending one, which signInWithPendingAuthenticationInfo tries again.
     */
    public void postSignInRequest(@NonNull NXPProviderAuthenticationInfo authInfo, @NonNull Activity activity,
                                  @NonNull NPListener listener) {
        NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();
        int loginType = authInfo.getLoginType();
        // A null password is sent as an empty array instead of failing the request.
        char[] password = authInfo.getPasswordChars() == null ? new char[0] : authInfo.getPasswordChars();
        // The request carries the session manager's credential and both device UUIDs from the
        // common preferences; the last argument is left null.
        NXToySignInRequest request = new NXToySignInRequest(getSessionManager().getAuthRequestCredential(),
                authInfo.getId(), password, preference.getUUID(), preference.getUUID2(), loginType, null);

        NXToyRequestPostman.getInstance().postRequest(request,
                result -> onSignInResult(activity, result, loginType, authInfo, listener));
    }

    private void onSignInResult(@NonNull Activity activity, @NonNull NXToyResult result, int loginType,
                                @Nullable NXPProviderAuthenticationInfo authInfo, @NonNull NPListener listener) {
        // On success the pending account is dropped and the session is written before
        // NXPBanUserHandler is made, so anything that runs from the handler finds the new session.
        if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            pendingAuthenticationInfo = null;
            onSignedIn((ToyLoginResult) result, loginType, authInfo);
        } else if (authInfo != null) {
            // A failure with no account, such as one from a provider dialog without pending info,
            // leaves the earlier pending account unchanged.
            pendingAuthenticationInfo = authInfo.copy();
        }
        // Every answer, success or not, is passed to NXPBanUserHandler together with the listener.
        new NXPBanUserHandler(activity, listener).onResult(result);
    }

    /**
     * Signs in again with the account whose last sign-in was not finished.
     */
    public void signInWithPendingAuthenticationInfo(@NonNull Activity activity, @NonNull NPListener listener) {
        if (pendingAuthenticationInfo == null) {
            listener.onResult(new ToyLoginResult(NXToyErrorCode.PARAMETER_INVALID_ERR.getCode(),
                    "no pending authentication info"));
            return;
        }
        // Posts the same pending account again: a second failure replaces it with a copy, and a
        // success clears it.
        postSignInRequest(pendingAuthenticationInfo, activity, listener);
    }

    /**
     * Cancels the withdrawal in process of the account whose last sign-in was not finished, then signs it in
     * again.
     */
    public void recoverUser(@NonNull Activity activity, @NonNull NPListener listener) {
        // Read once into a local, so the recover request uses a fixed account, while the sign-in
        // after it reads the field again at that later time.
        NXPProviderAuthenticationInfo authInfo = pendingAuthenticationInfo;
        if (authInfo == null) {
            listener.onResult(new ToyLoginResult(NXToyErrorCode.PARAMETER_INVALID_ERR.getCode(),
                    "no pending authentication info"));
            return;
        }
        // Recovery sends only the login type, the member id and the first device UUID; no password
        // is sent.
        NXToyRecoverUserRequest request = new NXToyRecoverUserRequest(authInfo.getLoginType(), authInfo.getId(),
                NXToyCommonPreferenceController.getInstance().getUUID());
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            // A failed recovery goes straight to the listener, and the pending account stays for
            // another try.
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onResult(result);
                return;
            }
            signInWithPendingAuthenticationInfo(activity, listener);
        });
    }

    /**
     * Signs in with another provider from the account menu. On success the new account replaces
     * the session and the former provider is signed out.
     */
    public void changeAccount(@NonNull Activity activity, int loginType, @NonNull NPListener listener) {
        // Read before signing in, because a successful sign-in replaces the session and its type.
        int formerLoginType = getSessionManager().getSession().getType();
        loginWithType(activity, loginType, result -> {
            // Signing in again with the same type keeps that provider connected. The old provider
            // is signed out with no listener, so its outcome is not reported.
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode() && formerLoginType != loginType) {
                disconnectAuthProvider(formerLoginType, null);
            }
            listener.onResult(result);
        });
    }

    /**
     * Signs out of the provider only; the toy session stays.
     */
    public void disconnectAuthProvider(int loginType, @Nullable NPListener listener) {
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(loginType);
        if (provider == null) {
            // notifyResult drops the result when the listener is null, as it is when called from
            // changeAccount.
            notifyResult(listener, new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "unsupported login type:" + loginType));
            return;
        }
        // The provider's message fills both text and detail; the toy session and the preferences
        // are not changed.
        provider.logout(getApplicationContext(),
                (errorCode, message, bundle) -> notifyResult(listener, new NXToyResult(errorCode, message, message)));
    }

    public void deleteLocalCredential(@NonNull Context context) {
        // Nothing happens when no local credential is stored.
        NXPLocalCredential localCredential = NXPLocalCredential.load(context);
        if (localCredential != null) {
            localCredential.deleteLocalCredential();
        }
    }

    /**
     * The Arena page where a user whose password must be reset (S mode) sets a new one.
     */
    public void showResetPasswordViewForSModeUser(@NonNull Activity activity, @NonNull NPListener listener) {
        NXPArenaUtil.showWeb(activity, "resetPassword");
        // Success is reported as soon as the page is asked to open, not when the user finishes
        // there.
        listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
    }

    /**
     * The Arena page where a dormant user (N mode) reactivates the account.
     */
    public void showResetPasswordViewForNModeUser(@NonNull Activity activity, @NonNull NPListener listener) {
        NXPArenaUtil.showWeb(activity, "reactivation");
        listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
    }

    public void addPrimaryPlatformChangeObserver(@NonNull NUIPrimaryPlatformChangeObserver observer) {
        primaryPlatformChangeObservers.add(observer);
    }

    public void removePrimaryPlatformChangeObserver(@NonNull NUIPrimaryPlatformChangeObserver observer) {
        primaryPlatformChangeObservers.remove(observer);
    }

    /**
     * The login selector with the sign-in types the service offers; the last type used is marked.
     */
    public void showDefaultLoginSelector(@NonNull Activity activity, @NonNull NPListener listener) {
        NXPLoginSelectDialogWrapper wrapper = new NXPLoginSelectDialogWrapper();
        wrapper.setResultListener(listener);
        // The last login type comes from the common preferences, which only onSignedIn writes
        // here.
        wrapper.showLoginSelectDialog(activity, getUseMembershipList(),
                NXToyCommonPreferenceController.getInstance().getLastLoginType());
    }

    public void showAccountMenu(@NonNull Activity activity, @NonNull NPListener listener) {
        NXPAccountMenuDialogWrapper wrapper = new NXPAccountMenuDialogWrapper();
        wrapper.setResultListener(listener);
        wrapper.showAccountMenuDialog(activity, getUseMembershipList(),
                NXToyCommonPreferenceController.getInstance().getLastLoginType());
    }

    /**
     * The enter-toy answer's sign-in types (kept as strings).
     */
    private List<Integer> getUseMembershipList() {
        List<Integer> membershipList = new ArrayList<>();
        // Each stored string is parsed with Integer.parseInt; for example, ["1","4"] gives [1, 4].
        // A null array gives an empty list, and a non-numeric entry throws NumberFormatException
        // out of this method.
        String[] memberships = NXJsonUtil.fromObject(NXToyCommonPreferenceController.getInstance().getUseMemberships(), String[].class);
        if (memberships != null) {
            for (String membership : memberships) {
                membershipList.add(Integer.parseInt(membership));
            }
        }
        return membershipList;
    }

    /**
     * Keeps the toy server's answer as the signed-in session, with the provider account's e-mail and name; a
     * member's name and Nexon SN come from its membership info.
     */
    private void onSignedIn(@NonNull ToyLoginResult loginResult, int loginType, @Nullable NXPProviderAuthenticationInfo authInfo) {
        ToyLoginResult.ResultSet resultSet = loginResult.result;
        NexonUserInfo nkUserInfo = resultSet.nkUserInfo;
        // A missing account or e-mail gives an empty e-mail, which also skips the masking below.
        String email = authInfo == null || authInfo.getEmail() == null ? "" : authInfo.getEmail();
        String name = authInfo == null ? null : authInfo.getName();
        // The display name is the account's name, then the member's nickname, then the e-mail. For
        // example, with no name and no nickname the e-mail becomes the name, and a restored guest
        // with none of them gets an empty string.
        if (NXStringUtil.isNullOrEmpty(name)) {
            name = nkUserInfo != null && nkUserInfo.NickName != null ? nkUserInfo.NickName : email;
        }
        // The map is serialised to JSON and read back as an NXToySession, so each key must name
        // the session property it fills.
        Map<String, Object> session = new HashMap<>();
        session.put("emailId", email);
        session.put("maskedEmailId", email.isEmpty() ? "" : NXStringUtil.getMaskedEmail(email));
        session.put("displayName", name);
        // nexonSn is 0 when the answer has no member info.
        session.put("nexonSn", nkUserInfo == null ? 0 : nkUserInfo.NexonSN);
        session.put("userId", resultSet.guid);
        session.put("npsn", resultSet.npsn);
        session.put("nptoken", resultSet.npToken);
        session.put("type", loginType);
        session.put("npaCode", resultSet.npaCode);
        session.put("sessionToken", resultSet.sessionToken);
        session.put("umKey", resultSet.umKey);
        session.put("signInResultType", resultSet.loginResultType);
        session.put("loginTermsList", resultSet.termsAgree);
        getSessionManager().setSession(NXJsonUtil.fromObject(NXJsonUtil.toJsonString(session), NXToySession.class));
        // The last login type is written only here, so the login selector marks the type of the
        // last successful sign-in.
        NXToyCommonPreferenceController.getInstance().setLastLoginType(loginType);
    }

    /**
     * Ends the session on the toy server and with its provider. The local session is cleared
     * whatever the server answers; the listener gets the server's answer.
     */
    public void internalSignOut(@Nullable NPListener listener) {
        // Read before the request: the provider to sign out is chosen from this session's type
        // after the local user has been reset.
        NXToySession session = getSessionManager().getSession();
        NXToyLogoutSVCRequest request = new NXToyLogoutSVCRequest(getSessionManager().getAuthRequestCredential(),
                session.getSessionToken());

        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            // Runs for every answer, failures included, and before the provider logout.
            getSessionManager().onUpdateUser(null);
            NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(session.getType());
            if (provider == null) {
                notifyResult(listener, result);
                return;
            }
            // The provider's own outcome is ignored; the listener gets the server's answer once
            // the provider has finished.
            provider.logout(getApplicationContext(), (errorCode, message, bundle) -> notifyResult(listener, result));
        });
    }

    /**
     * The sign-out of a PlayNow session: besides the session, the stored PlayNow credential is
     * removed, so the next start does not sign in again by itself.
     */
    public void requestSignOut(@Nullable Activity activity, @Nullable NPListener listener) {
        internalSignOut(result -> {
            // Runs after internalSignOut has reported, so the credential is removed whatever the
            // server answered.
            NXPLocalCredential localCredential = NXPLocalCredential.load(getApplicationContext());
            if (localCredential != null) {
                localCredential.deleteLocalCredential();
            }
            notifyResult(listener, result);
        });
    }

    /**
     * Sign-out without asking the user.
     */
    public void logout(@Nullable Activity activity, @Nullable NPListener listener) {
        internalSignOut(listener);
    }

    /**
     * Sign-out the user asked for: when the app enables the logout popup, the user confirms first,
     * and a cancel reports SIGN_OUT_USER_CANCELED.
     */
    public void signOut(@NonNull Activity activity, @NonNull InternalLogoutCallback callback) {
        // Captured before any sign-out, so the callback always receives the session as it was,
        // even after internalSignOut has reset the user.
        NXToySession session = getSessionManager().getSession();
        if (!NXPApplicationConfigManager.getInstance().getLogoutPopupEnabled()) {
            // Without the popup the sign-out starts at once, and the callback's error is null
            // whatever the server answered, since the result is not inspected.
            internalSignOut(result -> callback.onResult(session, null));
            return;
        }

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
        NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
        // The texts are read through NXToyLocaleManager, so the dialog follows the SDK's locale.
        alertDialog.setMessage(localeManager.getString(R.string.npres_logout_confirm_message));
        alertDialog.setPositiveButton(localeManager.getString(R.string.confirm), view -> {
            alertDialog.dismiss();
            internalSignOut(result -> callback.onResult(session, null));
        });
        alertDialog.setNegativeButton(localeManager.getString(R.string.npres_cancel), view -> {
            alertDialog.dismiss();
            callback.onResult(session, LogoutError.SIGN_OUT_USER_CANCELED);
        });
        // Cancelling the dialog reports the same error as the cancel button.
        alertDialog.setOnCancelListener(dialog -> callback.onResult(session, LogoutError.SIGN_OUT_USER_CANCELED));
        alertDialog.show();
    }

    /**
     * The signed-in user's information: the toy server's answer with the session's token and
     * provider account.
     */
    public void getUserInfo(@Nullable Activity activity, @NonNull NPListener listener) {
        // The session is read at call time; its token, code, e-mail and member id are copied into
        // the result only on success.
        NXToySession session = getSessionManager().getSession();
        NXToyRequestPostman.getInstance().postRequest(new NXToyGetUserInfoRequest(), response -> {
            // The result always carries the server's status; its result fields stay unset unless
            // the answer is a successful ToyUserInfoResult.
            NXToyUserInfoResult userInfoResult = new NXToyUserInfoResult(response.errorCode, response.errorText,
                    response.errorDetail, response.requestTag);
            if (response instanceof ToyUserInfoResult && response.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                ToyUserInfoResult.ResultSet resultSet = ((ToyUserInfoResult) response).result;
                userInfoResult.result.guid = resultSet.guid;
                userInfoResult.result.nkUserInfo = resultSet.nkUserInfo;
                userInfoResult.result.npToken = session.getNptoken();
                userInfoResult.result.npaCode = session.getNpaCode();
                userInfoResult.result.email = session.getEmailId();
                NXToyUserInfoResult.NpsnUserInfo npsnUserInfo = new NXToyUserInfoResult.NpsnUserInfo();
                // memID is the session's userId, which onSignedIn fills with the server's guid.
                npsnUserInfo.memID = session.getUserId();
                npsnUserInfo.memType = session.getType();
                userInfoResult.result.npsnUserInfo = npsnUserInfo;
            }
            // Only with an Activity do answers go through NXPBanUserHandler before the listener
            // sees them.
            if (activity == null) {
                listener.onResult(userInfoResult);
            } else {
                new NXPBanUserHandler(activity, listener).onResult(userInfoResult);
            }
        });
    }

    public void getUserSecurityInfo(@NonNull Context context, @NonNull String authIdentifier, long memberSN,
                                    @NonNull NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(
                new NXToyGetUserSecurityInfoRequest(authIdentifier, memberSN, ""), listener::onResult);
    }

    public void getArenaUserSecurityInfo(@NonNull Context context, @NonNull String platformUserId,
                                         @NonNull NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(
                new NXToyGetUserSecurityInfoRequest(NXPIdentifierUtil.generateOtpAuthIdentifier(), 0, platformUserId),
                listener::onResult);
    }

    /**
     * Asks the user to answer the sign-in's terms that are still unanswered, then succeeds when
     * every required term is agreed. A required term left open or a cancelled dialog fails the
     * enter-toy flow.
     */
    public void agreeTermsIfHasAdditionalTerms(@NonNull Activity activity, @Nullable List<NXToyTerm> termsAgree,
                                               int isPrivacyConsigned, @NonNull NPListener listener) {
        NXPTermsManager termsManager = NXPTermsManager.getInstance();
        // A null terms list skips the dialog, as does a list whose terms were all checked; both go
        // straight to the required-terms check.
        if (termsAgree != null && !termsManager.didCheckAllTerms(termsAgree)) {
            termsManager.show(activity, termsAgree, true, null, result -> {
                // A cancelled or failed terms dialog passes its own result on, and the session's
                // terms are left as they were.
                if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onResult(result);
                    return;
                }
                // The session is updated with the answered terms before the required ones are
                // checked.
                getSessionManager().onUpdateUser(new NXPUpdatedUser.Builder().setLoginTermsList(termsAgree).build());
                checkRequiredTermsAgreed(activity, termsAgree, listener);
            });
            return;
        }
        checkRequiredTermsAgreed(activity, termsAgree, listener);
    }

    private void checkRequiredTermsAgreed(@NonNull Activity activity, @Nullable List<NXToyTerm> termsAgree,
                                          @NonNull NPListener listener) {
        // Required terms left unagreed are reported as LOGIN_USER_CANCELED, with the localized
        // cancel text in both message and detail.
        if (!NXPTermsManager.getInstance().isAgreeAllRequiredTerms(termsAgree)) {
            ToyLog.d("required terms not agreed");
            String desc = NXToyLocaleManager.getInstance(activity.getApplicationContext()).getString(R.string.npres_logincancel);
            listener.onResult(new NXToyResult(NXToyErrorCode.LOGIN_USER_CANCELED.getCode(), desc, desc));
            return;
        }
        listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
    }

    public void deleteGuestUserId() {
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(NXToyLoginType.LoginTypeGuest.getValue());
        // instanceof is also false for null, so an app without the guest provider does nothing
        // here.
        if (provider instanceof NXPGuest) {
            ((NXPGuest) provider).deleteGuestUserId();
        }
    }

    /**
     * A backup code of the signed-in guest.
     */
    public void getGuestBackupCode(@NonNull GuestBackupCodeCallback callback) {
        // Only a guest session can make a backup code; any other type fails at once with
        // TOYSERVER_AUTH_NOT_VALID, and no request is sent.
        if (getSessionManager().getSession().getType() != NXToyLoginType.LoginTypeGuest.getValue()) {
            String desc = NXToyLocaleManager.getInstance(getApplicationContext()).getString(R.string.npres_guest_backup_not_guest);
            callback.onResult(new NXToyCreateMGTokenResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), desc, desc));
            return;
        }
        NXToyRequestPostman.getInstance().postRequest(new NXToyCreateMGTokenRequest(), response -> {
            // An answer of any other class is rewrapped with the same code and texts, so the
            // callback always gets an NXToyCreateMGTokenResult.
            if (response instanceof NXToyCreateMGTokenResult) {
                callback.onResult((NXToyCreateMGTokenResult) response);
            } else {
                callback.onResult(new NXToyCreateMGTokenResult(response.errorCode, response.errorText, response.errorDetail));
            }
        });
    }

    /**
     * Signs in as the guest of a backup code on this device.
     */
    public void restoreGuestData(@NonNull String backupCode, @NonNull RestoreGuestDataCallback callback) {
        NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();
        // The backup code is sent with both device UUIDs from the common preferences.
        NXToyMigrationRequest request = new NXToyMigrationRequest(backupCode, preference.getUUID(), preference.getUUID2());
        NXToyRequestPostman.getInstance().postRequest(request, response -> {
            // On success the guest session is written with no provider account, so the e-mail is
            // empty and the name falls back to the nickname.
            if (response.errorCode == NXToyErrorCode.SUCCESS.getCode() && response instanceof ToyLoginResult) {
                onSignedIn((ToyLoginResult) response, NXToyLoginType.LoginTypeGuest.getValue(), null);
            }
            callback.onResult(new NXToyMigrationResult(response.errorCode, response.errorText, response.errorDetail));
        });
    }

    public void validateGuestBackupCode(@NonNull String backupCode, @NonNull NPListener listener) {
        // Checks a backup code without signing in: no session is written, and the server's answer
        // goes to the listener unchanged.
        NXToyRequestPostman.getInstance().postRequest(new NXToyValidateMGTokenRequest(backupCode), listener::onResult);
    }

    /**
     * Removes the signed-in user from the service; on success the session ends as in a sign-out.
     */
    public void unregisterService(@NonNull NPListener listener) {
        // Read before the request, so the provider of the removed account is still known after the
        // user is reset.
        NXToySession session = getSessionManager().getSession();
        NXToyRequestPostman.getInstance().postRequest(new NXToyUnregisterSVCRequest(), result -> {
            // A failure leaves the session and the provider as they were.
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onResult(result);
                return;
            }
            getSessionManager().onUpdateUser(null);
            NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(session.getType());
            if (provider == null) {
                listener.onResult(result);
                return;
            }
            // As in internalSignOut, the provider's own outcome is ignored, and the listener gets
            // the server's answer.
            provider.logout(getApplicationContext(), (errorCode, message, bundle) -> listener.onResult(result));
        });
    }

    /**
     * Deletes the signed-in account (the base plate's account deletion): the server removes the user, and the
     * session ends as in a sign-out.
     */
    public void deleteAccount(@NonNull Activity activity, @NonNull NPListener listener) {
        unregisterService(listener);
    }

    /**
     * Connects an SNS account to the signed-in user: the provider signs in, then the toy server
     * checks that the SNS member id is linked to no other account; when it is, the provider signs
     * out again and the server's answer is the result.
     */
    public void connectSns(@NonNull Activity activity, int snsType, @NonNull NPListener listener) {
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(snsType);
        if (provider == null) {
            listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "unsupported login type:" + snsType));
            return;
        }
        provider.login(activity, (errorCode, message, bundle) -> {
            if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onResult(new NXToyResult(errorCode, message, message));
                return;
            }
            // Only the member id is sent; a missing bundle or key sends an empty id.
            String memID = bundle == null ? "" : bundle.getString("KEY_ID", "");
            NXToyRequestPostman.getInstance().postRequest(new NXToyValidateLinkMemIDtoNPSNRequest(snsType, memID), result -> {
                // On success the provider stays signed in and the session is not rewritten, since
                // onSignedIn does not run.
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onResult(result);
                    return;
                }
                // The provider's logout outcome is ignored; the listener gets the server's
                // refusal.
                provider.logout(getApplicationContext(), (code, text, b) -> listener.onResult(result));
            });
        });
    }

    /**
     * The login types (other than guest) whose provider is in the app and connected.
     */
    public List<Integer> getConnectedSnsTypes() {
        List<Integer> snsTypes = new ArrayList<>();
        // Asking for each type builds and caches, as a side effect, every provider the app has, in
        // enum order.
        for (NXToyLoginType loginType : NXToyLoginType.values()) {
            if (loginType == NXToyLoginType.LoginTypeGuest) {
                continue;
            }
            NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(loginType.getValue());
            if (provider != null && provider.isConnected()) {
                snsTypes.add(loginType.getValue());
            }
        }
        return snsTypes;
    }

    /**
     * The account of an SNS provider, from the provider's user info.
     */
    public void getSnsUserInfo(int snsType, @NonNull NPListener listener) {
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(snsType);
        if (provider == null) {
            listener.onResult(new NXToySnsUserInfoResult(NXToyErrorCode.UNSUPPORTED.getCode(), "unsupported login type:" + snsType, ""));
            return;
        }
        provider.getUserInfo(getApplicationContext(), (errorCode, message, bundle) -> {
            // The provider's message fills both text and detail, and snsType is set even on
            // failure.
            NXToySnsUserInfoResult userInfoResult = new NXToySnsUserInfoResult(errorCode, message, message);
            userInfoResult.result.snsType = snsType;
            // A null bundle leaves id, name, picture and token null.
            if (bundle != null) {
                userInfoResult.result.id = bundle.getString("KEY_ID");
                userInfoResult.result.name = bundle.getString("KEY_PERSON_NAME");
                userInfoResult.result.pictureUrl = bundle.getString("KEY_PICTURE_URL");
                userInfoResult.result.accessToken = bundle.getString("KEY_ACCESSTOKEN");
            }
            listener.onResult(userInfoResult);
        });
    }

    /**
     * The access tokens of the connected providers, read one after another from their user info.
     */
    public void getSnsTokenList(@NonNull NPListener listener) {
        // The connected types are read once here; a provider connected while the chain runs is not
        // included.
        addSnsTokens(getConnectedSnsTypes(), new NXToySnsTokenListResult(), listener);
    }

    /**
     * Walks the list one provider at a time. For [a, b] it asks a, then recurses on [b], then on
     * [], which reports. A failed provider is skipped, and the rest still run.
     */
    private void addSnsTokens(List<Integer> snsTypes, NXToySnsTokenListResult tokenListResult, NPListener listener) {
        if (snsTypes.isEmpty()) {
            listener.onResult(tokenListResult);
            return;
        }
        int snsType = snsTypes.get(0);
        getSnsUserInfo(snsType, result -> {
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                NXToySnsTokenListResult.SnsToken token = new NXToySnsTokenListResult.SnsToken();
                token.snsType = snsType;
                // The cast holds because getSnsUserInfo always answers with an
                // NXToySnsUserInfoResult.
                token.accessToken = ((NXToySnsUserInfoResult) result).result.accessToken;
                tokenListResult.result.tokens.add(token);
            }
            // subList is a view of the same list, so no copy is made at each step; the listener is
            // called once, by the empty-list case.
            addSnsTokens(snsTypes.subList(1, snsTypes.size()), tokenListResult, listener);
        });
    }

    private static void notifyResult(@Nullable NPListener listener, NXToyResult result) {
        // A null listener drops the result, which lets internal calls such as the one in
        // changeAccount ignore it.
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
