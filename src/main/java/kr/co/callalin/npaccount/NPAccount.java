package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
import kr.co.callalin.npaccount.services.NXPService;
import kr.co.callalin.npaccount.setting.NPOptionManager;
import kr.co.callalin.npaccount.setting.NPOptions;
import kr.co.callalin.toy.listener.NPListener;

/**
 * The account SDK's entry for a game or app: init with the application, initialize (enter toy)
 * with the first activity, then sign-in, user information, logs and settings. Calls answer on the
 * main thread through the given listener.
 */
public class NPAccount {
    private static volatile NPAccount instance;

    /**
     * NXPDisposalUtil finds this field by reflection under the exact name "finalizer".
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    private final Context applicationContext;
    private WeakReference<Activity> activityReference = new WeakReference<>(null);
    private final Map<Integer, NPRuntimePermissionListener> permissionListeners = new ConcurrentHashMap<>();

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
                    NXToyLocaleManager.getInstance(context.getApplicationContext());
                    com.callalin.core_ktx.service.NXPService.INSTANCE.bindService(NXPService.getInstance());
                    instance = new NPAccount(context);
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
        NPAccount account = init(activity.getApplicationContext());
        account.activityReference = new WeakReference<>(activity);
        return account;
    }

    @Nullable
    public static NPAccount getInstance() {
        return instance;
    }

    @Nullable
    public Activity getActivity() {
        return activityReference.get();
    }

    // ===== initialize / maintenance =====

    /**
     * Enter toy: the service settings, the country and the state of a stored sign-in.
     */
    public void initialize(@NonNull Activity activity, @NonNull NXPToyInitializeListener listener) {
        activityReference = new WeakReference<>(activity);
        NXPService.getInstance().enterToy(activity, result -> handleEnterToyResult(activity, listener, result));
    }

    public static void handleEnterToyResult(Activity activity, NXPToyInitializeListener listener, EnterToyResult enterToyResult) {
        listener.onResult(new NXPToyInitialInfoResult(enterToyResult.errorCode, enterToyResult.errorText,
                enterToyResult.errorDetail, enterToyResult.requestTag));
    }

    public void checkMaintenance(@NonNull String gameServerCode, @NonNull NXPCheckMaintenanceListener listener) {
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
        return error == NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode() || error == NXToyErrorCode.INVALID_NPSN.getCode();
    }

    // ===== activity results and permissions =====

    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        NPActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for the permissions not yet granted; with a message, the user reads it first. The
     * listener gets the grant results, at once when all are granted already.
     */
    public void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode,
                                   @Nullable String requestMsg, @NonNull NPRuntimePermissionListener listener) {
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            int[] grantResults = new int[permissions.length];
            listener.onResult(requestCode, permissions, grantResults);
            return;
        }

        permissionListeners.put(requestCode, listener);
        String[] requested = notGranted.toArray(new String[0]);
        if (requestMsg == null || requestMsg.isEmpty()) {
            ActivityCompat.requestPermissions(activity, requested, requestCode);
            return;
        }
        NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
        alertDialog.setMessage(requestMsg);
        alertDialog.setPositiveButton(NXToyLocaleManager.getInstance(applicationContext).getString(com.callalin.platform.ui.R.string.confirm), view -> {
            alertDialog.dismiss();
            ActivityCompat.requestPermissions(activity, requested, requestCode);
        });
        alertDialog.setOnCancelListener(dialog -> ActivityCompat.requestPermissions(activity, requested, requestCode));
        alertDialog.show();
    }

    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        NPRuntimePermissionListener listener = permissionListeners.remove(requestCode);
        if (listener != null) {
            listener.onResult(requestCode, permissions, grantResults);
        }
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
            if (error.getErrorCode() == NXToyErrorCode.SUCCESS.getCode() && !countryCode.isEmpty()) {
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
                listener.onResult(new NXPToyIDFVResult(NXToyErrorCode.SUCCESS.getCode(), idValue));
            }

            @Override
            public void onFailureGetAppSetId(int errorCode, @NonNull String errorMessage) {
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
        NXToyAuthManager.getInstance().loginWithType(activity, loginType, listener);
    }

    public void logout(@Nullable NPListener listener) {
        NXToyAuthManager.getInstance().logout(getActivity(), listener);
    }

    /**
     * Sign-out the user asked for (with the logout popup when the app enables it).
     */
    public void signOut(@NonNull Activity activity, @NonNull NPSignOutListener listener) {
        NXToyAuthManager.getInstance().signOut(activity, (session, logoutError) -> handleSignOutResult(this, listener, session, logoutError));
    }

    public static void handleSignOutResult(NPAccount npAccount, NPSignOutListener listener, NXToySession session, @Nullable LogoutError logoutError) {
        if (logoutError == null) {
            listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
            return;
        }
        String message = logoutError.getMessage(NXToyLocaleManager.getInstance(npAccount.applicationContext));
        listener.onResult(new NXToyResult(logoutError.code, message, message));
    }

    public int getLoginType() {
        return NXToySessionManager.getInstance().getSession().getType();
    }

    public void getUserInfo(@NonNull NPListener listener) {
        NXToyAuthManager.getInstance().getUserInfo(null, listener);
    }

    public void getUserInfo(@NonNull Activity activity, @NonNull NPListener listener) {
        NXToyAuthManager.getInstance().getUserInfo(activity, listener);
    }

    public void unregisterService(@NonNull NPListener listener) {
        NXToyAuthManager.getInstance().unregisterService(listener);
    }

    public void getGuestBackupCode(@NonNull NXPToyCreateMGTokenListener listener) {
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
        return listener == null ? null : listener::onResult;
    }

    public boolean sendLog(String key, String logMessage) {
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
}
