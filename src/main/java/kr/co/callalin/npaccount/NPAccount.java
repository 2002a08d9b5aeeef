/*
 * Passes a game's calls to the SDK's managers and adapts their callbacks to the game's listener
 * types. init builds one instance per process on the application context and starts the store and
 * MTKSDK. getInstance(Activity), initialize, the login methods and recoverUser keep the latest
 * activity in a weak reference, which logout and several game-platform calls read back. Kotlin
 * lambda results are wrapped into NXToyResult types, and many overloads fill in defaults and call
 * the fuller form. The static finalizer disposes the store and forgets the instance.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPDeviceListener;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXPDeviceUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.datasdk.NXDAnalytics;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.stat.NXPAnalyticsListener;
import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.policy.permission.NUIRequestPermissionInfo;
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.mdev.android.util.NXAdsUtil;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.error.LogoutError;
import kr.co.callalin.npaccount.auth.result.NXPCheckMaintenanceResult;
import kr.co.callalin.npaccount.auth.result.NXPToyIDFVResult;
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult;
import kr.co.callalin.npaccount.auth.result.internal.EnterToyResult;
import kr.co.callalin.npaccount.listener.NPAnalyticsListener;
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.npaccount.listener.NPSignOutListener;
import kr.co.callalin.npaccount.listener.NXPCheckMaintenanceListener;
import kr.co.callalin.npaccount.listener.NXPToyCreateMGTokenListener;
import kr.co.callalin.npaccount.listener.NXPToyIDFVListener;
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener;
import kr.co.callalin.npaccount.listener.NXPToyRestoreGuestDataListener;
import kr.co.callalin.npaccount.methinks.MTKSDK;
import kr.co.callalin.npaccount.services.NXPService;
import kr.co.callalin.npaccount.stats.NPNXLogForMTK;
import kr.co.callalin.npaccount.setting.NPOptionManager;
import kr.co.callalin.npaccount.setting.NPOptions;
import kr.co.callalin.toy.listener.NPListener;

import android.graphics.Rect;

import com.callalin.core_ktx.analytics.livestream.NXPLivestream;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.push.NUIFcmUtil;
import com.callalin.platform.ui.push.NUIPush;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.billing.NXPBillingOutOfAppPurchasesObserver;
import kr.co.callalin.npaccount.billing.NXPPaymentInfo;
import kr.co.callalin.npaccount.billing.NXPPaymentInfoV2;
import kr.co.callalin.npaccount.billing.NXPRestoreInfo;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.games.NXPGames;
import kr.co.callalin.npaccount.games.result.NPDeleteCloudSaveResult;
import kr.co.callalin.npaccount.games.result.NPGetCloudSaveResult;
import kr.co.callalin.npaccount.games.result.NPPutCloudSaveResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPDeleteCloudSaveListener;
import kr.co.callalin.npaccount.listener.NPGCMListener;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListListener;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListListenerKt;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListener;
import kr.co.callalin.npaccount.listener.NPGetNexonOpenApiPolicyListener;
import kr.co.callalin.npaccount.listener.NPInstantMessageListener;
import kr.co.callalin.npaccount.listener.NPPutCloudSaveListener;
import kr.co.callalin.npaccount.listener.NXPBillingCheckPurchasableItemListener;
import kr.co.callalin.npaccount.listener.NXPCreateKakaoGuildChatListener;
import kr.co.callalin.npaccount.listener.NXPDeviceNotificationStatusListener;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.npaccount.listener.NXPGetAdMessagePolicyListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener;
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoMessageSettingsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoUserInfoListener;
import kr.co.callalin.npaccount.listener.NXPPushTokenListener;
import kr.co.callalin.npaccount.livestream.result.NPInstantMessageResult;
import kr.co.callalin.npaccount.policy.NPNexonOpenApiPolicy;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.push.NPDeviceNotificationStatus;
import kr.co.callalin.npaccount.push.NPPushInitializeListener;
import kr.co.callalin.npaccount.push.NPPushInitializeResult;
import kr.co.callalin.npaccount.push.NPPushPolicies;
import kr.co.callalin.npaccount.sns.NXPKakaoOptions;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.npaccount.store.NPStore;
import kr.co.callalin.npaccount.web.GSInAppWeb;
import kr.co.callalin.npaccount.cart.NPCartItem;
import kr.co.callalin.npaccount.listener.NPNgsListener;
import kr.co.callalin.npaccount.listener.NXPGetCartProductCountListener;
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener;
import kr.co.callalin.npaccount.listener.NXPInitCartListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceSettingsListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceStatusListener;
import com.callalin.platform.ui.analytics.eventkeys.NUIEventKeys;
import kr.co.callalin.npaccount.security.NPNexonGameSecurity;
import kr.co.callalin.npaccount.security.NPNgsFactory;
import kr.co.callalin.npaccount.security.device.NXPTrustedDevice;
import kr.co.callalin.npaccount.security.ngsm.result.NXPGetNgsmTokenResult;

/**
 * The account SDK's entry for a game or app: init with the application, initialize (enter toy)
 * with the first activity, then sign-in, user information, logs and settings. Calls answer on the
 * main thread through the given listener.
 */
public class NPAccount {
    /**
     * Set once in init under the class lock; volatile, so readers outside the lock see a fully
     * built object.
     */
    private static volatile NPAccount instance;

    /**
     * NXPDisposalUtil finds this field by reflection under the exact name "finalizer".
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            // store is static final and is never replaced. After dispose, the next init calls
            // initializeIAP again on the same NPStore object.
            store.dispose();
            // Clearing the reference makes the next init build a new NPAccount, with no remembered
            // activity or custom web.
            instance = null;
        }
    };

    /**
     * Only the application context is kept, so the instance never holds an activity strongly.
     */
    private final Context applicationContext;
    /**
     * Starts empty, so getActivity returns null until an activity is stored, and again once the
     * stored activity has been collected.
     */
    private WeakReference<Activity> activityReference = new WeakReference<>(null);

    private NPAccount(@NonNull Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    /**
     * Makes the SDK's instance once and binds the service that the Kotlin layer asks for the
     * authentication environment.
     */
    @NonNull
    public static NPAccount init(@NonNull Context context) {
        if (instance == null) {
            synchronized (NPAccount.class) {
                if (instance == null) {
                    // Called for its side effect of creating the shared locale manager on the
                    // application context; the return value is not used.
                    NXToyLocaleManager.getInstance(context.getApplicationContext());
                    com.callalin.core_ktx.service.NXPService.INSTANCE.bindService(NXPService.getInstance());
                    instance = new NPAccount(context);
                    // Runs once per instance, inside the lock, after instance has been assigned. A
                    // thread that reads instance outside the lock can therefore get it while this
                    // setup is still running.
                    store.initializeIAP(context.getApplicationContext());
                    // Methinks, when its SDK is in the app: it follows the session, and the NX logs are handed to it.
                    MTKSDK.INSTANCE.initialize(context.getApplicationContext());
                    // Reading INSTANCE initializes that Kotlin object now. requireNonNull only
                    // wraps the read, and its result is not used.
                    Objects.requireNonNull(NPNXLogForMTK.INSTANCE);
                }
            }
        }
        return instance;
    }

    /**
     * The instance, with the activity that later dialogs and sign-ins run on.
     */
    @NonNull
    public static NPAccount getInstance(@NonNull Activity activity) {
        // Goes through init, so a first call here also builds the SDK on the application context.
        NPAccount account = init(activity.getApplicationContext());
        // Every call replaces the stored activity, even when the instance already existed.
        account.activityReference = new WeakReference<>(activity);
        return account;
    }

    @Nullable
    public static NPAccount getInstance() {
        // Null before the first init and after the finalizer has run; unlike init, this never
        // builds an instance.
        return instance;
    }

    @Nullable
    public Activity getActivity() {
        // May be null: the reference is weak, and the activity it held may have been collected.
        return activityReference.get();
    }

    // ===== initialize / maintenance =====

    /**
     * Enter toy: the service settings, the country and the state of a stored sign-in.
     */
    public void initialize(@NonNull Activity activity, @NonNull NXPToyInitializeListener listener) {
        // Stored first, so calls made later without an activity argument, such as logout, use this
        // activity.
        activityReference = new WeakReference<>(activity);
        NXPService.getInstance().enterToy(activity, result -> handleEnterToyResult(activity, listener, result));
    }

    public static void handleEnterToyResult(Activity activity, NXPToyInitializeListener listener, EnterToyResult enterToyResult) {
        // Only the error code, text, detail, request tag and the maintenance data are copied;
        // nothing else from the enter-toy answer reaches the game.
        NXPToyInitialInfoResult initialInfoResult = new NXPToyInitialInfoResult(enterToyResult.errorCode,
                enterToyResult.errorText, enterToyResult.errorDetail, enterToyResult.requestTag);
        // A failed enter-toy may come back with no result; the maintenance data then keeps the new
        // result object's default.
        if (enterToyResult.result != null) {
            initialInfoResult.result.maintenanceData = enterToyResult.result.maintenanceData;
        }
        listener.onResult(initialInfoResult);
    }

    public void checkMaintenance(@NonNull String gameServerCode, @NonNull NXPCheckMaintenanceListener listener) {
        // The service's answer is wrapped again into the public result type with its four error
        // fields; no other data is copied.
        NXPService.getInstance().checkMaintenance(gameServerCode, result -> listener.onResult(
                new NXPCheckMaintenanceResult(result.errorCode, result.errorText, result.errorDetail, result.requestTag)));
    }

    @NonNull
    public NXPAuthenticationEnvironment getAuthenticationEnvironment() {
        return NXPService.getInstance().getAuthenticationEnvironment();
    }

    /**
     * Errors after which the stored sign-in is no longer valid and the game must sign in again.
     */
    public boolean isAuthCrashError(int error) {
        // Only these two server codes count. Every other error code leaves the stored sign-in
        // treated as valid, so the game should not force a new sign-in for them.
        return error == NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode() || error == NXToyErrorCode.INVALID_NPSN.getCode();
    }

    // ===== activity results and permissions =====

    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Every activity result goes to both handlers in this order: first the SDK's registry,
        // where fbCallback registers the Facebook callbacks, then MTKSDK.
        NPActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
        MTKSDK.INSTANCE.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Asks for the permissions not yet granted; with a message, the user first reads it over the
     * permissions' descriptions. The listener gets the grant results, at once when all are granted already.
     */
    public void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode,
                                   @Nullable String requestMsg, @NonNull NPRuntimePermissionListener listener) {
        NUIRequestPermissionInfo permissionInfo = new NUIRequestPermissionInfo();
        permissionInfo.setTitle(requestMsg);
        for (String permission : permissions) {
            permissionInfo.addPermission(permission);
        }
        // Adapts the listener to the Kotlin three-argument callback. The code, the requested
        // permissions and the grant results pass through unchanged, and Unit is the required
        // return value.
        Function3<Integer, String[], int[], Unit> callback = (code, requested, grantResults) -> {
            listener.onResult(code, requested, grantResults);
            return Unit.INSTANCE;
        };
        // A null or empty message picks the plain request. Any text, even a single space, picks
        // the internal path that shows the message first.
        if (requestMsg == null || requestMsg.isEmpty()) {
            NUIRuntimePermission.INSTANCE.requestPermissions(activity, permissionInfo, requestCode, callback);
        } else {
            NUIRuntimePermission.INSTANCE.requestPermissionsInternal(activity, permissionInfo, requestCode, callback);
        }
    }

    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Both handlers see every permission result, the runtime-permission helper first and
        // MTKSDK second, whatever the request code.
        NUIRuntimePermission.INSTANCE.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        MTKSDK.INSTANCE.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    // ===== options, locale, country =====

