/*
 * Keeps one shared instance that caches the logged-in user's trusted device status and opens a web
 * dialog where devices are registered or removed. Status requests and the settings screen both
 * first require a valid session that is not a guest login. They then use the cache or call
 * validateTrustedDevice, which stores the status together with the session's np token. The web
 * page reports events through custom scheme URLs handled by TrustedDeviceActionListener, which
 * update the cached status type, and closing the dialog delivers the cached status to the one
 * pending settings listener. A session observer drops the cache when the token changes, and
 * cleanup() clears all state and rearms a lifecycle callback that runs init() again.
 */
package kr.co.callalin.npaccount.security.device;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationLifeCycleManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.locale.NXPStringResourceReader;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.NXPToySessionObserver;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXApplicationUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.security.NXPSecurityErrorCode;
import com.callalin.core_ktx.security.NXPTrustedDeviceKt;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;

import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceSettingsListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceStatusListener;
import kr.co.callalin.npaccount.security.device.internal.TrustedDeviceError;
import kr.co.callalin.npaccount.security.device.internal.TrustedDeviceStatus;
import kr.co.callalin.npaccount.security.device.internal.TrustedDeviceStatusType;
import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceSettingsResult;
import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceStatusResult;
import kr.co.callalin.npaccount.security.device.result.model.NXPTrustedDeviceStatus;
import kr.co.callalin.npaccount.services.NXPService;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

/**
 * Internal trusted device manager for Nexon Platform Account.
 *
 * <p>Checks and caches the trusted device status of the logged-in user and shows
 * the trusted device settings web dialog (registration and deletion).
 *
 * @see NXPTrustedDeviceStatusResult
 * @see NXPTrustedDeviceSettingsResult
 */
public class NXPTrustedDevice {

    /**
     * Result path of fetchStatus: onSuccess receives the status just cached, onFailure receives
     * the error code, the display message and the detail text (empty for internal errors).
     */
    public interface TrustedDeviceStatusCallback {

        void onSuccess(@NonNull TrustedDeviceStatus trustedDeviceStatus);

        void onFailure(int errorCode, @NonNull String errorMessage, @NonNull String errorReasonMessage);
    }

    /**
     * A Finalizer is provided to explicitly release values from the static reference.
     */
    private static final NXPFinalizer finalizer = new TrustedDeviceFinalizer();
    /**
     * URLs the settings web page loads to report events; showTrustedDeviceSettingsDialog binds
     * them to TrustedDeviceActionListener action numbers (registration 1, deletion 2, close 3).
     */
    private static final String DEVICE_DELETION_SCHEME = "safetydevice://delete";
    private static final String DEVICE_REGISTRATION_SCHEME = "safetydevice://registration";
    private static final String DIALOG_CLOSE_SCHEME = "safetydevice://close";

    // initial state(cached): null
    // get status and caching: fetchStatus()
    // reset cache: cleanupState(), sessionObserver
    @Nullable
    private TrustedDeviceStatus deviceStatus;

    // set from the server response in fetchStatus()
    private int maxDeviceCount;

    // cleanup this on dismiss
    // show()/dismiss()
    private NXPWebDialog settingsDialog;

    // cleanup this on result
    // showSettings()
    @Nullable
    private NXPTrustedDeviceSettingsListener settingListener;

    // NXPApplicationLifeCycleManager.addApplicationLifecycleCallbacks()
    // NXPApplicationLifeCycleManager.removeApplicationLifeCycleCallbacks()
    private NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks applicationLifecycleCallback;

    // initialize on init()
    // getString()
    private NXPStringResourceReader stringResourceReader;

    /**
     * Runs from the constructor and again after each cleanup through the lifecycle callback; it
     * must run before any getMessage call, because cleanupState sets stringResourceReader to null.
     */
    private void init() {
        Context appContext = NXPApplicationManager.getInstance().getApplicationContext();
        stringResourceReader = NXToyLocaleManager.getInstance(appContext);

        NXToySessionManager.getInstance().addToySessionObserver(sessionObserver);
    }