    public void setOptions(@Nullable NPOptions options) {
        NPOptionManager.getInstance().setOptions(options);
    }

    @NonNull
    public NPOptions getOptions() {
        return NPOptionManager.getInstance().getOptions();
    }

    public void setLocale(@Nullable NXLocale.LOCALE locale) {
        NUILocaleManager.Companion.setLocale(locale);
    }

    @NonNull
    public NXLocale.LOCALE getLocale() {
        return NUILocaleManager.getLocale();
    }

    public void setCountry(@Nullable NXLocale.COUNTRY country) {
        NUILocaleManager.Companion.setCountry(country);
    }

    @NonNull
    public NXLocale.COUNTRY getCountry() {
        return NUILocaleManager.getCountry();
    }

    public String getCountryLetterCode() {
        return getCountry().getCountryCode();
    }

    public String getLocaleLetterCode() {
        return getLocale().getLocaleCode();
    }

    /**
     * Asks the server for the device's country and makes it the SDK's country; the listener gets
     * the server's answer (the stored country stays on a failure).
     */
    public void loadLocatedCountry(@Nullable NPListener listener) {
        NUILocaleManager.loadLocatedCountry(applicationContext, (error, countryCode, countryCodeNumber) -> {
            // A success with an empty country code leaves the stored country alone but still
            // reports success. A failure never changes the country.
            if (error.getErrorCode() == NXToyErrorCode.SUCCESS.getCode() && !countryCode.isEmpty()) {
                // The letter code becomes the enum through NXLocale, and setCountry stores it in
                // the locale manager, where getCountry reads it.
                setCountry(NXLocale.getCountryCode(countryCode));
            }
            if (listener != null) {
                listener.onResult(new NXToyResult(error.getErrorCode(), error.getErrorText(), error.getErrorDetail()));
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    // ===== service and device =====

    public String getServiceId() {
        return NXPApplicationConfigManager.getInstance().getServiceId();
    }

    public String getServiceKey() {
        return NXPApplicationConfigManager.getInstance().getServiceKey();
    }

    public String getUUID() {
        return NXToyCommonPreferenceController.getInstance().getUUID();
    }

    public void getAppSetID(@NonNull NXPToyIDFVListener listener) {
        NXPDeviceUtil.processGetAppSetId(applicationContext, new NXPDeviceListener() {
            @Override
            public void onSuccessGetAppSetId(int scope, @NonNull String idValue) {
                // The scope that the platform reports is dropped; the listener gets only SUCCESS
                // and the id.
                listener.onResult(new NXPToyIDFVResult(NXToyErrorCode.SUCCESS.getCode(), idValue));
            }

            @Override
            public void onFailureGetAppSetId(int errorCode, @NonNull String errorMessage) {
                // The platform's message fills both the text and the detail of the result, and its
                // error code is passed on unchanged.
                listener.onResult(new NXPToyIDFVResult(errorCode, errorMessage, errorMessage));
            }
        });
    }

    public void getAdvertisingId(@Nullable NPListener listener) {
        NXAdsUtil.getAdvertisingIdAfterCaching(applicationContext, listener);
    }

    @Nullable
    public String getCommonField(String key) {
        return NXDAnalytics.INSTANCE.getCommonField(key);
    }

    // ===== sign-in =====

    public void login(@NonNull Activity activity, int loginType, @NonNull NPListener listener) {
        activityReference = new WeakReference<>(activity);
        // The activity is stored before the sign-in starts, so calls made while the sign-in runs
        // find it.
        NXToyAuthManager.getInstance().loginWithType(activity, loginType, listener);
    }

    public void logout(@Nullable NPListener listener) {
        // Uses the remembered activity, which is null if none was stored or if it has been
        // collected; the auth manager gets it as it is.
        NXToyAuthManager.getInstance().logout(getActivity(), listener);
    }

    /**
     * Sign-out the user asked for (with the logout popup when the app enables it).
     */
    public void signOut(@NonNull Activity activity, @NonNull NPSignOutListener listener) {
        // The session passed back is not read; only the logout error decides the result.
        NXToyAuthManager.getInstance().signOut(activity, (session, logoutError) -> handleSignOutResult(this, listener, session, logoutError));
    }

    public static void handleSignOutResult(NPAccount npAccount, NPSignOutListener listener, NXToySession session, @Nullable LogoutError logoutError) {
        if (logoutError == null) {
            // A null error is success with an empty message.
            listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
            return;
        }
        // The error's message is localized through the locale manager on the application context,
        // and the same text fills both the text and the detail.
        String message = logoutError.getMessage(NXToyLocaleManager.getInstance(npAccount.applicationContext));
        listener.onResult(new NXToyResult(logoutError.code, message, message));
    }

    public int getLoginType() {
        // Read from the current session with no server call.
        return NXToySessionManager.getInstance().getSession().getType();
    }

    public void getUserInfo(@NonNull NPListener listener) {
        // Passes a null activity, so the auth manager has no activity to show anything on; the
        // two-argument form supplies one.
        NXToyAuthManager.getInstance().getUserInfo(null, listener);
    }

    public void getUserInfo(@NonNull Activity activity, @NonNull NPListener listener) {
        NXToyAuthManager.getInstance().getUserInfo(activity, listener);
    }

    public void unregisterService(@NonNull NPListener listener) {
        NXToyAuthManager.getInstance().unregisterService(listener);
    }

    public void getGuestBackupCode(@NonNull NXPToyCreateMGTokenListener listener) {
        // The method references adapt the auth manager's callbacks to the game's listener types
        // without changing the result.
        NXToyAuthManager.getInstance().getGuestBackupCode(listener::onResult);
    }

    public void restoreGuestData(@NonNull String backupCode, @NonNull NXPToyRestoreGuestDataListener listener) {
        NXToyAuthManager.getInstance().restoreGuestData(backupCode, listener::onResult);
    }

    public void validateGuestBackupCode(@NonNull String backupCode, @NonNull NPListener listener) {
        NXToyAuthManager.getInstance().validateGuestBackupCode(backupCode, listener);
    }

    // ===== logs (data SDK) =====

    @Nullable
    private static NXPAnalyticsListener toAnalyticsListener(@Nullable NPAnalyticsListener listener) {
        // A null listener stays null, so the log call gets no callback at all; otherwise onResult
        // is adapted through a method reference.
        return listener == null ? null : listener::onResult;
    }

    public boolean sendLog(String key, String logMessage) {
        // Each boolean form passes a null listener to its listener form and returns true straight
        // away. The true says nothing about whether the log was accepted or sent.
        sendLog(key, logMessage, null);
        return true;
    }

    public void sendLog(String key, String logMessage, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.enqueueLog(key, logMessage, toAnalyticsListener(listener));
    }

    public boolean sendNXLog(String key, String logMessage) {
        sendNXLog(key, logMessage, null);
        return true;
    }

    public void sendNXLog(String key, String logMessage, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.sendNXLog(key, logMessage, toAnalyticsListener(listener));
    }

    public boolean sendOnlyOnceLog(String key, String logMessage) {
        sendOnlyOnceLog(key, logMessage, null);
        return true;
    }

    public void sendOnlyOnceLog(String key, String logMessage, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.enqueueLogOnlyOnce(key, logMessage, toAnalyticsListener(listener));
    }

    public boolean sendDevLog(int level, String logMessage) {
        sendDevLog(level, logMessage, null);
        return true;
    }

    public void sendDevLog(int level, String logMessage, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.sendDevLog(level, logMessage, toAnalyticsListener(listener));
    }

    public boolean sendFunnel(String group, String funnel) {
        sendFunnel(group, funnel, null);
        return true;
    }

    public void sendFunnel(String group, String funnel, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.sendFunnel(group, funnel, toAnalyticsListener(listener));
    }

    public boolean sendFunnel(String funnel) {
        // The cast picks the listener overload. A bare null would match both sendFunnel(String,
        // String) and sendFunnel(String, NPAnalyticsListener), and the call would not compile.
        sendFunnel(funnel, (NPAnalyticsListener) null);
        return true;
    }

    public void sendFunnel(String funnel, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.sendFunnel(funnel, toAnalyticsListener(listener));
    }

    public boolean sendErrorLog(int code, String logMessage) {
        sendErrorLog(code, logMessage, null);
        return true;
    }

    public void sendErrorLog(int code, String logMessage, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.enqueueErrorLog(code, logMessage, toAnalyticsListener(listener));
    }

    public boolean sendStageLog(int stage, String stageName) {
        sendStageLog(stage, stageName, null);
        return true;
    }

    public void sendStageLog(int stage, String stageName, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.enqueueStageLog(stage, stageName, toAnalyticsListener(listener));
    }

    public boolean sendSystemInfoLog(String logMessage) {
        sendSystemInfoLog(logMessage, null);
        return true;
    }

    public void sendSystemInfoLog(String logMessage, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.enqueueSystemInfoLog(logMessage, toAnalyticsListener(listener));
    }

    public boolean sendAssignInfoUser(String key, String value) {
        sendAssignInfoUser(key, value, null);
        return true;
    }

    public void sendAssignInfoUser(String key, String value, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.assignInfoUser(key, value, toAnalyticsListener(listener));
    }

    public boolean removeInfoUserLogBody() {
        removeInfoUserLogBody(null);
        return true;
    }

    public void removeInfoUserLogBody(@Nullable NPAnalyticsListener listener) {
        NXPNXLog.removeInfoUserLogBody(toAnalyticsListener(listener));
    }

    public boolean setExtraCommonField(String key, String value) {
        setExtraCommonField(key, value, null);
        return true;
    }

    public void setExtraCommonField(String key, String value, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.setExtraCommonField(key, value, toAnalyticsListener(listener));
    }

    public boolean removeExtraCommonField(String key) {
        removeExtraCommonField(key, null);
        return true;
    }

    public void removeExtraCommonField(String key, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.removeExtraCommonField(key, toAnalyticsListener(listener));
    }

    public boolean setNexonAnalyticsDevLogLevel(int level) {
        setNexonAnalyticsDevLogLevel(level, null);
        return true;
    }

    public void setNexonAnalyticsDevLogLevel(int level, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.setDevLogLevel(level, toAnalyticsListener(listener));
    }

    public boolean setNexonAnalyticsUserExtraInfo(String userIdentifier, String authToken) {
        setNexonAnalyticsUserExtraInfo(userIdentifier, authToken, null);
        return true;
    }

    public void setNexonAnalyticsUserExtraInfo(String userIdentifier, String authToken, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.setUserExtraInfo(userIdentifier, authToken, toAnalyticsListener(listener));
    }

    public boolean setCurrentGameState(String currentGameState) {
        setCurrentGameState(currentGameState, null);
        return true;
    }

    public void setCurrentGameState(String currentGameState, @Nullable NPAnalyticsListener listener) {
        NXPNXLog.setCurrentGameState(currentGameState, toAnalyticsListener(listener));
    }

    // ===== custom web =====

    /**
     * The one custom web view that showCustomWeb opens and closeCustomWeb and goCustomWebUrl act on.
     */
    @Nullable
    private GSInAppWeb customWeb;

    /**
     * Opens the custom web view inside the given margins; the listener hears when it closes.
     * goCustomWebUrl loads pages into it.
     */
    public void showCustomWeb(@NonNull Activity activity, @NonNull Rect margin, @Nullable NPListener listener) {
        // A second show replaces the reference and leaves the earlier view alone, so close and
        // load act only on the newest view.
        customWeb = new GSInAppWeb(margin);
        // A null listener gives no close callback; otherwise the close result is passed to
        // onResult.
        customWeb.setOnCloseListener(listener == null ? null : listener::onResult);
        customWeb.show(activity, "");
    }

    public void closeCustomWeb(@Nullable NPListener listener) {
        if (customWeb != null) {
            customWeb.close();
            // Cleared, so later goCustomWebUrl calls load nothing until the next showCustomWeb.
            customWeb = null;
        }
        if (listener != null) {
            // Success is reported even when no web view was open.
            listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
        }
    }

    /**
     * Loads the page given as parameter into the open custom web view.
     */
    public void goCustomWebUrl(String sessionKey, String parameter, @Nullable NPListener listener) {
        if (customWeb != null) {
            // Only parameter is loaded. With no open view, nothing loads, yet the listener still
            // gets success.
            customWeb.load(parameter);
        }
        if (listener != null) {
            listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
        }
    }

    // ===== push =====

    /**
     * Starts FCM and registers its token with the push server; the listener gets the token (empty
     * when FCM gave none).
     */
    public void pushInit(@NonNull Activity activity, @NonNull NPPushInitializeListener listener) {
        NUIFcmUtil fcmUtil = new NUIFcmUtil();
        // The FCM answer goes to onPushFcmResult together with this helper, which reads the token
        // there after FCM has answered.
        fcmUtil.initializeFCM(activity, false, (code, message) -> onPushFcmResult(fcmUtil, listener, code, message));
        // Runs right after FCM is started and does not wait for its answer.
        NUIPush.getInstance().onPushClick(activity);
    }

    /**
     * The older form: registers the token when enabled, drops the registration when not.
     */
    public void pushInit(@NonNull Activity activity, boolean isEnabled, @Nullable NXPPushTokenListener pushTokenListener,
                         @Nullable NPGCMListener gcmListener) {
        NUIFcmUtil fcmUtil = new NUIFcmUtil();
        fcmUtil.initializeFCM(activity, false, (code, message) -> {
            // The token is read only after FCM answers, and pushTokenListener gets it before any
            // registration starts; it may be empty.
            String token = fcmUtil.getRegistrationToken(activity);
            if (pushTokenListener != null) {
                pushTokenListener.onResult(token);
            }
            // Shared by the register and unregister paths; toToyResult turns a null error into
            // success for gcmListener.
            kotlin.jvm.functions.Function1<NUIError, Unit> done = error -> {
                if (gcmListener != null) {
                    gcmListener.onResult(toToyResult(error));
                }
                return Unit.INSTANCE;
            };
            // isEnabled false takes priority over FCM's answer: the registration is dropped even
            // when FCM failed or gave no token.
            if (!isEnabled) {
                NUIPush.getInstance().unregisterPush(activity, done);
            } else if (code == 0 && !token.isEmpty()) {
                NUIPush.getInstance().registerPush(activity, token, done);
            } else if (gcmListener != null) {
                gcmListener.onResult(new NXToyResult(code, message, message));
            }
            return Unit.INSTANCE;
        });
        NUIPush.getInstance().onPushClick(activity);
    }

    public void registerPush(@Nullable NPListener listener) {
        // Reads the helper's current token directly, without starting FCM; an empty token is
        // passed to registerPush as it is.
        String token = new NUIFcmUtil().getRegistrationToken(applicationContext);
        NUIPush.getInstance().registerPush(applicationContext, token, error -> {
            if (listener != null) {
                listener.onResult(toToyResult(error));
            }
            return Unit.INSTANCE;
        });
    }

    public void unregisterPush(@Nullable NPListener listener) {
        NUIPush.getInstance().unregisterPush(applicationContext, error -> {
            if (listener != null) {
                listener.onResult(toToyResult(error));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * A null error means success with an empty message; otherwise the error's standard code,
     * message and detail are copied.
     */
    private static NXToyResult toToyResult(@Nullable NUIError error) {
        if (error == null) {
            return new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "");
        }
        return new NXToyResult(error.getStandardErrorCode(), error.getStandardErrorMessage(), error.getStandardErrorDetail());
    }

    public void getDeviceNotificationStatus(@NonNull Activity activity, @NonNull NXPDeviceNotificationStatusListener listener) {
        int code = NUIPush.getInstance().getDeviceNotificationStatus(activity).getCode();
        // A code with no matching status gives null, which is reported as Unknown.
        NPDeviceNotificationStatus status = NPDeviceNotificationStatus.getStatus(code);
        listener.onResult(status == null ? NPDeviceNotificationStatus.Unknown : status);
    }

    /**
     * Opens the system's notification settings; the listener gets the status as it stands now.
     */
    public void openDeviceNotificationSettings(@NonNull Activity activity, @NonNull NXPDeviceNotificationStatusListener listener) {
        NUIPush.getInstance().openDeviceNotificationSettings(activity);
        // The status is read right after the settings screen opens, before the user can change
        // anything there.
        getDeviceNotificationStatus(activity, listener);
    }

    // ===== instant messages (livestream) =====

    public void registerInstantMessage(@NonNull String channel, @Nullable NPInstantMessageListener listener) {
        // A null listener registers the channel with a null handler, so events on it reach no one.
        NXPLivestream.INSTANCE.registerEvent(channel, listener == null ? null : (eventName, body) -> {
            NPInstantMessageResult result = new NPInstantMessageResult();
            result.getResult().setEventName(eventName);
            result.getResult().setBody(body);
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void subscribeInstantMessage(@Nullable List<?> streams) {
        if (streams != null) {
            for (Object stream : streams) {
                // Each element goes through String.valueOf: an Integer 12 gives "12", but a Double
                // 12.0, as Gson reads numbers, gives "12.0", and a null element gives "null".
                NXPLivestream.INSTANCE.subscribe(String.valueOf(stream));
            }
        }
    }

    public void unsubscribeInstantMessage(@Nullable List<?> streams) {
        if (streams != null) {
            for (Object stream : streams) {
                NXPLivestream.INSTANCE.unsubscribe(String.valueOf(stream));
            }
        }
    }

    // ===== store =====

    private static final NPStore store = new NPStore();

    public void billingPayment(@NonNull NXPPaymentInfo paymentInfo, @NonNull Activity activity, @NonNull NPListener listener) {
        // The store's Kotlin callback is adapted to the listener and returns Unit; the other store
        // calls below follow the same pattern.
        store.requestPayment(activity, paymentInfo, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void billingPaymentV2(@NonNull NXPPaymentInfoV2 paymentInfo, @NonNull Activity activity, @NonNull NPListener listener) {
        store.requestPaymentV2(activity, paymentInfo, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void billingRequestProducts(@NonNull List<String> productIds, @NonNull NPListener listener) {
        store.requestProduct(applicationContext, productIds, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void billingRestore(@Nullable NXPRestoreInfo restoreInfo, boolean showProgressIndicator, @Nullable Activity activity,
                               @NonNull NPListener listener) {
        // The activity and the restore info may both be null here; the store decides what to do
        // without them.
        store.restore(activity, restoreInfo, showProgressIndicator, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    /**
     * Ends a purchase that the game's server has delivered, by its stamp token.
     */
    public void billingFinishForServerless(@NonNull String stampToken, @NonNull NPListener listener) {
        store.finish(stampToken, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void checkPurchasableItem(@NonNull String itemCode, @NonNull NXPBillingCheckPurchasableItemListener listener) {
        store.checkPurchasableItem(itemCode, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void setOutOfAppPurchasesObserver(@NonNull NXPBillingOutOfAppPurchasesObserver observer) {
        // The observer is registered with the application context, so it is not tied to any
        // activity.
        store.setOutOfAppPurchaseObserver(applicationContext, observer);
    }

    public void openPaymentMethodsManagement(@NonNull Activity activity) {
        store.openPaymentMethodsManagement(activity);
    }

    public void openSubscriptionManagement(@NonNull Activity activity, @Nullable String productId) {
        store.openSubscriptionManagement(activity, productId);
    }

    public void requestStoreReview(@NonNull Activity activity) {
        store.requestStoreReview(activity);
    }

    public String getStoreType() {
        // Read from the app configuration, not from the store object.
        return NXPApplicationConfigManager.getInstance().getStoreType();
    }

    // ===== Kakao =====

    /**
     * Map values from a game's JSON (numbers, booleans) as the strings the Kakao and meta info
     * requests send.
     */
    @Nullable
    private static Map<String, String> toStringMap(@Nullable Map<String, ?> map) {
        // A null map stays null; each caller decides whether to pass null on or to substitute an
        // empty map.
        if (map == null) {
            return null;
        }
        Map<String, String> strings = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            // Examples: 40.0 gives "40", and 1.0E20 gives "100000000000000000000" instead of
            // "1.0E20". 1.5 fails the test and stays "1.5". NaN and the infinities also fail the
            // modulo test and keep their Double text.
            if (value instanceof Double && (Double) value % 1 == 0) {
                // Gson reads every JSON number as a Double: a whole one stays whole (40, not 40.0)
                value = BigDecimal.valueOf((Double) value).toBigInteger();
            }
            // Strings, booleans and other values go through String.valueOf, so true gives "true";
            // a null value stays null in the new map.
            strings.put(entry.getKey(), value == null ? null : String.valueOf(value));
        }
        return strings;
    }

    public void connectKakao(@NonNull Activity activity, @NonNull NXPKakaoConnectionListener listener) {
        NXPKakaoSocialManager.getInstance().connect(activity, listener);
    }

    public void connectKakao(@NonNull Activity activity, String worldId, String characterId, @Nullable Map<String, ?> metaInfo,
                             @Nullable NXPGameMetaInfoListener gameMetaInfoListener, @NonNull NXPKakaoConnectionListener listener) {
        // Only metaInfo is converted; the world and character ids pass through unchanged.
        NXPKakaoSocialManager.getInstance().connect(activity, worldId, characterId, toStringMap(metaInfo), gameMetaInfoListener, listener);
    }

    public void disconnectKakao(@NonNull Activity activity, @Nullable NPListener listener) {
        NXPKakaoSocialManager.getInstance().disconnect(activity, listener);
    }

    public void getKakaoConnectionStatus(@NonNull Activity activity, @NonNull NXPKakaoConnectionStatusListener listener) {
        NXPKakaoSocialManager.getInstance().getConnectionStatus(activity, listener);
    }

    public void getKakaoFriends(@NonNull NXPKakaoFriendsListener listener) {
        NXPKakaoSocialManager.getInstance().getFriends(applicationContext, listener);
    }

    public void getKakaoUserInfo(@NonNull Activity activity, @NonNull NXPKakaoUserInfoListener listener) {
        NXPKakaoSocialManager.getInstance().getUserInfo(activity, listener);
    }

    @Nullable
    public NXPKakaoOptions getKakaoOptions() {
        return NXPKakaoSocialManager.getInstance().getOptions();
    }

    public void setKakaoOptions(@NonNull NXPKakaoOptions options) {
        NXPKakaoSocialManager.getInstance().setOptions(options);
    }

    public boolean isKakaoConnectionSupported() {
        return NXPKakaoSocialManager.getInstance().isConnectionSupported();
    }

    public void sendKakaoInviteMessage(@NonNull Activity activity, @NonNull String templateId, @Nullable Map<String, ?> templateArgs,
                                       @Nullable NPListener listener) {
        Map<String, String> args = toStringMap(templateArgs);
        // A null args map becomes an empty map for the invite, while
        // sendKakaoGuildChatTemplateMessage passes a null map on as null.
        NXPKakaoSocialManager.getInstance().sendInviteMessage(activity, templateId, args == null ? new HashMap<>() : args, listener);
    }

    public void showKakaoMessageSettings(@NonNull Activity activity, @NonNull NXPKakaoMessageSettingsListener listener) {
        NXPKakaoSocialManager.getInstance().showKakaoMessageSettings(activity, listener);
    }

    public void openKakaoTalkChattingTab(@NonNull Activity activity, @Nullable NPListener listener) {
        NXPKakaoSocialManager.getInstance().openKakaoTalkChattingTab(activity, listener);
    }

    public void createKakaoGuildChat(@NonNull Activity activity, String guildId, String guildName, String nickname,
                                     String worldId, String guildImageUrl, String guildDescription, String profileImageUrl,
                                     @Nullable NXPCreateKakaoGuildChatListener listener) {
        NXPKakaoSocialManager.getInstance().createGuildChat(activity, guildId, guildName, nickname, worldId, guildImageUrl,
                guildDescription, profileImageUrl, listener);
    }

    public void joinKakaoGuildChat(@NonNull Activity activity, String guildId, String nickname, String worldId, String profileImageUrl,
                                   @Nullable NPListener listener) {
        NXPKakaoSocialManager.getInstance().joinGuildChat(activity, guildId, nickname, worldId, profileImageUrl, listener);
    }

    public void leaveKakaoGuildChat(@NonNull Activity activity, String guildId, String worldId, @Nullable NPListener listener) {
        NXPKakaoSocialManager.getInstance().leaveGuildChat(activity, guildId, worldId, listener);
    }

    public void deleteKakaoGuildChat(@NonNull Activity activity, String guildId, String worldId, @Nullable NPListener listener) {
        NXPKakaoSocialManager.getInstance().deleteGuildChat(activity, guildId, worldId, listener);
    }

    public void removeKakaoGuildChatUser(@NonNull Activity activity, String kickNpsn, String guildId, String worldId,
                                         @Nullable NPListener listener) {
        NXPKakaoSocialManager.getInstance().removeGuildChatUser(activity, kickNpsn, guildId, worldId, listener);
    }

    public void sendKakaoGuildChatFeedMessage(@NonNull Activity activity, String guildId, String message, String iconImageUrl,
                                              String worldId, @Nullable NPListener listener) {
        NXPKakaoSocialManager.getInstance().sendGuildChatFeedMessage(activity, guildId, message, iconImageUrl, worldId, listener);
    }

    public void sendKakaoGuildChatTemplateMessage(@NonNull Activity activity, String guildId, String templateId,
                                                  @Nullable Map<String, ?> templateArgs, String worldId,
                                                  @Nullable NPListener listener) {
        NXPKakaoSocialManager.getInstance().sendGuildChatTemplateMessage(activity, guildId, templateId, toStringMap(templateArgs),
                worldId, listener);
    }

    public void updateKakaoGuildChatProfile(@NonNull Activity activity, String guildId, String nickname, String worldId,
                                            String profileImageUrl, @Nullable NPListener listener) {
        NXPKakaoSocialManager.getInstance().updateGuildChatProfile(activity, guildId, nickname, worldId, profileImageUrl, listener);
    }

    // ===== games: meta info and cloud saves =====

    public void setGameMetaInfo(@NonNull Activity activity, String worldId, String characterId, @Nullable Map<String, ?> metaInfo,
                                @NonNull NXPGameMetaInfoListener listener) {
        // Converted like the Kakao meta info, so whole JSON numbers arrive without ".0".
        NXPGames.getInstance().setMetaInfo(activity, worldId, characterId, toStringMap(metaInfo), listener);
    }

    public void getGameMetaInfo(@NonNull Activity activity, String worldId, String characterId, @NonNull NXPGameMetaInfoListener listener) {
        // Reads need no conversion; the ids pass straight to the games manager.
        NXPGames.getInstance().getMetaInfo(activity, worldId, characterId, listener);
    }

    public void deleteGameMetaInfo(@NonNull Activity activity, String worldId, String characterId, @NonNull NPListener listener) {
        NXPGames.getInstance().deleteMetaInfo(activity, worldId, characterId, listener);
    }

    public void putCloudSave(@NonNull Context context, @NonNull String key, @NonNull String value, @NonNull NPPutCloudSaveListener listener) {
        NXPGames.getInstance().putCloudSave(context, key, value, (guid, fileKey, createdAt, modifiedAt, error) -> {
            // The error's standard fields give the result's code, message and detail, and the
            // other arguments fill the result set. Both are copied whether or not the call failed.
            listener.onResult(new NPPutCloudSaveResult(error.getStandardErrorCode(), error.getStandardErrorMessage(),
                    error.getStandardErrorDetail(), new NPPutCloudSaveResult.ResultSet(guid, fileKey, createdAt, modifiedAt)));
            return Unit.INSTANCE;
        });
    }

    public void getCloudSave(@NonNull Context context, @NonNull String key, @NonNull NPGetCloudSaveListener listener) {
        NXPGames.getInstance().getCloudSave(context, key, (guid, fileKey, data, createdAt, modifiedAt, error) -> {
            // Same mapping as putCloudSave, with the save's data added to the result set.
            listener.onResult(new NPGetCloudSaveResult(error.getStandardErrorCode(), error.getStandardErrorMessage(),
                    error.getStandardErrorDetail(), new NPGetCloudSaveResult.ResultSet(guid, fileKey, data, createdAt, modifiedAt)));
            return Unit.INSTANCE;
        });
    }

    public void deleteCloudSave(@NonNull Context context, @NonNull String key, @NonNull NPDeleteCloudSaveListener listener) {
        NXPGames.getInstance().deleteCloudSave(context, key, (guid, fileKey, createdAt, modifiedAt, error) -> {
            // Same mapping as putCloudSave; the result set describes the deleted save.
            listener.onResult(new NPDeleteCloudSaveResult(error.getStandardErrorCode(), error.getStandardErrorMessage(),
                    error.getStandardErrorDetail(), new NPDeleteCloudSaveResult.ResultSet(guid, fileKey, createdAt, modifiedAt)));
            return Unit.INSTANCE;
        });
    }

    public void getCloudSaveList(@NonNull Context context, @NonNull NPGetCloudSaveListListener listener) {
        NXPGames.getInstance().getCloudSaveList(context, (saves, error) -> {
            // The Kotlin helper builds the list result from the saves and the error, and calls the
            // listener itself.
            NPGetCloudSaveListListenerKt.convertResult(listener, saves, error);
            return Unit.INSTANCE;
        });
    }

    // ===== account deletion =====

    public boolean canDeleteAccount() {
        // Answered locally by the service, with no listener and no server call here.
        return NXPService.getInstance().canDeleteAccount();
    }

    // ===== policies =====

    public void getPushPolicy(@NonNull NPListener listener) {
        NXPPolicyManager.getInstance().getPushPolicy(applicationContext, listener);
    }

    public void setPushPolicy(@NonNull NPPushPolicies policies, @NonNull NPListener listener) {
        NXPPolicyManager.getInstance().setPushPolicy(applicationContext, policies, listener);
    }

    public void showPushMenu(@NonNull Activity activity, @Nullable NPListener listener) {
        NXPPolicyManager.getInstance().showPolicySettings(activity, listener);
    }

    public void getAdMessagePolicy(@NonNull Activity activity, @NonNull NXPGetAdMessagePolicyListener listener) {
        NXPPolicyManager.getInstance().getAdMessagePolicy(activity, listener);
    }

    public void setAdMessagePolicy(@NonNull Activity activity, boolean enable, @NonNull NPListener listener) {
        NXPPolicyManager.getInstance().setAdMessagePolicy(activity, enable, listener);
    }

    public void getSmsEnabled(@NonNull Activity activity, @NonNull NPListener listener) {
        NXPPolicyManager.getInstance().getSmsEnabled(activity, listener);
    }

    public void showSettlementFund(@NonNull Activity activity, String itemName, @Nullable List<String> itemDetails, String totalPrice,
                                   @Nullable NPListener listener) {
        NXPPolicyManager.getInstance().showFundsSettlement(activity, itemName, itemDetails, totalPrice, listener);
    }

    @Deprecated
    public void showSettlementFund(@NonNull Activity activity, String itemName, String itemPrice, String productId, @Nullable NPListener listener) {
        NXPPolicyManager.getInstance().showFundsSettlement(activity, itemName, itemPrice, productId, listener);
    }

    public void getNexonOpenApiPolicy(@NonNull Activity activity, @NonNull NPGetNexonOpenApiPolicyListener listener) {
        // A new policy object is made for every call, so no state is kept between getting and
        // setting the policy.
        new NPNexonOpenApiPolicy().getPolicy(activity, listener);
    }

    public void setNexonOpenApiPolicy(@NonNull Activity activity, boolean isEnabled, @NonNull NPListener listener) {
        new NPNexonOpenApiPolicy().setPolicy(activity, isEnabled, listener);
    }

    @Deprecated
    public void showSettlementFund(@NonNull Activity activity, String itemName, String itemPrice, @Nullable NPListener listener) {
        // Delegates to the deprecated four-argument form with an empty product id.
        showSettlementFund(activity, itemName, itemPrice, "", listener);
    }

    // ===== board web =====

    public void showWeb(@NonNull Activity activity, @Nullable NXPWebInfo webInfo, @Nullable NPCloseListener closeListener) {
        if (webInfo == null) {
            if (closeListener != null) {
                // A null webInfo never reaches the board manager. The close listener, if there is
                // one, gets PARAMETER_INVALID_ERR instead.
                closeListener.onClose(new kr.co.callalin.npaccount.auth.result.NXToyCloseResult(NXToyErrorCode.PARAMETER_INVALID_ERR.getCode(), "webInfo is null"));
            }
            return;
        }
        NXBoardManager.getInstance().showWeb(activity, webInfo, closeListener);
    }

    @Deprecated
    public void showWeb(@NonNull Activity activity, String title, String url, @Nullable String postData) {
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.setTitle(title);
        webInfo.setPostData(postData);
        // No close listener is passed, so the caller hears nothing when the page closes.
        NXBoardManager.getInstance().showWeb(activity, webInfo, null);
    }

    /**
     * An event page: the event web's own look, without the title bar.
     */
    public void showEventWeb(@NonNull Activity activity, String url) {
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.setEventWeb(true);
        webInfo.setTitleBar(false);
        // The extra true selects the board manager's four-argument showWeb, which showNotice uses
        // too.
        NXBoardManager.getInstance().showWeb(activity, webInfo, true, null);
    }

    public void closeWeb() {
        NXBoardManager.getInstance().closeWeb();
    }

    public void showWeb(@NonNull Activity activity, String title, String url) {
        // Passes a null postData through the deprecated overload.
        showWeb(activity, title, url, null);
    }

    // ===== security, trusted device, event keys =====

    /**
     * The game security module's token of the signed-in user; without a module in use, an error.
     */
    public void getNgsmToken(@NonNull NXPGetNgsmTokenListener listener) {
        NPNexonGameSecurity security = NPNgsFactory.INSTANCE.createNexonGameSecurity();
        // The factory gives null when no security module is in use. The listener then gets
        // NGSM_FEATURE_NOT_SUPPORTED with a localized detail, and no token is requested.
        if (security == null) {
            NXPGetNgsmTokenResult result = new NXPGetNgsmTokenResult();
            result.errorCode = NXToyErrorCode.NGSM_FEATURE_NOT_SUPPORTED.getCode();
            result.errorDetail = NXToyLocaleManager.getInstance(applicationContext).getString(com.callalin.platform.ui.R.string.ngsm_feature_not_supported);
            listener.onResult(result);
            return;
        }
        security.getNgsToken(applicationContext, listener);
    }

    public void setNgsDetect(@NonNull NPNgsListener listener) {
        NPNexonGameSecurity security = NPNgsFactory.INSTANCE.createNexonGameSecurity();
        // Without a module the listener is never called and nothing is reported.
        if (security != null) {
            security.setNgsDetect(listener);
        }
    }

    public void getTrustedDeviceStatus(@NonNull NXPTrustedDeviceStatusListener listener) {
        NXPTrustedDevice.getInstance().requestStatus(listener);
    }

    public void showTrustedDeviceSettings(@NonNull Activity activity, @Nullable NXPTrustedDeviceSettingsListener listener) {
        NXPTrustedDevice.getInstance().showSettings(activity, listener);
    }

    public void setEventKeysUserID(@NonNull String userId) {
        NUIEventKeys.INSTANCE.setUserID(applicationContext, userId);
    }

    public void trackingEvent(@NonNull String eventName) {
        NUIEventKeys.INSTANCE.trackingEvent(applicationContext, eventName);
    }

    public void trackingEvent(@NonNull String eventName, @NonNull Map<String, Object> parameters) {
        NUIEventKeys.INSTANCE.trackingEvent(applicationContext, eventName, parameters);
    }

    // ===== community, cart and plate =====

    public void showCommunity(@NonNull Activity activity, @Nullable kr.co.callalin.npaccount.listener.NPBannerClickListener bannerClickListener,
                              @Nullable NPCloseListener closeListener, @Nullable NPListener listener) {
        kr.co.callalin.npaccount.community.NPCommunity.Companion.showCommunity(activity, bannerClickListener, closeListener, listener);
    }

    /**
     * meta may preselect a board or a thread (keys boardId, threadId).
     */
    public void showCommunity(@NonNull Activity activity, @NonNull Map<String, String> meta,
                              @Nullable kr.co.callalin.npaccount.listener.NPBannerClickListener bannerClickListener,
                              @Nullable NPCloseListener closeListener, @Nullable NPListener listener) {
        kr.co.callalin.npaccount.community.NPCommunity.Companion.showCommunity(activity, meta, bannerClickListener, closeListener, listener);
    }

    public void getCommunityAlarmInfo(@NonNull kr.co.callalin.npaccount.listener.NXPCommunityAlarmInfoListener listener) {
        kr.co.callalin.npaccount.community.NPCommunity.Companion.getCommunityAlarmInfo(applicationContext, listener);
    }

    public void initCart(@NonNull Activity activity, @NonNull String shopId, @NonNull NXPInitCartListener listener) {
        // Every cart call makes a new NPCart, so this class keeps no cart state between calls;
        // only shopId and cartId link the calls.
        new kr.co.callalin.npaccount.cart.NPCart().initCart(activity, shopId, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void addCartItem(@NonNull Activity activity, @NonNull String cartId, @NonNull List<NPCartItem> items, @Nullable NPListener listener) {
        new kr.co.callalin.npaccount.cart.NPCart().addCartItem(activity, cartId, items, result -> {
            // The listener is optional here, unlike in initCart and getCartProductCount.
            if (listener != null) {
                listener.onResult(result);
            }
            return Unit.INSTANCE;
        });
    }

    public void getCartProductCount(@NonNull Activity activity, @NonNull String cartId, @NonNull NXPGetCartProductCountListener listener) {
        new kr.co.callalin.npaccount.cart.NPCart().getCartProductCount(activity, cartId, result -> {
            listener.onResult(result);
            return Unit.INSTANCE;
        });
    }

    public void showCart(@NonNull Activity activity, @NonNull String cartId, @Nullable NPCloseListener closeListener) {
        new kr.co.callalin.npaccount.cart.NPCart().showCart(activity, cartId, closeListener);
    }

    // ===== banners, promotion, notice, show-today and Eve =====

    public void showBanner(@NonNull Activity activity, int groupCode, @NonNull kr.co.callalin.npaccount.listener.NPBannerListener bannerListener) {
        kr.co.callalin.npaccount.promotion.NXBannerManager.getInstance().showBanner(activity, groupCode, bannerListener);
    }

    public void getBanners(int groupCode, @Nullable NPListener listener) {
        kr.co.callalin.npaccount.promotion.NXBannerManager.getInstance().getBanners(groupCode, listener);
    }

    public void showEndingBanner(@NonNull Activity activity, @Nullable kr.co.callalin.npaccount.listener.NPEndingBannerListener endingBannerListener) {
        kr.co.callalin.npaccount.promotion.NXBannerManager.getInstance().showEndingBanner(activity, endingBannerListener);
    }

    public void showToday(@NonNull Activity activity, int channelCode) {
        // Defaults: the don't-show-today option is on, and there is no listener.
        showToday(activity, channelCode, true, null);
    }

    public void showToday(@NonNull Activity activity, int channelCode, boolean useDontShowToday, @Nullable kr.co.callalin.npaccount.listener.NPTodayListener listener) {
        NXBoardManager.getInstance().showToday(activity, channelCode, useDontShowToday, listener);
    }

    public void showEve(@NonNull Activity activity, @NonNull kr.co.callalin.npaccount.eve.NXPEveInfo eveInfo, @Nullable kr.co.callalin.npaccount.listener.NXPEveListener listener) {
        NXBoardManager.getInstance().showEve(activity, eveInfo, listener);
    }

    public void getPromotion(@NonNull Activity activity, String placementId, @NonNull NPListener listener) {
        // Defaults to using cached promotion data.
        getPromotion(activity, placementId, true, listener);
    }

    public void getPromotion(@NonNull Activity activity, String placementId, boolean isCache, @NonNull NPListener listener) {
        kr.co.callalin.npaccount.promotion.NPPromotionManager.getInstance().getPromotion(activity, placementId, isCache, listener);
    }

    public void showPromotion(@NonNull Activity activity, String placementId, boolean useFullscreen, @NonNull NPListener listener) {
        // Passes no display listener; only the final result reaches the caller.
        showPromotion(activity, placementId, useFullscreen, null, listener);
    }

    public void showPromotion(@NonNull Activity activity, String placementId, boolean useFullscreen,
                              @Nullable kr.co.callalin.npaccount.listener.NXPPromotionDisplayListener displayListener, @NonNull NPListener listener) {
        kr.co.callalin.npaccount.promotion.NPPromotionManager.getInstance().showPromotion(activity, placementId, useFullscreen, displayListener, listener);
    }

    /**
     * The notice board: the board web page "notice" of the Bolt server.
     */
    public void showNotice(@NonNull Activity activity, @Nullable NPCloseListener closeListener) {
        // The address is the configured Bolt server URL followed by "/web/notice".
        NXPWebInfo webInfo = new NXPWebInfo(NXPApplicationConfigManager.getInstance()
                .getServerURL(com.callalin.core.android.NXPApplicationConfigInterface.ServerType.Bolt) + "/web/notice");
        webInfo.setTitleBar(false);
        NXBoardManager.getInstance().showWeb(activity, webInfo, true, closeListener);
    }

    public void showNotice(@NonNull Activity activity) {
        showNotice(activity, null);
    }

    // ===== auth UI =====

    /**
     * The login selector: the user picks a sign-in type and the listener gets the sign-in result.
     */
    public void login(@NonNull Activity activity, @NonNull NPListener listener) {
        // Stored so that later calls without an activity argument use this activity.
        activityReference = new WeakReference<>(activity);
        NXToyAuthManager.getInstance().showDefaultLoginSelector(activity, listener);
    }

    public void showAccountMenu(@NonNull Activity activity, @NonNull NPListener listener) {
        NXToyAuthManager.getInstance().showAccountMenu(activity, listener);
    }

    // ===== web pages, plate and service =====

    /**
     * A page of the Bolt server's web ("/web/<page>"), the params as its query, in the board web.
     */
    private void showBoltPage(@NonNull Activity activity, String page, @Nullable String title, @Nullable Map<String, Object> params,
                              @Nullable NPCloseListener closeListener) {
        // Example: page "help-center" with params {tab: 2} gives "<Bolt
        // URL>/web/help-center?tab=2". The builder percent-encodes keys and values, so a space
        // becomes "%20".
        android.net.Uri.Builder url = android.net.Uri.parse(NXPApplicationConfigManager.getInstance()
                .getServerURL(com.callalin.core.android.NXPApplicationConfigInterface.ServerType.Bolt) + "/web/" + page).buildUpon();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // String.valueOf turns a null value into the text "null" and a Double 2.0 into
                // "2.0"; the map's iteration order sets the order of the query.
                url.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        NXPWebInfo webInfo = new NXPWebInfo(url.build().toString());
        webInfo.setTitle(title);
        // Shown with no post data and with the default title bar.
        NXBoardManager.getInstance().showWeb(activity, webInfo, closeListener);
    }

    public void showFAQ(@NonNull Activity activity) {
        // No title, no parameters and no close listener.
        showBoltPage(activity, "faq", null, null, null);
    }

    public void showHelpCenter(@NonNull Activity activity, @Nullable Map<String, Object> params, @Nullable NPCloseListener closeListener) {
        showBoltPage(activity, "help-center", null, params, closeListener);
    }

    public void showHelpCenter(@NonNull Activity activity, @Nullable Map<String, Object> params) {
        showHelpCenter(activity, params, null);
    }

    public void showItemProbability(@NonNull Activity activity) {
        showBoltPage(activity, "item-probability", null, null, null);
    }

    public void showNexonCustomerCenter(@NonNull Activity activity, @Nullable Map<String, Object> params, @Nullable NPCloseListener closeListener) {
        showBoltPage(activity, "customer-center", null, params, closeListener);
    }

    public void showAccountSettings(@NonNull Activity activity, @Nullable kr.co.callalin.npaccount.listener.NXPAccountSettingsListener listener) {
        showBoltPage(activity, "account-settings", null, null, result -> {
            if (listener != null) {
                // The close result is wrapped again with the same code, text, detail and request
                // tag. A null listener means the close is not reported.
                listener.onResult(new kr.co.callalin.npaccount.auth.result.NXPToyAccountSettingsResult(result.errorCode, result.errorText, result.errorDetail, result.requestTag));
            }
        });
    }

    /**
     * The game data backup page; the listener gets the page's close result.
     */
    public void showDataBackup(@NonNull Activity activity, @Nullable String title, @Nullable NPListener listener) {
        // The listener's onResult serves as the close listener, so the page's close result arrives
        // as a plain result.
        showBoltPage(activity, "data-backup", title, null, listener == null ? null : listener::onResult);
    }

    public void showDataBackup(@NonNull Activity activity, @Nullable NPListener listener) {
        showDataBackup(activity, null, listener);
    }

    public void showDataRestore(@NonNull Activity activity, @Nullable String title, @Nullable NPListener listener) {
        showBoltPage(activity, "data-restore", title, null, listener == null ? null : listener::onResult);
    }

    public void showDataRestore(@NonNull Activity activity, @Nullable NPListener listener) {
        showDataRestore(activity, null, listener);
    }

    public void showBatchNotice(@NonNull Activity activity, @Nullable NPCloseListener closeListener) {
        com.callalin.platform.ui.board.NUIOperate.Companion.showBatchNotice(activity, (screen, type) -> {
            if (closeListener != null) {
                // Only the screen name is set; the close result's other fields keep their
                // defaults.
                kr.co.callalin.npaccount.auth.result.NXToyCloseResult result = new kr.co.callalin.npaccount.auth.result.NXToyCloseResult();
                result.screenName = screen;
                closeListener.onClose(result);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The user consent of the placement userType: the stored state, else the consent popup's answer.
     */
    public void showUserConsentPopup(@NonNull Activity activity, @NonNull String userType, @NonNull kr.co.callalin.npaccount.listener.NXPUserConsentStateListener listener) {
        com.callalin.platform.ui.board.NUIOperate.Companion.showUserConsentPopup(activity, userType, (state, agreedAt) -> {
            kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult result = new kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult();
            result.getResult().setAgreementStatus(state);
            result.getResult().setAgreedAt(agreedAt);
            listener.onResult(result);
            return Unit.INSTANCE;
        }, error -> {
            // Failures come through a separate callback and carry the error's code, message and
            // detail instead of a consent state.
            listener.onResult(new kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult(error.getCode(), error.getMessage(), error.getDetail()));
            return Unit.INSTANCE;
        });
    }

    public void getServiceInfo(@NonNull NPListener listener) {
        // The request's answer goes to the listener unchanged.
        com.callalin.core.requestpostman.NXToyRequestPostman.getInstance()
                .postRequest(new kr.co.callalin.npaccount.auth.request.NXToyGetServiceInfoRequest(), listener::onResult);
    }

    public boolean setServiceKey(String serviceKey) {
        // Returns the configuration manager's own answer about whether the key was set.
        return NXPApplicationConfigManager.getInstance().setServiceKey(serviceKey);
    }

    public void setNexonAnalyticsUserInfo(String userIdentifier, String authToken) {
        // The same as setNexonAnalyticsUserExtraInfo with no listener, so no result reaches the
        // caller.
        setNexonAnalyticsUserExtraInfo(userIdentifier, authToken, null);
    }

    public void showPLCC(@NonNull Activity activity, String cardType, @Nullable NPListener listener) {
        // Opened in a custom tab, not in the board web. cardType is percent-encoded, so "a b"
        // becomes "a%20b".
        kr.co.callalin.npaccount.urlcallsettings.NXPUrlCallSettingsManager.getInstance().showCustomTab(activity,
                NXPApplicationConfigManager.getInstance().getServerURL(com.callalin.core.android.NXPApplicationConfigInterface.ServerType.Bolt)
                        + "/web/plcc?cardType=" + android.net.Uri.encode(cardType), listener);
    }

    // ===== sign-in, SNS and membership =====

    /**
     * Sign-in with a membership id and password.
     */
    public void NXLogin(@NonNull Activity activity, String id, char[] password, @NonNull NPListener listener) {
        activityReference = new WeakReference<>(activity);
        // Goes straight to the server sign-in with these credentials, without showing the sign-in
        // dialog; the password array is passed on as given.
        NXToyAuthManager.getInstance().postSignInRequest(new com.callalin.platform.auth.model.NXPProviderAuthenticationInfo(
                com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeNXCom.getValue(), id, password), activity, listener);
    }

    /**
     * Sign-in with a Kakao account the game signed in itself: its id and access token.
     */
    public void loginForKakao(@NonNull Activity activity, String kakaoID, String accessToken, @NonNull NPListener listener) {
        activityReference = new WeakReference<>(activity);
        // The access token becomes a char array for the credentials; a null token throws
        // NullPointerException here, before any request.
        NXToyAuthManager.getInstance().postSignInRequest(new com.callalin.platform.auth.model.NXPProviderAuthenticationInfo(
                com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeKakao.getValue(), kakaoID, accessToken.toCharArray()), activity, listener);
    }

    public void loginByLastNexonSN(@NonNull Activity activity, @NonNull NPListener listener) {
        // Signs in with the last sign-in type stored in the common preferences.
        login(activity, NXToyCommonPreferenceController.getInstance().getLastLoginType(), listener);
    }

    public void getNexonSN(@NonNull Activity activity, boolean isCache, @NonNull NPListener listener) {
        NXToyAuthManager.getInstance().getUserInfo(activity, listener);
    }

    public void resolveAlreadyLoginedUser(@NonNull Activity activity, @NonNull NPListener listener) {
        NXToyAuthManager.getInstance().signInWithPendingAuthenticationInfo(activity, listener);
    }

    public void snsConnect(@NonNull Activity activity, int snsType, @NonNull NPListener listener) {
        NXToyAuthManager.getInstance().connectSns(activity, snsType, listener);
    }

    public void snsDisconnect(@NonNull Activity activity, int snsType, @Nullable NPListener listener) {
        NXToyAuthManager.getInstance().disconnectAuthProvider(snsType, listener);
    }

    public void getSnsConnectionStatus(@NonNull Activity activity, @NonNull NPListener listener) {
        kr.co.callalin.npaccount.auth.result.NXToySnsConnectionStatusResult result =
                new kr.co.callalin.npaccount.auth.result.NXToySnsConnectionStatusResult();
        // Read locally from the auth manager with no server call; the listener is called before
        // this method returns.
        result.result.connectedSnsTypes = NXToyAuthManager.getInstance().getConnectedSnsTypes();
        listener.onResult(result);
    }

    public void getSnsTokenList(@NonNull Activity activity, @NonNull NPListener listener) {
        NXToyAuthManager.getInstance().getSnsTokenList(listener);
    }

    public void getSnsUserInfo(int snsType, @NonNull Activity activity, @NonNull NPListener listener) {
        NXToyAuthManager.getInstance().getSnsUserInfo(snsType, listener);
    }

    /**
     * Parental identity verification of the signed-in user; a failure was shown in a dialog first.
     */
    public void verifyParentalIdentity(@NonNull Activity activity, @NonNull kr.co.callalin.npaccount.listener.NPVerifyParentalIdentityListener listener) {
        new com.callalin.platform.ui.auth.NUIAuth().verifyParentalIdentity(activity, new com.callalin.platform.ui.auth.NUIAuth.VerifyParentalIdentityCallback() {
            @Override
            public void onFailure(@NonNull NUIError error) {
                listener.onResult(new kr.co.callalin.npaccount.auth.result.NPVerifyParentalIdentityResult(error.getCode(), error.getMessage(), error.getDetail()));
            }

            @Override
            public void onSuccess(@NonNull String iivKey) {
                listener.onResult(new kr.co.callalin.npaccount.auth.result.NPVerifyParentalIdentityResult(NXToyErrorCode.SUCCESS.getCode(), ""));
            }
        });
    }

    /**
     * One selector per NPAccount instance, reused by every showPlayNowCode call.
     */
    private final kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector playNowSelector = new kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector();

    /**
     * The PlayNow code page; the listener hears when it closes.
     */
    public void showPlayNowCode(@NonNull Activity activity, @Nullable NPCloseListener listener) {
        playNowSelector.showPlayNowCode(activity, () -> {
            if (listener != null) {
                listener.onClose(new kr.co.callalin.npaccount.auth.result.NXToyCloseResult());
            }
        });
    }

    // ===== Play Games, Facebook, Crashlytics =====

    private static kr.co.callalin.android.sns.NPAuthListener toGameListener(@Nullable NPListener listener) {
        // Adapts the listener to the game platform's listener type.
        return kr.co.callalin.npaccount.sns.NXPGameCenterManager.toAuthListener(listener);
    }

    private static kr.co.callalin.android.sns.google.NPGoogleGame googleGame(@NonNull Activity activity) {
        // Every game-platform call goes through this lookup, with whichever activity the caller
        // gives.
        return kr.co.callalin.npaccount.sns.NXPGameCenterManager.getInstance().getGoogleGame(activity);
    }

    public void connectGamePlatform(@NonNull Activity activity, @NonNull NPListener listener) {
        kr.co.callalin.npaccount.sns.NXPGameCenterManager.getInstance().connect(activity, listener);
    }

    public void disconnectGamePlatform(@NonNull Activity activity, @Nullable NPListener listener) {
        googleGame(activity).disconnect(toGameListener(listener));
    }

    public void logoutGamePlatform(@Nullable NPListener listener) {
        // Uses the remembered activity, so it depends on an earlier call having stored one;
        // getPlayerStats and getFriends do the same.
        googleGame(getActivity()).logout(applicationContext, toGameListener(listener));
    }

    public boolean isEnableGamePlatform() {
        // The game platform counts as enabled when the configuration has a non-blank Play Games
        // app id.
        return com.callalin.core.util.NXStringUtil.isNotBlank(NXPApplicationConfigManager.getInstance().getGoogleGameAppId());
    }

    /**
     * True on Google Play Games for PC, which runs the app in an emulator.
     */
    public boolean isGPGEmulator(@NonNull Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
    }

    public void getPlayerStats(boolean forceReload, @Nullable NPListener listener) {
        googleGame(getActivity()).getPlayerStats(forceReload, toGameListener(listener));
    }

    public void loadAchievementData(@NonNull Activity activity, boolean forceReload, @Nullable NPListener listener) {
        googleGame(activity).loadAchievementData(activity, forceReload, toGameListener(listener));
    }

    public void loadCurrentPlayerLeaderboardScore(@NonNull Activity activity, String leaderBoardID, int timeScope, int collection,
                                                  @Nullable NPListener listener) {
        googleGame(activity).loadCurrentPlayerLeaderboardScore(activity, leaderBoardID, timeScope, collection, toGameListener(listener));
    }

    public void incrementAchievement(@NonNull Activity activity, String achievementID, int steps) {
        googleGame(activity).incrementAchievement(activity, achievementID, steps);
    }

    public void incrementAchievementImmediate(@NonNull Activity activity, String achievementID, int steps, @Nullable NPListener listener) {
        googleGame(activity).incrementAchievementImmediate(activity, achievementID, steps, toGameListener(listener));
    }

    public void setStepsAchievement(@NonNull Activity activity, String achievementID, int steps) {
        googleGame(activity).setStepsAchievement(activity, achievementID, steps);
    }

    public void setStepsAchievementImmediate(@NonNull Activity activity, String achievementID, int steps, @Nullable NPListener listener) {
        googleGame(activity).setStepsAchievementImmediate(activity, achievementID, steps, toGameListener(listener));
    }

    public void unlockAchievement(@NonNull Activity activity, String achievementID) {
        googleGame(activity).unlockAchievement(activity, achievementID);
    }

    public void unlockAchievementImmediate(@NonNull Activity activity, String achievementID, @Nullable NPListener listener) {
        googleGame(activity).unlockAchievementImmediate(activity, achievementID, toGameListener(listener));
    }

    public void showAchievement(@NonNull Activity activity, @Nullable NPListener listener) {
        googleGame(activity).showAchievement(activity, toGameListener(listener));
    }

    public void showAllLeaderBoard(@NonNull Activity activity, @Nullable NPListener listener) {
        googleGame(activity).showAllLeaderBoard(activity, toGameListener(listener));
    }

    public void showLeaderBoard(@NonNull Activity activity, String leaderBoardID, @Nullable NPListener listener) {
        googleGame(activity).showLeaderBoard(activity, leaderBoardID, toGameListener(listener));
    }

    public void submitScore(@NonNull Activity activity, String leaderBoardID, long score) {
        googleGame(activity).submitScore(activity, leaderBoardID, score);
    }

    public void submitScoreImmediate(@NonNull Activity activity, String leaderBoardID, long score, @Nullable NPListener listener) {
        googleGame(activity).submitScoreImmediate(activity, leaderBoardID, score, toGameListener(listener));
    }

    // Crashlytics: each call answers false when the app does not enable Crashlytics.

    public boolean addCrashlyticsLog(String message) {
        // The enabled flag is read on every call; when it is off, nothing reaches Crashlytics and
        // the caller gets false.
        if (!NXPApplicationConfigManager.getInstance().getCrashlyticsEnabled()) {
            return false;
        }
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(message);
        return true;
    }

    public boolean recordCrashlyticsException(Throwable exception) {
        if (!NXPApplicationConfigManager.getInstance().getCrashlyticsEnabled()) {
            return false;
        }
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(exception);
        return true;
    }

    public boolean setCrashlyticsUserID(String userId) {
        if (!NXPApplicationConfigManager.getInstance().getCrashlyticsEnabled()) {
            return false;
        }
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(userId);
        return true;
    }

    public boolean setCrashlyticsCustomKey(String key, String value) {
        if (!NXPApplicationConfigManager.getInstance().getCrashlyticsEnabled()) {
            return false;
        }
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        return true;
    }

    public boolean setCrashlyticsCustomKey(String key, boolean value) {
        // The typed forms turn the value into text and share the String form's enabled check: true
        // gives "true", 3.5f gives "3.5" and 7L gives "7".
        return setCrashlyticsCustomKey(key, Boolean.toString(value));
    }

    public boolean setCrashlyticsCustomKey(String key, int value) {
        return setCrashlyticsCustomKey(key, Integer.toString(value));
    }

    public boolean setCrashlyticsCustomKey(String key, long value) {
        return setCrashlyticsCustomKey(key, Long.toString(value));
    }

    public boolean setCrashlyticsCustomKey(String key, float value) {
        return setCrashlyticsCustomKey(key, Float.toString(value));
    }

    public boolean setCrashlyticsCustomKey(String key, double value) {
        return setCrashlyticsCustomKey(key, Double.toString(value));
    }

    // share and public IP

    public void commonShare(@NonNull Activity activity, int shareChannel, String title, String message, String picUrl) {
        commonShare(activity, shareChannel, title, message, picUrl, null);
    }

    /**
     * Shares the text (and the picture's address) through the system share sheet.
     */
    public void commonShare(@NonNull Activity activity, int shareChannel, String title, String message, String imgPath,
                            @Nullable NPListener listener) {
        String text = com.callalin.core.util.NXStringUtil.isNotBlank(imgPath) ? message + "\n" + imgPath : message;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
        // Success means only that the chooser started, not that the user shared anything, because
        // startActivity returns before the user chooses.
        NXToyResult result = new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "");
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (android.content.ActivityNotFoundException e) {
            // With no app to handle the intent, the result is UNSUPPORTED, with the exception's
            // message as both text and detail.
            result = new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), e.getMessage(), e.getMessage());
        }
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void getPublicIP(@NonNull NPListener listener) {
        // The request carries the session's auth credential; its answer goes to the listener
        // unchanged.
        com.callalin.core.requestpostman.NXToyRequestPostman.getInstance().postRequest(
                new kr.co.callalin.npaccount.auth.request.NXPGetPublicIPRequest(NXToySessionManager.getInstance().getAuthRequestCredential()),
                listener::onResult);
    }

    // ===== engine bridge =====
    // the engine bridge's members: Facebook, OTP, Nexon SN, Eve, PLCC and game platform friends

    private com.facebook.CallbackManager fbCallbackManager;

    /**
     * The Facebook SDK's answer for the listener; its activity result comes back through
     * onActivityResult under the SDK's request code.
     */
    private <T> com.facebook.FacebookCallback<T> fbCallback(com.facebook.internal.CallbackManagerImpl.RequestCodeOffset requestCode,
                                                            @Nullable NPListener listener) {
        if (fbCallbackManager == null) {
            // One CallbackManager is made on first use and shared by every later Facebook call of
            // this instance.
            fbCallbackManager = com.facebook.CallbackManager.Factory.create();
        }
        // Registered on every call under the Facebook request code, so the result that arrives
        // through onActivityResult reaches this CallbackManager via NPActivityResultManager.
        NPActivityResultManager.getInstance().registerActivityResultCallback(requestCode.toRequestCode(), fbCallbackManager::onActivityResult);
        return new com.facebook.FacebookCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (listener != null) {
                    listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    // A cancel maps to USER_CANCEL; an error maps to UNKNOWN_ERROR with the
                    // exception's message, or "null" when it has none.
                    listener.onResult(new NXToyResult(NXToyErrorCode.USER_CANCEL.getCode(), "canceled"));
                }
            }

            @Override
            public void onError(@NonNull com.facebook.FacebookException error) {
                if (listener != null) {
                    listener.onResult(new NXToyResult(NXToyErrorCode.UNKNOWN_ERROR.getCode(), String.valueOf(error.getMessage())));
                }
            }
        };
    }

    /**
     * Asks the user for more Facebook permissions: read permissions, publish permissions when
     * permissionType is 1.
     */
    public void fbAddPermission(@NonNull Activity activity, @Nullable List<String> permissions, int permissionType, @Nullable NPListener listener) {
        com.facebook.login.LoginManager loginManager = com.facebook.login.LoginManager.getInstance();
        // This must run before registerCallback: the first call creates fbCallbackManager, which
        // would otherwise still be null there.
        com.facebook.FacebookCallback<com.facebook.login.LoginResult> callback = fbCallback(com.facebook.internal.CallbackManagerImpl.RequestCodeOffset.Login, listener);
        loginManager.registerCallback(fbCallbackManager, callback);
        // A null list asks for no extra permissions but still opens the login flow.
        List<String> requested = permissions == null ? new ArrayList<>() : permissions;
        if (permissionType == 1) {
            loginManager.logInWithPublishPermissions(activity, requested);
        } else {
            loginManager.logInWithReadPermissions(activity, requested);
        }
    }

    /**
     * Shares the link with the message as its quote in Facebook's share dialog (the title and picture
     * come from the link's page).
     */
    public void fbShare(@NonNull Activity activity, String title, String message, String linkUrl, String pictureUrl, @Nullable NPListener listener) {
        com.facebook.share.widget.ShareDialog dialog = new com.facebook.share.widget.ShareDialog(activity);
        com.facebook.FacebookCallback<com.facebook.share.Sharer.Result> callback = fbCallback(com.facebook.internal.CallbackManagerImpl.RequestCodeOffset.Share, listener);
        dialog.registerCallback(fbCallbackManager, callback);
        // Only the message, as the quote, and the parsed link reach the share content.
        dialog.show(new com.facebook.share.model.ShareLinkContent.Builder()
                .setQuote(message).setContentUrl(android.net.Uri.parse(linkUrl)).build());
    }

    /**
     * The signed-in Facebook user's friends who use the app (at most limit), as the Graph API's JSON
     * array under "friends".
     */
    public void fbGetFriends(int limit, @NonNull NPListener listener) {
        com.facebook.GraphRequest request = com.facebook.GraphRequest.newMyFriendsRequest(com.facebook.AccessToken.getCurrentAccessToken(),
                (friends, response) -> {
                    com.facebook.FacebookRequestError error = response.getError();
                    // An error does not stop the friend list: friends are still added when the
                    // response carries them.
                    kr.co.callalin.npaccount.sns.result.NXPFacebookResult result = error == null
                            ? new kr.co.callalin.npaccount.sns.result.NXPFacebookResult(NXToyErrorCode.SUCCESS.getCode(), "")
                            : new kr.co.callalin.npaccount.sns.result.NXPFacebookResult(error.getErrorCode(), error.getErrorMessage());
                    if (friends != null) {
                        result.result.put("friends", friends.toString());
                    }
                    listener.onResult(result);
                });
        // The request's parameter bundle is read, extended with limit and set back before the
        // request runs.
        android.os.Bundle parameters = request.getParameters();
        parameters.putString("limit", String.valueOf(limit));
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The deferred app link that brought the user to install the app, if any.
     */
    public void fbFetchDeferredAppLink(@NonNull Activity activity, @NonNull NPListener listener) {
        com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(activity, appLinkData -> {
            kr.co.callalin.npaccount.sns.result.NXPFacebookResult result =
                    new kr.co.callalin.npaccount.sns.result.NXPFacebookResult(NXToyErrorCode.SUCCESS.getCode(), "");
            if (appLinkData != null) {
                // Missing link data is still a success, with an empty result map.
                result.result.put("targetUri", String.valueOf(appLinkData.getTargetUri()));
                result.result.put("ref", appLinkData.getRef());
                result.result.put("promotionCode", appLinkData.getPromotionCode());
            }
            listener.onResult(result);
        });
    }

    public void fbLogEvent(String name) {
        com.facebook.appevents.AppEventsLogger.newLogger(applicationContext).logEvent(name);
    }

    public void fbLogEvent(String name, double valueToSum) {
        com.facebook.appevents.AppEventsLogger.newLogger(applicationContext).logEvent(name, valueToSum);
    }

    public void fbLogEvent(String name, String params) {
        com.facebook.appevents.AppEventsLogger.newLogger(applicationContext).logEvent(name, fbParameters(params));
    }

    public void fbLogEvent(String name, double valueToSum, String params) {
        com.facebook.appevents.AppEventsLogger.newLogger(applicationContext).logEvent(name, valueToSum, fbParameters(params));
    }

    public void fbLogPurchase(double purchaseAmount, String currency, String params) {
        // BigDecimal.valueOf uses the double's shortest text, so 0.99 stays 0.99 rather than its
        // binary expansion. Currency.getInstance throws IllegalArgumentException for a code that
        // is not an ISO 4217 currency.
        com.facebook.appevents.AppEventsLogger.newLogger(applicationContext).logPurchase(java.math.BigDecimal.valueOf(purchaseAmount),
                java.util.Currency.getInstance(currency), fbParameters(params));
    }

    public void fbSetIsDebugEnabled(boolean value) {
        com.facebook.FacebookSdk.setIsDebugEnabled(value);
    }

    public void fbActivateApp(@NonNull android.app.Application application) {
        com.facebook.appevents.AppEventsLogger.activateApp(application);
    }

    /**
     * The event's parameters: the engine's JSON object, each value as text.
     */
    private static android.os.Bundle fbParameters(String params) {
        android.os.Bundle bundle = new android.os.Bundle();
        // Null or empty text gives an empty bundle.
        if (params == null || params.isEmpty()) {
            return bundle;
        }
        // Text that is not a JSON object throws here, and the event is not logged.
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(params).getAsJsonObject();
        for (String key : json.keySet()) {
            // Primitives give their plain text, other values their JSON: {"a":1,"b":"x","c":[1]}
            // gives a="1", b="x", c="[1]", and a JSON null gives "null".
            bundle.putString(key, json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : json.get(key).toString());
        }
        return bundle;
    }

    /**
     * The OTP check of the user whose sign-in needed it (enter toy answered NEED_OTP_AUTHENTICATION):
     * the Bolt server's OTP page for that member; the listener gets the page's token, or USER_CANCEL
     * when the page was closed without one.
     */
    public void authenticateOtp(@NonNull Activity activity, @NonNull NPListener listener) {
        NXToySession otpUser = NXToySessionManager.getInstance().getOtpUserSession();
        // Example: a member SN of 123 gives "<Bolt URL>/web/otp?bridge=<encoded
        // scheme>&memberSN=123". The scheme is percent-encoded, and the SN is appended as it is.
        String url = NXPApplicationConfigManager.getInstance().getServerURL(com.callalin.core.android.NXPApplicationConfigInterface.ServerType.Bolt)
                + "/web/otp?bridge=" + android.net.Uri.encode(kr.co.callalin.toy.android.ui.auth.otp.NXPNexonOtp.SCHEME_OTP_AUTH)
                + "&memberSN=" + otpUser.getMemberSNForAutoSignIn();
        new kr.co.callalin.toy.android.ui.auth.otp.NXPNexonOtp().authenticateWithOtp(activity, url,
                new kr.co.callalin.toy.android.ui.auth.otp.NXPNexonOtp.OtpCallback() {
                    @Override
                    public void onComplete(@NonNull kr.co.callalin.toy.android.ui.auth.otp.NXPNexonOtpAuthenticationResult result) {
                        listener.onResult(result);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // A failure carries only the page's error code, with fixed text.
                        listener.onResult(new NXToyResult(errorCode, "otp not authenticated"));
                    }
                });
    }

    /**
     * The Nexon SN of a Nexon account the user signs in to now (the Nexon sign-in without its
     * unregister feature); with excludeCurrentSN the signed-in user's own SN is refused.
     */
    public void getNexonSN(@NonNull Activity activity, String title, String customerWording, boolean excludeCurrentSN, @NonNull NPListener listener) {
        // The SN is read before the new sign-in replaces the session. 0 means there was no earlier
        // user, and then no SN is refused.
        long currentSN = NXToySessionManager.getInstance().getSession().getNexonSn();
        // The flag is written into the activity's intent extras and is not removed here, so it
        // stays for later readers of that intent.
        activity.getIntent().putExtra("featureGetNexonSN", true);
        NXToyAuthManager.getInstance().loginWithType(activity, com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeNXCom.getValue(), result -> {
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onResult(result);
            } else if (excludeCurrentSN && currentSN != 0 && NXToySessionManager.getInstance().getSession().getNexonSn() == currentSN) {
                listener.onResult(new NXToyResult(NXToyErrorCode.INVALID_NPSN.getCode(), "the current Nexon SN"));
            } else {
                // A success continues to the short getNexonSN form, which asks the user info of
                // the new session.
                getNexonSN(activity, false, listener);
            }
        });
    }

    /**
     * The Eve placement's wizard page: the Eve page of the placement with the page id "wizard".
     */
    public void showEveWizard(@NonNull Activity activity, @NonNull kr.co.callalin.npaccount.eve.NXPEveInfo eveInfo, @Nullable kr.co.callalin.npaccount.listener.NXPEveListener listener) {
        // The placement, character, event type, optional info and billing fields are copied from
        // eveInfo, and the page id is set to "wizard".
        showEve(activity, new kr.co.callalin.npaccount.eve.NXPEveInfo.Builder(eveInfo.getPlacementID(), eveInfo.getCharacterID())
                .setPageID("wizard").setEventType(eveInfo.getEventType()).setOptionalInfo(eveInfo.getOptionalInfo())
                .setBillingMeta(eveInfo.getBillingMeta()).setBillingServicePayload(eveInfo.getBillingServicePayload()).build(), listener);
    }

    /**
     * Which of the placements the Eve domain has a page for now.
     */
    public void getVisibleEvePlacements(@Nullable List<String> placements, @NonNull kr.co.callalin.npaccount.listener.NXPGetVisibleEvePlacementsListener listener) {
        // Example: placements [a, b] give "<Eve
        // domain>/eve/placements/visible?placementIDs=a%2Cb", because the joined ids are encoded
        // as one value; null gives an empty value.
        String url = android.net.Uri.parse(NXToyCommonPreferenceController.getInstance().getEveDomain()).buildUpon()
                .appendPath("eve").appendPath("placements").appendPath("visible")
                .appendQueryParameter("placementIDs", placements == null ? "" : String.join(",", placements)).toString();
        // A new OkHttpClient is made for each call. Its callbacks run off the main thread, so
        // deliver posts the result to the UI thread.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull java.io.IOException e) {
                // Any transport failure is reported as NETWORK_UNAVAILABLE with the exception's
                // message.
                deliver(new kr.co.callalin.npaccount.auth.result.NXPGetVisibleEvePlacementsResult(
                        NXToyErrorCode.NETWORK_UNAVAILABLE.getCode(), String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) throws java.io.IOException {
                // The body is read as text and parsed into the result type.
                deliver(com.callalin.core.util.NXJsonUtil.fromObject(response.body().string(),
                        kr.co.callalin.npaccount.auth.result.NXPGetVisibleEvePlacementsResult.class));
            }

            private void deliver(kr.co.callalin.npaccount.auth.result.NXPGetVisibleEvePlacementsResult result) {
                com.callalin.core.util.NXActivityUtil.runOnUiThread(() -> listener.onResult(result));
            }
        });
    }

    /**
     * The PLCC page that showPLCC opens, by card type.
     */
    public void getPLCCInfo(@NonNull Activity activity, @NonNull List<String> cardTypes, @NonNull kr.co.callalin.npaccount.listener.NXPGetUrlCallSettingsListener listener) {
        kr.co.callalin.npaccount.auth.result.NXPGetUrlCallSettingsResult result =
                new kr.co.callalin.npaccount.auth.result.NXPGetUrlCallSettingsResult(NXToyErrorCode.SUCCESS.getCode(), "");
        for (String cardType : cardTypes) {
            // The same URL form as showPLCC; a card type listed twice is written twice under the
            // same key.
            result.result.put(cardType, NXPApplicationConfigManager.getInstance().getServerURL(com.callalin.core.android.NXPApplicationConfigInterface.ServerType.Bolt)
                    + "/web/plcc?cardType=" + android.net.Uri.encode(cardType));
        }
        // Built locally: no server is asked, and the listener is called before this method
        // returns.
        listener.onResult(result);
    }

    /**
     * The game platform's (Play Games) friends of the player: the page after the first when page
     * is above 1.
     */
    public void getFriends(int count, int page, String forID, @Nullable NPListener listener) {
        kr.co.callalin.android.sns.NPAuthListener authListener = toGameListener(listener);
        // Page 1 loads from the start, and any page above 1 asks for the next one; status, message
        // and data go on to the listener, but hasNext does not.
        googleGame(getActivity()).getFriends(applicationContext, page > 1, (status, message, hasNext, data) -> {
            if (authListener != null) {
                authListener.onResult(status, message, data);
            }
        });
    }

    public void getFriends(int count, String forID, @Nullable NPListener listener) {
        // Starts at page 1.
        getFriends(count, 1, forID, listener);
    }

    // ===== base plate =====

    /**
     * The base plate of group: its recipes, each action's result reaching listener (requestTag tells them apart).
     */
    public void showPlate(@NonNull Activity activity, int group, @Nullable Map<String, Object> params,
                          @Nullable kr.co.callalin.npaccount.listener.NPPlateListener listener) {
        // Null params become an empty map, so the plate always gets a map.
        kr.co.callalin.npaccount.plate.NPBasePlate.showPlate(activity, group, params != null ? params : new HashMap<>(), listener);
    }

    /**
     * The base plate with the older listeners: its closing goes to closeListener, every other action's result to
     * plateListener (the plate reports data backup, data restore and unregister results as plain action results).
     */
    public void showPlate(@NonNull Activity activity, int group, @Nullable Map<String, Object> params, @Nullable NPCloseListener closeListener,
                          @Nullable NPListener dataBackupListener, @Nullable NPListener dataRestoreListener, @Nullable NPListener nexonUnregisterListener,
                          @Nullable kr.co.callalin.npaccount.listener.NPPlateListener plateListener) {
        showPlate(activity, group, params, result -> {
            // Only results tagged PlateClosed reach closeListener. With no closeListener, those
            // results go to plateListener like any other action.
            if (result.requestTag == com.callalin.core.requestpostman.constants.NXToyRequestTag.PlateClosed.getValue() && closeListener != null) {
                // A result that is already a close result is passed as it is; otherwise its four
                // fields are copied into a new close result.
                closeListener.onClose(result instanceof kr.co.callalin.npaccount.auth.result.NXToyCloseResult
                        ? (kr.co.callalin.npaccount.auth.result.NXToyCloseResult) result
                        : new kr.co.callalin.npaccount.auth.result.NXToyCloseResult(result.errorCode, result.errorText, result.errorDetail, result.requestTag));
            } else if (plateListener != null) {
                plateListener.onActionPerformedResult(result);
            }
        });
    }

    public void showTermsList(@NonNull Activity activity, String title) {
        kr.co.callalin.npaccount.plate.NPBasePlate.showTermsList(activity, title);
    }

    public void showMyAccount(@NonNull Activity activity, String title) {
        kr.co.callalin.npaccount.plate.NPBasePlate.showMyAccount(activity, title);
    }

    // ===== withdrawal recovery and membership pages =====

    /**
     * Brings back the account whose sign-in answered that its withdrawal is in process, and signs it in again.
     */
    public void recoverUser(@NonNull Activity activity, @NonNull NPListener listener) {
        activityReference = new WeakReference<>(activity);
        // Stored before the recovery, so calls made later find this activity.
        NXToyAuthManager.getInstance().recoverUser(activity, listener);
    }

    /**
     * The membership's real-name verification page; its close is the result.
     */
    public void verifyRealNameForNexonMembership(@NonNull Activity activity, @NonNull NPListener listener) {
        // Uses the member access code stored in the common preferences; the page's close result
        // reaches the listener.
        getNexonCom().verifyRealName(activity, NXToyCommonPreferenceController.getInstance().getNkMemberAccessCode(),
                listener::onResult);
    }

    /**
     * The membership's withdrawal page for the signed-in user; its close is the result.
     */
    public void unregisterNexonMembership(@NonNull Activity activity, @NonNull NPListener listener) {
        // Sends the session's token and the stored access code to the withdrawal page.
        getNexonCom().unregisterNexonMembership(activity, NXToySessionManager.getInstance().getSession().getNptoken(),
                NXToyCommonPreferenceController.getInstance().getNkMemberAccessCode(), listener::onResult);
    }

    /**
     * Signs in with the Naver channel provider, then answers the user's info (with its Nexon SN).
     */
    public void getNexonSNByNaverChannel(@NonNull Activity activity, @NonNull NPListener listener) {
        NXToyAuthManager.getInstance().loginWithType(activity,
                com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeNaverChannel.getValue(), result -> {
                    // A failed sign-in is reported as it is, and no user info is requested.
                    if (result.errorCode != com.callalin.core.requestpostman.constants.NXToyErrorCode.SUCCESS.getCode()) {
                        listener.onResult(result);
                        return;
                    }
                    NXToyAuthManager.getInstance().getUserInfo(activity, listener);
                });
    }

    private kr.co.callalin.android.sns.nxcom.NPNexonCom getNexonCom() {
        // The provider registered for the NXCom type must be an NPNexonCom; any other class throws
        // ClassCastException here.
        return (kr.co.callalin.android.sns.nxcom.NPNexonCom) kr.co.callalin.npaccount.auth.NXPProviderManager.getInstance()
                .getProvider(com.callalin.core.requestpostman.constants.NXToyLoginType.LoginTypeNXCom.getValue());
    }

    // ===== push init answer =====

    /**
     * pushInit's FCM answer (MetaFetchCallback's other kinds): registers the token with the push server and
     * gives it to the listener; when FCM gave none, with FCM's failure code and message.
     */
    public Unit onPushFcmResult(@NonNull NUIFcmUtil fcmUtil, @NonNull NPPushInitializeListener listener, Integer code, String message) {
        String token = fcmUtil.getRegistrationToken(applicationContext);
        // Registration needs FCM success and a token. Its outcome is not waited for, because it
        // gets no callback.
        if (code != null && code == 0 && !token.isEmpty()) {
            NUIPush.getInstance().registerPush(applicationContext, token, null);
        }
        // The listener always gets the token, which is empty when FCM gave none.
        NPPushInitializeResult result = new NPPushInitializeResult(new NPPushInitializeResult.ResultSet(token));
        // A null code neither registers nor sets an error, so the result keeps its default error
        // fields.
        if (code != null && code != 0) {
            result.errorCode = code;
            result.errorText = message;
        }
        listener.onResult(result);
        return Unit.INSTANCE;
    }
}