    /**
     * Callback that initializes this instance when the application is created, then unregisters itself.
     */
    private NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks getApplicationLifecycleCallback() {

        // Built lazily and kept in a field so that cleanupState adds the same object that the
        // lambda later removes from inside itself.
        if (applicationLifecycleCallback == null) {
            applicationLifecycleCallback = application -> {
                ToyLog.dd("NXPTrustedDevice.onCreateApplication()");
                init();
                // Unregistering after one run makes init() run once per cleanup rather than on
                // every later application creation.
                NXPApplicationLifeCycleManager.getInstance().removeApplicationLifeCycleCallbacks(applicationLifecycleCallback);
            };
        }

        return applicationLifecycleCallback;
    }

    private NXPTrustedDevice() {
        init();
    }
    /**
     * The instance is built on the first getInstance() call; class initialization makes that
     * construction happen once even with concurrent callers.
     */
    public static class LazyHolder {
        private static final NXPTrustedDevice INSTANCE = new NXPTrustedDevice();

        private LazyHolder() {}
    }

    public static NXPTrustedDevice getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Handle session state changes
     *
     * Accurate login state is essential for fetching the current token.
     * Clear deviceStatus when session state is uncertain.
     */
    private final NXPToySessionObserver sessionObserver = new NXPToySessionObserver() {

        // The cache is kept only while the session's np token equals the token stored with the
        // status; a null session or a different token, such as after logout or an account switch,
        // drops it so the next showSettings fetches from the server.
        private void clearCacheIfNeeded(@Nullable NXToySession toySession) {

            if (deviceStatus == null) {
                return;
            }

            if (toySession == null) {
                deviceStatus = null; // cannot modify deviceStatus, reset
                return;
            }

            final String newToken = toySession.getNptoken();

            if (!newToken.equals(deviceStatus.getNpToken())) {
                deviceStatus = null; // cannot modify deviceStatus, reset
            }
        }

        @Override
        public void onChange(@Nullable NXToySession toySession) {
            clearCacheIfNeeded(toySession);
        }

        @Override
        public void onUpdate(@NonNull NXToySession toySession) {
            clearCacheIfNeeded(toySession);
        }
    };

    /**
     * Releases references of the shared instance and resets its state.
     */
    public static void cleanup() {
        cleanupState();
    }

    /**
     * State is reset field by field on the single instance, so later getInstance() callers see an
     * empty cache and no pending listener.
     */
    private static void cleanupState() {
        final NXPTrustedDevice device = LazyHolder.INSTANCE;
        device.deviceStatus = null;
        device.settingListener = null;
        device.stringResourceReader = null;

        // The field is cleared and the listener is already null before dismiss(), so any close
        // callback that dismissal fires dispatches to no listener and does not touch a stale
        // reference.
        final NXPWebDialog settingsDialog = device.settingsDialog;
        device.settingsDialog = null;
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }

        // Rearms one-shot initialization so the next application creation restores
        // stringResourceReader and the session observer.
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks(device.getApplicationLifecycleCallback());
    }

    /**
     * Static entry points used by TrustedDeviceActionListener; each forwards to the private
     * handler on the given instance.
     */
    public static void onDeviceRegistered(NXPTrustedDevice device, String scheme, String query) {
        device.handleDeviceRegistered(scheme, query);
    }

    public static void onDeviceDeleted(NXPTrustedDevice device, String scheme, String query) {
        device.handleDeviceDeleted(scheme, query);
    }

    public static void onCloseWebView(NXPTrustedDevice device, String scheme, String query) {
        device.handleCloseWebView(scheme, query);
    }

    /**
     * The close result is ignored; every close of the dialog is reported from the cached status.
     */
    public static void onSettingsClosed(NXPTrustedDevice device, NXToyCloseResult result) {
        device.onCloseSettingsDialog();
    }

    /**
     * The field is cleared before the listener is called, so each showSettings request gets at
     * most one result and a new showSettings call from inside the callback is not rejected by the
     * guard.
     */
    private void dispatchSettingsResult(@NonNull NXPTrustedDeviceSettingsResult result) {
        NXPTrustedDeviceSettingsListener settingListener = this.settingListener;
        this.settingListener = null;

        if (settingListener != null) {
            settingListener.onResult(result);
        }
    }

    /**
     * JPPC adds "global/japan", ARENA adds "global/arena" and other environments add nothing, then
     * "mobile/devices" follows; for example ARENA yields <server>/global/arena/mobile/devices.
     */
    private Uri.Builder addPathForSettings(Uri.Builder builder) {

        final NXPService toy = NXPService.getInstance();
        switch (toy.getAuthenticationEnvironment()) {
            case JPPC:
                builder.appendPath("global").appendPath("japan");
                break;

            case ARENA:
                builder.appendPath("global").appendPath("arena");
                break;
        }

        builder.appendPath("mobile").appendPath("devices");

        return builder;
    }

    /**
     * Same environment prefix as addPathForSettings, ending in "mobile/devices/registration".
     */
    private Uri.Builder addPathForRegistration(Uri.Builder builder) {

        final NXPService toy = NXPService.getInstance();
        switch (toy.getAuthenticationEnvironment()) {
            case JPPC:
                builder.appendPath("global").appendPath("japan");
                break;

            case ARENA:
                builder.appendPath("global").appendPath("arena");
                break;
        }

        builder.appendPath("mobile").appendPath("devices").appendPath("registration");

        return builder;
    }

    /**
     * Only dismisses the dialog; no result is dispatched here.
     */
    private void handleCloseWebView(String scheme, String query) {
        ToyLog.dd("close webView");
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
    }

    /**
     * The query carries "key", the uuid of the removed device, and "remain", the number of devices
     * still registered.
     */
    private void handleDeviceDeleted(String scheme, String query) {

        ToyLog.dd("completed to device deletion. queryString:" + query);
        Map<String,String> map = NXStringUtil.parseQueryString(query);

        final String uuid = map.get("key");
        if (NXStringUtil.isNullOrEmpty(uuid)) {
            ToyLog.e("invalid queryString. uuid:" + uuid);
            return;
        }

        // Branch order matters: with maxDeviceCount 5 and a cached CAN_NOT_REGISTER_ANYMORE,
        // remain 4 means this device may register again, so NOT_REGISTERED_DEVICE; otherwise
        // remain 0 gives NOT_REGISTERED_ANY_DEVICE; otherwise a key other than this device's uuid
        // leaves the status unchanged, and this device's uuid gives NOT_REGISTERED_DEVICE.
        final int remainDeviceCount = Integer.parseInt(map.get("remain"));

        // a device was removed while the device limit had been reached
        if (deviceStatus != null && deviceStatus.getType() == TrustedDeviceStatusType.CAN_NOT_REGISTER_ANYMORE && remainDeviceCount == maxDeviceCount - 1) {
            updateDeviceStatusType(TrustedDeviceStatusType.NOT_REGISTERED_DEVICE);
        }

        // no registered device remains
        else if (remainDeviceCount == 0) {
            updateDeviceStatusType(TrustedDeviceStatusType.NOT_REGISTERED_ANY_DEVICE);
        }

        // other device
        else if (!uuid.equals(NXToyCommonPreferenceController.getInstance().getUUID())) {
            // Removing another device while devices remain and the limit case does not apply
            // leaves the cached status as it is.
            return;
        }

        // current device
        else {
            updateDeviceStatusType(TrustedDeviceStatusType.NOT_REGISTERED_DEVICE);
        }
    }

    /**
     * Any registration callback marks this device REGISTERED; the query is not read.
     */
    private void handleDeviceRegistered(String scheme, String query) {
        ToyLog.dd("completed to device registration.");
        updateDeviceStatusType(TrustedDeviceStatusType.REGISTERED);
    }

    /**
     * Keeps the cached token when there is one, otherwise takes the current session's token, so
     * the new status passes the session observer's token comparison.
     */
    private void updateDeviceStatusType(TrustedDeviceStatusType changedStatus) {

        String npToken;

        if (deviceStatus != null) {
            npToken = deviceStatus.getNpToken();
        } else {
            ToyLog.i("trustedDeviceStatus is null. restore from default value");
            npToken = NXToySessionManager.getInstance().getSession().getNptoken();
        }

        deviceStatus = new TrustedDeviceStatus(changedStatus, npToken);
    }

    /**
     * The message is used as both message and reason; the client status is
     * CAN_NOT_REGISTER_ANYMORE only for that error code and UNKNOWN for all others.
     */
    private void dispatchClientError(int errorCode, String errorMessage){
        NXPTrustedDeviceSettingsResult failureResult = new NXPTrustedDeviceSettingsResult(errorCode, errorMessage, errorMessage);

        NXPTrustedDeviceStatus deviceStatusForClient;
        if (errorCode == TrustedDeviceError.CAN_NOT_REGISTER_ANYMORE.getCode()) {
            deviceStatusForClient = NXPTrustedDeviceStatus.CAN_NOT_REGISTER_ANYMORE;
        } else {
            deviceStatusForClient = NXPTrustedDeviceStatus.UNKNOWN;
        }

        failureResult.result.status = deviceStatusForClient;
        dispatchSettingsResult(failureResult);
    }

    // when the device limit is reached, confirming opens the settings to remove a device
    private void handleClientErrorConfirm(int errorCode, Activity activity, Runnable exitAction) {
        // Only reached for the limit error after deviceStatus has been set to
        // CAN_NOT_REGISTER_ANYMORE, so it opens the device list page where a device can be
        // removed; the listener stays pending until that dialog closes.
        if (errorCode == TrustedDeviceError.CAN_NOT_REGISTER_ANYMORE.getCode()) {
            showTrustedDeviceSettingsDialog(activity, deviceStatus.getType(), deviceStatus.getNpToken());
        } else {
            exitAction.run();
        }
    }

    private void dispatchServerError(int errorCode, String errorMessage, String errorReasonMessage){
        NXPTrustedDeviceSettingsResult result = new NXPTrustedDeviceSettingsResult(errorCode, errorMessage, errorReasonMessage);
        NXPTrustedDeviceStatus status = NXPTrustedDeviceStatus.UNKNOWN;
        result.result.status = status;
        dispatchSettingsResult(result);
    }

    /**
     * Confirming runs retryAction and cancelling runs exitAction, so exactly one of them decides
     * how the pending listener is answered.
     */
    private void showAlertDialog(@NonNull Activity activity, @NonNull String errorMessage, @NonNull Runnable retryAction, @NonNull Runnable exitAction) {
        final String confirm = NXToyLocaleManager.getInstance(activity.getApplicationContext()).getString(R.string.confirm);
        final NUIAlertDialog dialog = new NUIAlertDialog(activity);

        dialog.setMessage(errorMessage);
        dialog.setPositiveButton(confirm, view -> retryAction.run());
        dialog.setOnCancelListener(dialog1 -> exitAction.run());

        dialog.show();
    }

    /**
     * Confirm opens settings for the limit error and dispatches the failure for other errors;
     * cancel always dispatches the failure.
     */
    private void handleSettingsClientError(@NonNull Activity activity, @NonNull TrustedDeviceError error) {
        final int errorCode = error.getCode();
        final String errorMessage = error.getMessage(stringResourceReader);
        final Runnable exitAction = () -> dispatchClientError(errorCode, errorMessage);

        showAlertDialog(activity, errorMessage,
                () -> handleClientErrorConfirm(errorCode, activity, exitAction),
                exitAction);
    }

    /**
     * Server errors offer no retry: both buttons dispatch the failure, and the code is appended on
     * its own line, e.g. "message\n(123)".
     */
    private void handleSettingsServerError(@NonNull Activity activity, int errorCode, @NonNull String errorMessage, @NonNull String errorReasonMessage) {
        final Runnable retryAndExitAction = () -> dispatchServerError(errorCode, errorMessage, errorReasonMessage);
        showAlertDialog(activity, errorMessage + "\n(" + errorCode + ")", retryAndExitAction, retryAndExitAction);
    }

    /**
     * Every close is reported as code 0 with empty messages, carrying the cached status, which the
     * scheme handlers may have changed while the page was open.
     */
    private void onCloseSettingsDialog() {
        // default dismiss cancel result, trusted device status is changed by actionPerform(callback) method.

        final NXPTrustedDeviceSettingsResult result = new NXPTrustedDeviceSettingsResult(0, "", "");

        NXPTrustedDeviceStatus status;
        if (deviceStatus == null) {
            // no cached state, and not opened settings.
            ToyLog.e("deviceStatus unknown. cached status is null.");
            status = NXPTrustedDeviceStatus.UNKNOWN;
        }
        else {
            // return the server result that cached when request register or remove
            status = NXPTrustedDeviceStatus.valueOf(deviceStatus.getType().getValue());
        }

        // The public status is looked up by the name that the internal type's getValue returns, so
        // the two enums must share those names.
        result.result.status = status;
        dispatchSettingsResult(result);

        // Cleared after dispatch so that handleCloseWebView and cleanupState do not dismiss a
        // dialog that is already closed.
        settingsDialog = null;
    }

    /**
     * The close listener uses action 0, which is handled by onClose, not by actionPerformed.
     */
    private void showTrustedDeviceSettingsDialog(@NonNull Activity activity, TrustedDeviceStatusType statusType, @NonNull final String npToken) {
        final String webURL = getTrustedDeviceUrlString(activity, statusType);

        NXPWebInfo webInfo = new NXPWebInfo(webURL);
        webInfo.setInSignSSO(true);
        webInfo.setTitleBar(false);
        webInfo.addSchemeAction(DEVICE_REGISTRATION_SCHEME, new TrustedDeviceActionListener(this, 1));
        webInfo.addSchemeAction(DEVICE_DELETION_SCHEME, new TrustedDeviceActionListener(this, 2));
        webInfo.addSchemeAction(DIALOG_CLOSE_SCHEME, new TrustedDeviceActionListener(this, 3));

        settingsDialog = NXPWebDialog.newInstance(activity, webInfo, true);
        settingsDialog.hideBackButton();
        settingsDialog.setCloseListener(new TrustedDeviceActionListener(this, 0));
        settingsDialog.showDialog(activity, "NXPWebDialog");
    }

    /**
     * REGISTERED and CAN_NOT_REGISTER_ANYMORE open the device list with the SHA-256 hex of the
     * uuid as "mid"; every other status opens the registration page with the raw uuid, app name,
     * device model and "Android".
     */
    @NonNull
    private String getTrustedDeviceUrlString(@NonNull Context context, TrustedDeviceStatusType status) {

        final NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();

        final String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();
        final String serverUrl = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.TrustedDevice);
        final String uuid = preference.getUUID();

        Uri url;
        if (status == TrustedDeviceStatusType.REGISTERED || status == TrustedDeviceStatusType.CAN_NOT_REGISTER_ANYMORE) {
            final Uri.Builder settingsBuilder = addPathForSettings(Uri.parse(serverUrl).buildUpon());

            url = settingsBuilder.appendQueryParameter("serviceid", serviceId)
                    .appendQueryParameter("mid", NXStringUtil.getOrEmpty(NXCrypto.sha256HexString(uuid)))
                    .appendQueryParameter("locale", NXToyLocaleManager.getInstance(context).getLocale().getLocaleCode())
                    .build();
        } else {
            final Uri.Builder registerBuilder = addPathForRegistration(Uri.parse(serverUrl).buildUpon());

            // add query parameters
            url = registerBuilder.appendQueryParameter("serviceid", serviceId)
                    .appendQueryParameter("gamename", NXApplicationUtil.getApplicationName(context))
                    .appendQueryParameter("mid", uuid)
                    .appendQueryParameter("model", preference.getDeviceModel())
                    .appendQueryParameter("os", "Android")
                    .appendQueryParameter("locale", NXToyLocaleManager.getInstance(context).getLocale().getLocaleCode())
                    .build();
        }

        return url.toString();
    }

    /**
     * Calls validateTrustedDevice; errors pass through, a null result or an unmapped status code
     * becomes INTERNAL_ERROR with an empty detail, and success caches the status with the current
     * session token and the server's device limit.
     */
    private void fetchStatus(@NonNull TrustedDeviceStatusCallback callback) {
        NXPTrustedDeviceKt.INSTANCE.validateTrustedDevice((result, error) -> {
            if (error != null) { // Fail
                // Only the console-off error clears the cache; other failures keep any cached
                // status.
                if (error.getErrorCode() == NXPSecurityErrorCode.TRUSTED_DEVICE_CONSOLE_OFF.getCode()) {
                    // cache reset
                    deviceStatus = null;
                }

                callback.onFailure(error.getErrorCode(), error.getErrorText(), error.getErrorDetail());
                return null;
            }

            if (result == null) {
                ToyLog.e("TrustedDevice fetchStatus success, response is null");
                final TrustedDeviceError errorCode = TrustedDeviceError.INTERNAL_ERROR;
                callback.onFailure(errorCode.getCode(), errorCode.getMessage(stringResourceReader), "");

                return null;
            }

            final int serverDefinedStatus = result.getResult().getStatus();
            final TrustedDeviceStatusType status = TrustedDeviceStatusType.Companion.from(serverDefinedStatus);

            if (status == null) {
                ToyLog.e("Undefined deviceStatus:" + serverDefinedStatus);
                final TrustedDeviceError errorCode = TrustedDeviceError.INTERNAL_ERROR;
                callback.onFailure(errorCode.getCode(), errorCode.getMessage(stringResourceReader), "");
                return null;
            }

            NXToySession session = NXToySessionManager.getInstance().getValidSession();
            deviceStatus = new TrustedDeviceStatus(status, session.getNptoken());
            // Stored for handleDeviceDeleted, which compares the remaining count against this
            // limit minus one.
            maxDeviceCount = result.getResult().getMaxDeviceCount();

            callback.onSuccess(deviceStatus);

            return null;
        });
    }

    /**
     * Request trusted device status.
     *
     * @param callback callback for the trusted device status result.
     * @see TrustedDeviceStatusType
     */
    public void requestStatus(@NonNull final NXPTrustedDeviceStatusListener callback) {
        // Unlike showSettings, this always asks the server and never answers from the cache,
        // though a successful fetch refreshes it.
        final NXToySession session = NXToySessionManager.getInstance().getValidSession();
        if (session == null) {
            final TrustedDeviceError errorCode = TrustedDeviceError.NEED_TO_LOGIN;
            final NXPTrustedDeviceStatusResult result = new NXPTrustedDeviceStatusResult(errorCode.getCode(), errorCode.getMessage(stringResourceReader));
            result.result.status = NXPTrustedDeviceStatus.UNKNOWN;
            callback.onResult(result);
            return;
        }

        // Where can't validate the login status.
        if(!NXToyLoginType.isMainProviderType(session.getType())){
            // Throw an error when the login status is GuestLogin
            final TrustedDeviceError errorCode = TrustedDeviceError.GUEST_UNSUPPORTED;
            final NXPTrustedDeviceStatusResult result = new NXPTrustedDeviceStatusResult(errorCode.getCode(), errorCode.getMessage(stringResourceReader));
            result.result.status = NXPTrustedDeviceStatus.UNKNOWN;
            callback.onResult(result);
            return;
        }

        fetchStatus(new TrustedDeviceStatusCallback() {

            @Override
            public void onSuccess(@NonNull TrustedDeviceStatus trustedDeviceStatus) {
                NXPTrustedDeviceStatusResult trustedDeviceResult = new NXPTrustedDeviceStatusResult();
                // Maps the internal type to the public enum by the name from getValue.
                trustedDeviceResult.result.status = NXPTrustedDeviceStatus.valueOf(trustedDeviceStatus.getType().getValue());

                ToyLog.dd("return Status original:" + trustedDeviceStatus.getType().getValue() + " result:" + trustedDeviceResult.result.status);
                callback.onResult(trustedDeviceResult);
            }

            @Override
            public void onFailure(int errorCode, @NonNull String errorMessage, @NonNull String errorReasonMessage) {
                final NXPTrustedDeviceStatusResult result = new NXPTrustedDeviceStatusResult(errorCode, errorMessage, errorReasonMessage);
                result.result.status = NXPTrustedDeviceStatus.UNKNOWN;

                callback.onResult(result);
            }
        });
    }

    /**
     * Opens the Trusted Device Settings screen
     * @param activity activity to be used for open a Trusted device Settings dialog.
     * @param listener callback for Trusted device Settings window result.
     *
     */
    @MainThread
    public void showSettings(@NonNull final Activity activity, @Nullable final NXPTrustedDeviceSettingsListener listener) {

        // Another request is still waiting for its result.
        if (settingListener != null) {
            // settings already showing; this request is ignored and its listener will not be called.
            return;
        }

        // Set before the session checks so that the login and guest errors below reach this
        // listener through dispatchClientError.
        settingListener = listener;

        final NXToySession session = NXToySessionManager.getInstance().getValidSession();
        if (session == null) {
            handleSettingsClientError(activity, TrustedDeviceError.NEED_TO_LOGIN);
            return;
        }

        // Where can't validate the login status.

        if(!NXToyLoginType.isMainProviderType(session.getType())){
            // Throw an error when the login status is GuestLogin
            handleSettingsClientError(activity, TrustedDeviceError.GUEST_UNSUPPORTED);
            return;
        }

        // can reuse cached state
        if (deviceStatus != null) {

            // At the limit the user first sees an alert; confirming it opens the device list.
            if (deviceStatus.getType() == TrustedDeviceStatusType.CAN_NOT_REGISTER_ANYMORE) {
                handleSettingsClientError(activity, TrustedDeviceError.CAN_NOT_REGISTER_ANYMORE);
                return;
            }

            showTrustedDeviceSettingsDialog(activity, deviceStatus.getType(), deviceStatus.getNpToken());
            return;
        }

        // there's no cached state, should check server.
        fetchStatus(new TrustedDeviceStatusCallback() {

            @Override
            public void onSuccess(@NonNull TrustedDeviceStatus trustedDeviceStatus) {
                // Same decision as the cached path, applied to the status fetchStatus has just
                // cached.
                if (trustedDeviceStatus.getType() == TrustedDeviceStatusType.CAN_NOT_REGISTER_ANYMORE) {
                    handleSettingsClientError(activity, TrustedDeviceError.CAN_NOT_REGISTER_ANYMORE);
                } else {
                    showTrustedDeviceSettingsDialog(activity, trustedDeviceStatus.getType(), trustedDeviceStatus.getNpToken());
                }
            }

            @Override
            public void onFailure(int errorCode, @NonNull String errorMessage, @NonNull String errorReasonMessage) {
                // No dialog is open yet, so the failure is shown as an alert whose buttons answer
                // the listener.
                handleSettingsServerError(activity, errorCode, errorMessage, errorReasonMessage);
            }
        });
    }

}
