/*
 * Runs the start-up enter handshake with the server and exposes the service settings it returns.
 * enterToy waits for an advertising id. It then either replays a stored maintenance or busy
 * response that has not expired, or sends a fresh enter request. Either way,
 * handleEnterToyResultResponse saves the returned service data into this singleton and shared
 * preferences, then pushes the result through a chain of listener decorators that may show a
 * dialog, connect an account, ping the network, check OTP state or sign the user out. The chain
 * ends in handleEnterToyResult, which hands the result to the one stored callback, while the query
 * methods read the saved fields and return defaults until a result is saved.
 */
package kr.co.callalin.npaccount.services;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXPBoltRequestPostmanCache;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.service.INXPService;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.games.Games;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.analytics.livestream.NUILivestream;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.push.NUIUserActivityDetection;
import com.callalin.platform.ui.push.NUIUserActivitySharedPreference;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.Unit;

import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.mdev.android.util.NXAdsUtil;
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.NXPProviderManager;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.request.NXPCheckMaintenanceRequest;
import kr.co.callalin.npaccount.auth.request.NXToyEnterToyRequest;
import kr.co.callalin.npaccount.auth.result.NXToyGetUserSecurityInfoResult;
import kr.co.callalin.npaccount.auth.result.internal.CheckMaintenanceResult;
import kr.co.callalin.npaccount.auth.result.internal.EnterToyResult;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPLivestreamUsage;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPMethinksUsage;
import kr.co.callalin.npaccount.auth.result.model.NXPToyInSign;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.auth.result.model.NXToyService;
import kr.co.callalin.npaccount.auth.util.NXPIdentifierUtil;
import kr.co.callalin.npaccount.ping.NXPToyPing;
import kr.co.callalin.npaccount.services.internal.EnterToyResultCache;
import kr.co.callalin.npaccount.sns.NXPGameCenterManager;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.toy.listener.NPListener;

public class NXPService  implements INXPService {

    /**
     * Sign-in options from the last saved enter result; null before the first result and after the
     * finalizer runs, which makes both simple sign-up queries return false.
     */
    @Nullable
    private NXPToyInSign inSign;

    /**
     * Service settings from the last saved enter result; every feature query below checks it for
     * null and falls back to a default (false, UNKNOWN, an empty string or a zero usage object).
     */
    @Nullable
    private NXToyService currentService;

    /**
     * Receives the final enter result after the whole decorator chain has run, whether it came
     * from the server or from the stored maintenance response.
     */
    public interface EnterToyCallback {
        void onResult(EnterToyResult result);
    }

    /**
     * Receives the maintenance check outcome, including validation failures that checkMaintenance
     * reports before any request is sent.
     */
    public interface CheckMaintenanceCallback {
        void onResult(CheckMaintenanceResult result);
    }

    /**
     * Single pending callback slot: a second enterToy call before the first finishes replaces it,
     * and handleEnterToyResult clears it before invoking, so each stored callback runs at most
     * once.
     */
    private EnterToyCallback enterToyCallback;

    /**
     * Application context taken from the activity in enterToy, so the singleton keeps no reference
     * to the activity itself; cleared by the finalizer.
     */
    @Nullable
    private Context applicationContext;

    /**
     * Set in enterToy and handed to the OTP decorator, which uses it for the security info
     * lookups.
     */
    private NXToyAuthManager authManager;

    /**
     * Set in enterToy; getAuthenticationEnvironment and signOutOnFailure read it, and both are
     * reached only after enterToy has run, because currentService only becomes non-null through
     * the enter flow.
     */
    private NXToyLocaleManager localeManager;

    /**
     * Private so that getInstance is the only way to reach the shared instance.
     */
    private NXPService(){}

    public static NXPService getInstance(){
        return NXPService.LazyHolder.INSTANCE;
    }

    /**
     * Holder class: the JVM creates INSTANCE on first access to LazyHolder, and class
     * initialisation guarantees that this happens once even when several threads call getInstance
     * together.
     */
    public static class LazyHolder {
        private static final NXPService INSTANCE = new NXPService();

        private LazyHolder() {}
    }

    /**
     * Must run before the query methods return real values. It records the callback and managers,
     * optionally drops the stored user, and continues only once an advertising id exists: at once
     * if one is cached, otherwise after the asynchronous fetch calls back.
     */
    public void enterToy(@NonNull Activity activity, EnterToyCallback callback){
        this.enterToyCallback = callback;
        applicationContext = activity.getApplicationContext();
        authManager = NXToyAuthManager.getInstance();
        localeManager = NXToyLocaleManager.getInstance(applicationContext);

        // The user is dropped before the enter request, so the decorators that later read the
        // session see the state after removal.
        if (NXPApplicationConfigManager.getInstance().getDeleteUserOnInitialize()) {
            NXToySessionManager.getInstance().onUpdateUser(null);
        }

        if(NXStringUtil.isNotEmpty(NXAdsUtil.getCachedAdvertisingId())){
            requestEnterToyCache(activity);
        }else{
            // The fetch callback only resumes the flow; its result is not inspected.
            NXAdsUtil.getAdvertisingIdAfterCaching(applicationContext,
                    result -> requestEnterToyCacheForResult(activity, result));
        }
    }

    /**
     * Adapter for the advertising id fetch. The fetch result is discarded, so the enter flow
     * continues whatever the fetch outcome was.
     */
    private void requestEnterToyCacheForResult(Activity activity, NXToyResult result){
        requestEnterToyCache(activity);
    }

    /**
     * Replays a stored maintenance or busy response while it is still fresh, so the server is not
     * asked again during that window. Otherwise it deletes the stale entry and sends a real
     * request.
     */
    private void requestEnterToyCache(@NonNull Activity activity){
        final NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
        final String enterToyResultJsonStringCache = preferenceController.getCacheEnterToyResultJsonString();

        if (!NXStringUtil.isNullOrBlank(enterToyResultJsonStringCache)) {
            final EnterToyResultCache enterToyResultCache = NXJsonUtil.fromObject(
                    enterToyResultJsonStringCache, EnterToyResultCache.class);

            // The cache is used only while its next-sending time is still ahead of the clock; e.g.
            // a next-sending time 5000 ms past now replays the cached result, and the log prints
            // that 5000 ms remainder.
            if (enterToyResultCache.getNextSendingTime() > System.currentTimeMillis()) {
                ToyLog.it(NXPIntegrationTestCode.Maintenance,
                        "Maintenance. Remain response cache expire millisecond time is "
                                + (enterToyResultCache.getNextSendingTime() - System.currentTimeMillis())
                                + ", country is "
                                + NXToyCommonPreferenceController.getInstance().getCountry());

                // Same final handler as the network path, so cached and fresh results reach the
                // caller the same way.
                final NPListener cacheHandler = (response) -> {
                    handleEnterToyResult(response);
                };

                handleEnterToyResultResponse(activity,
                    NXJsonUtil.fromObject(enterToyResultCache.getEnterToyResultJsonString(),
                            EnterToyResult.class),
                    cacheHandler);

                // Returning here keeps the network request from also running and producing a
                // second result.
                return;
            } else {
                // An expired entry is deleted so later calls go straight to the server until a new
                // maintenance response is stored.
                preferenceController.removeCacheEnterToyResultJsonString();
            }
        }

        requestEnterToy(activity);
    }

    /**
     * Reads the carrier codes, starts the social manager for this activity, and posts the enter
     * request built from the numeric codes; the response goes through the same decorator chain as
     * a cached one.
     */
    private void requestEnterToy(@NonNull Activity activity) {
        final NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();

        String mcc = NXPTelephonyUtil.getMcc(applicationContext);
        String mnc = NXPTelephonyUtil.getMnc(applicationContext);

        int nMnc = 0;
        int nMcc = 0;

        // Both codes stay 0 if either one fails to parse.
        try{
            int parsedMnc = mnc == null ? 0 : Integer.parseInt(mnc);
            nMcc = mcc == null ? 0 : Integer.parseInt(mcc);
            nMnc = parsedMnc;
        }catch (Exception e){}

        // The raw strings are stored even when parsing failed, so the preferences may hold a value
        // while the request carried 0.
        preferenceController.setMNC(mnc);
        preferenceController.setMCC(mcc);

        NXPKakaoSocialManager.getInstance().startKakao(activity);

        NXToyEnterToyRequest enterToyRequest = new NXToyEnterToyRequest(nMnc, nMcc);

        // The response is cast straight to EnterToyResult; the postman is expected to deliver that
        // type for this request.
        NXToyRequestPostman.getInstance().postRequest(enterToyRequest, (response) -> {
            final EnterToyResult enterToyResult = (EnterToyResult) response;

            switch (NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(
                    enterToyResult.errorCode)) {
                // Maintenance and too-busy answers are saved with the current time so that
                // requestEnterToyCache can replay them on the next start; any other error code
                // leaves the cache untouched.
                case TOYSERVER_CONSOLE_MAINTENANCE:
                case TOYSERVER_TOO_BUSY:
                    preferenceController.setCacheEnterToyResultJsonString(
                            NXJsonUtil.toJsonString(
                            new EnterToyResultCache(System.currentTimeMillis(),
                            NXJsonUtil.toJsonString(enterToyResult))));
                    ToyLog.it(NXPIntegrationTestCode.Maintenance,
                            "Maintenance. Set expire millisecond time is "
                                    + System.currentTimeMillis()
                                    + ", country is "
                                    + preferenceController.getCountry());
                    break;
                default:
                    break;
            }

            // Every response, success or error, is routed through the same chain and handler.
            final NPListener enterToyResultHandler = response1 -> {
                handleEnterToyResult(response1);
            };

            handleEnterToyResultResponse(activity, enterToyResult,
                    enterToyResultHandler);
        });
    }

    /**
     * Saves the payload when present, sets the server-logging switches, then builds the decorator
     * chain from the inside out. It runs from the outside in: exact alarm prompt, account
     * pre-process, livestream start-up, network ping, OTP check, ban handler, sign-out on failure,
     * user activity detection, EnterToyResultHandler, and finally the given handler.
     */
    private void handleEnterToyResultResponse(Activity activity, EnterToyResult enterToyResult,
                                              @NonNull NPListener enterToyResultResponseHandler) {

        if (Objects.nonNull(enterToyResult.result)) {
            EnterToyResult.ResultSet result = enterToyResult.result;

            // Must run before the chain, because the OTP decorator and
            // getAuthenticationEnvironment read the currentService stored here.
            saveToyBaseInfo(result);

            // Logging switches only change when service data exists. For example, buildVer 2 with
            // enablePlexLogging false turns off server sending on both loggers, while buildVer 1
            // turns it on for both, whatever the flag says.
            if(Objects.nonNull(currentService)){
                if(currentService.buildVer == 2){
                    ToyLog.setSendToServer( enterToyResult.result.enablePlexLogging);
                }else{
                    ToyLog.setSendToServer( true);
                }

                com.callalin.core_ktx.core.log.ToyLog.INSTANCE.setSendToServer(!(currentService.buildVer == 2 && enterToyResult.result.enablePlexLogging == false));
            }
        }

        // Login type is read now, before any decorator can change the session, and is passed to
        // the account pre-process and the sign-out step.
        int currentLoginType = NXToySessionManager.getInstance().getSession().getType();
        NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
        NXToySession session = NXToySessionManager.getInstance().getSession();
        String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();

        // Innermost chain step: the terms check and login validation, which end at the caller's
        // handler.
        EnterToyResultHandler enterToyResultHandler = new EnterToyResultHandler(activity, enterToyResultResponseHandler);

        // Runs user activity detection first when the service collects user activity.
        NPListener enterResultListener = (response) -> {
            NXToyService enterToyService = Objects.isNull(enterToyResult.result) ? null : enterToyResult.result.service;
            if (enterToyService != null && enterToyService.useCollectUserActivity == 1
                    && enterToyService.userActivityDataPushNotification != null) {
                new NUIUserActivityDetection().requestActivityDetection(activity,
                        enterToyService.userActivityDataPushNotification.getNotificationType(),
                        NXJsonUtil.toJsonString(enterToyService.userActivityDataPushNotification.getChangePoints()),
                        () -> {
                            enterToyResultHandler.onResult(response);
                            return Unit.INSTANCE;
                        });
            } else {
                enterToyResultHandler.onResult(response);
            }
        };

        // The ban handler reports a flag and a result; signOutOnFailure turns a flagged result
        // into a sign-out plus an auth-not-valid result.
        NPListener userInfoHandler = new NXPBanUserHandler(activity, (hasError, response) -> {
            signOutOnFailure(currentLoginType, enterResultListener, hasError, response);
        });

        NPListener otpUserDecorator = new NexonOTPDecorator(userInfoHandler, applicationContext, authManager);

        // The advertising id and user id are read at build time, not when the ping runs.
        NPListener measurementNetworkDecorator = new UserNetworkQualityMeasurementDecorator(otpUserDecorator, activity, serviceId, preferenceController.getAdvertisingId(), session.getUserId());

        // Livestream settings are absent for error results, which makes that decorator forward
        // straight away.
        NXToyService service = Objects.isNull(enterToyResult.result) ? null : enterToyResult.result.service;
        NXPLivestreamUsage livestreamUsage = Objects.isNull(service) ? null : service.livestreamUsage;

        NPListener livestreamInitializationDecorator = new LivestreamInitializationDecorator(activity.getApplicationContext(), livestreamUsage, measurementNetworkDecorator);

        NPListener thirdPartyAccountPreProcessDecorator = new ThirdPartyAccountPreProcess(activity, livestreamInitializationDecorator, currentLoginType);

        // The only call that starts the chain; each decorator either forwards to the listener it
        // wraps or replaces the result first.
        new ExactAlarmActivateDecorator(activity, thirdPartyAccountPreProcessDecorator).onResult(enterToyResult);
    }

    /**
     * For sessions whose login type is game center or a fast login, it connects
     * NXPGameCenterManager before continuing. All other login types forward at once.
     */
    public static class ThirdPartyAccountPreProcess implements NPListener {
        private NPListener listener;
        private int currentLoginType;
        private Activity activity;

        @Override
        public void onResult(NXToyResult result) {
            if (currentLoginType == NXToyLoginType.LoginTypeGameCenter.getValue() || NXToyAuthManager.getInstance().isFastLogin(currentLoginType)) {
                NXPGameCenterManager.getInstance().connect(activity,
                        connectResult -> forwardResult(this, result, connectResult));
            } else {
                listener.onResult(result);
            }
        }

        /**
         * The connect result is ignored and the original enter result goes on, so a failed connect
         * does not stop the chain.
         */
        private static void forwardResult(ThirdPartyAccountPreProcess host, NXToyResult rawResult, NXToyResult result) {
            host.listener.onResult(rawResult);
        }

        /**
         * Private constructors in these decorators mean only this class builds the chain.
         */
        private ThirdPartyAccountPreProcess(@NonNull Activity activity, @NonNull NPListener listener, int currentLoginType) {
            this.listener = listener;
            this.currentLoginType = currentLoginType;
            this.activity = activity;
        }
    }

    /**
     * Starts NUILivestream when the service sent livestream settings, then continues the chain.
     */
    public static class LivestreamInitializationDecorator implements NPListener {
        private final Context context;
        private final NXPLivestreamUsage livestreamUsage;
        private final NPListener listener;

        @Override
        public void onResult(NXToyResult result) {
            if(Objects.isNull(livestreamUsage)){
                listener.onResult(result);
                return;
            }

            // useIM is turned into a boolean (1 is true, any other value false), the country and
            // locale codes come from the locale manager, and the chain resumes only from the
            // completion callback.
            NUILivestream.INSTANCE.initialize(context,
                    livestreamUsage.getUseIM() == 1,
                    NXToyLocaleManager.getInstance().getCountry().getCountryCode(),
                    NXToyLocaleManager.getInstance().getLocale().getLocaleCode(),
                    () -> listener.onResult(result));
        }

        private LivestreamInitializationDecorator(@NonNull Context context, @Nullable NXPLivestreamUsage livestreamUsage, @NonNull NPListener listener) {
            this.context = context;
            this.livestreamUsage = livestreamUsage;
            this.listener = listener;
        }
    }

    /**
     * Reports network conditions for successful enter results when the sample rate is positive,
     * then always forwards the same result.
     */
    public static class UserNetworkQualityMeasurementDecorator implements NPListener {
        private NPListener listener;
        private Activity activity;
        private String serviceId;
        private String advertisingId;
        private String npsn;

        @Override
        public void onResult(NXToyResult result) {
            // Non-enter results and results without a payload pass through untouched.
            if(!(result instanceof EnterToyResult) || Objects.isNull(((EnterToyResult) result).result)){
                listener.onResult(result);
                return;
            }

            EnterToyResult enterToyResult = (EnterToyResult) result;

            // Ping user id joins three parts with underscores; e.g. service "100", advertising id
            // "ad" and npsn "7" give "100_ad_7".
            String userId = serviceId+"_"+advertisingId+"_"+npsn;

            // Forced ping logging overrides the service rate with 100; without service data the
            // rate is 0. For example, force off and a service rate of 2.5 gives 2.5.
            float checkSampleRate = enterToyResult.result.enableForcePingLogging ? 100.0F : Objects.isNull(enterToyResult.result.service) ? 0.0F :enterToyResult.result.service.networkCheckSampleRate;

            // A rate of 0 or below skips the report entirely.
            if(checkSampleRate > 0f){
                NXPToyPing.reportNetworkCondition( activity, checkSampleRate, NXLocale.getCountryCode(enterToyResult.result.country), userId);
            }

            listener.onResult(result);
        }

        private UserNetworkQualityMeasurementDecorator(@NonNull NPListener listener, @NonNull Activity activity, @NonNull String serviceId, @NonNull String advertisingId, String npsn) {
            this.listener = listener;
            this.activity = activity;
            this.serviceId = serviceId;
            this.advertisingId = advertisingId;
            this.npsn = npsn;
        }
    }

    /**
     * On a successful enter with nobody signed in, it checks the security state of the auto
     * sign-in user when OTP or 2FA is enabled. That check may replace the result with an
     * OTP-required error or clear the stored user.
     */
    public static class NexonOTPDecorator implements NPListener {
        private NPListener listener;
        private Context context;
        private NXToyAuthManager authManager;

        @Override
        public void onResult(NXToyResult result) {
            final NXToySessionManager sessionManager = NXToySessionManager.getInstance();

            // Errors and sessions that are already signed in pass straight through.
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode() || sessionManager.getSession().getType() != NXToyLoginType.LoginTypeNotLogined.getValue()) {
                listener.onResult(result);
                return;
            }

            // The OTP user session keeps the member number and platform user id saved for auto
            // sign-in; a member number of 0 with an empty id means there is nobody to check.
            final long memberSNForAutoSignIn = sessionManager.getOtpUserSession().getMemberSNForAutoSignIn();
            final String platformUserIdForAutoSignIn = sessionManager.getOtpUserSession().getPlatformUserIdForAutoSignIn();

            boolean isOTPUsageOK = (NXPService.getInstance().useNexonOTP() || NXPService.getInstance().useArena2FA());
            boolean isUserNotLogined = (memberSNForAutoSignIn == 0) && (NXStringUtil.isNullOrEmpty(platformUserIdForAutoSignIn));

            // The security check needs an auto sign-in member to look up.
            if (!isOTPUsageOK || isUserNotLogined) {
                listener.onResult(result);
                return;
            }

            // The ARENA 2FA case looks up by platform user id; otherwise the lookup uses the
            // member number and a fresh OTP identifier.
            NPListener host = securityResult -> checkOtpSecurityResult(this, result, securityResult);
            if (NXPService.getInstance().isAvailableArena2FA()) {
                authManager.getArenaUserSecurityInfo(context, platformUserIdForAutoSignIn, host);
            } else {
                authManager.getUserSecurityInfo(context,
                        NXPIdentifierUtil.generateOtpAuthIdentifier(), memberSNForAutoSignIn, host);
            }
        }

        /**
         * The logout outcome is ignored and the original enter result continues.
         */
        static void forwardResult(NexonOTPDecorator host, NXToyResult rawResult,
                                          int errorCode, String message, Bundle bundle) {
            host.listener.onResult(rawResult);
        }

        /**
         * Turns the security lookup into the next chain result: a lookup error, an OTP-required
         * error, or the original result after clearing the auto sign-in user.
         */
        private static void checkOtpSecurityResult(NexonOTPDecorator host, NXToyResult rawResult,
                                                   NXToyResult result) {
            // The lookup result is tagged as an enter request so later handlers treat it like one.
            result.requestTag = NXToyRequestTag.EnterToy.getValue();
            // A failed lookup replaces the enter result with an EnterToyResult carrying the lookup
            // error code and texts.
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                host.listener.onResult(new EnterToyResult( result.errorCode, result.errorText,
                        result.errorDetail));
            } else {
                final int userSecurityState = ((NXToyGetUserSecurityInfoResult) result)
                        .result
                        .securityState;
                // Only NOT_OTP_USER and ARENA_EMAIL_USER continue normally; any other state yields
                // NEED_OTP_AUTHENTICATION.
                if (userSecurityState !=
                        NXToyGetUserSecurityInfoResult.SecurityState.NOT_OTP_USER.getValue()
                        && userSecurityState !=
                        NXToyGetUserSecurityInfoResult.SecurityState.ARENA_EMAIL_USER.getValue()) {
                    host.listener.onResult(new EnterToyResult(NXToyErrorCode.NEED_OTP_AUTHENTICATION.getCode(),
                            String.format("Need to Nexon OTP Authentication"),
                            String.format("Need to Nexon OTP Authentication")));
                } else {
                    // The provider is chosen from the OTP session's login type, which is read
                    // before the user is cleared.
                    final int otpUserLoginType = NXToySessionManager.getInstance().getOtpUserSession().getType();

                    NPAuthPlugin providerPlugin = NXPProviderManager.getInstance().getProvider(otpUserLoginType);

                    NXToySessionManager.getInstance().onUpdateUser(null);
                    providerPlugin.logout(host.context, (errorCode, message, bundle) ->
                            forwardResult(host, rawResult, errorCode, message, bundle));
                }
            }
        }

        private NexonOTPDecorator(@NonNull NPListener listener, Context context, NXToyAuthManager authManager) {
            this.listener = listener;
            this.context = context;
            this.authManager = authManager;
        }
    }

    /**
     * Asks once for the exact alarm permission when the service requests it, then continues the
     * chain.
     */
    public static class ExactAlarmActivateDecorator implements NPListener {
        private final WeakReference<Activity> activityWeakReference;
        private final NPListener listener;

        @Override
        public void onResult(NXToyResult result) {
            // Non-enter results keep this false and pass straight on.
            boolean shouldRequest = false;

            if (result instanceof EnterToyResult) {
                EnterToyResult enterToyResult = (EnterToyResult) result;

                NXToyService service = Objects.isNull(enterToyResult.result) ? null : enterToyResult.result.service;

                // Without service data there is no setting to act on, so it forwards at once.
                if (Objects.isNull(service)) {
                    listener.onResult(result);
                    return;
                }

                shouldRequest = service.useExactAlarmActivation == 1;
            }

            AlarmManager am = (AlarmManager) activityWeakReference.get().getSystemService(Context.ALARM_SERVICE);
            boolean exactAlarmChecked = NXToyCommonPreferenceController.getInstance().getExactAlarmChecked();

            // The prompt needs all four conditions. canScheduleExactAlarms exists from API level
            // S; e.g. the flag set, S or later, not asked before and permission missing shows the
            // dialog.
            if (shouldRequest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !exactAlarmChecked && !am.canScheduleExactAlarms()) {
                NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activityWeakReference.get().getApplicationContext());

                String desc = localeManager.getString(R.string.npres_exact_alarm_permission_desc);
                String subDesc = localeManager.getString(R.string.npres_exact_alarm_permission_desc_highlight);
                String sub = localeManager.getString(R.string.npres_exact_alarm_permission_desc_sub);

                // Message layout is the description, a blank line, then a "※ " note; the note is
                // shrunk to 80% and the first match of the highlight text is bolded and
                // underlined.
                SpannableStringBuilder ssb = new SpannableStringBuilder(desc + "\n\n※ " + sub);

                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
                int subStart = ssb.toString().indexOf("※ " + sub);
                ssb.setSpan(sizeSpan, subStart, subStart + (("※ " + sub).length()) - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                UnderlineSpan ulS = new UnderlineSpan();
                int start = ssb.toString().indexOf(subDesc);
                int end = start + (subDesc.length());
                ssb.setSpan(ulS, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                NUIAlertDialog alertDialog = new NUIAlertDialog(activityWeakReference.get());
                alertDialog.setSpannable(ssb);
                alertDialog.setPositiveButton(localeManager.getString(R.string.npterms_agree_btn),
                        new NUIClickListener() {
                            @Override
                            public void onSwallowClick(View view) {
                                // Opens the system screen for granting exact alarms; the new-task
                                // flag starts it as a separate task.
                                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activityWeakReference.get().startActivity(intent);
                            }
                        });
                alertDialog.setNegativeButton(localeManager.getString(R.string.npterms_disagree_btn), null);
                // The chain resumes only from dismissal, and the stored flag stops the prompt from
                // appearing on later starts.
                alertDialog.setOnDismissListener(dialog -> {
                    NXToyCommonPreferenceController.getInstance().setExactAlarmChecked(true);
                    listener.onResult(result);
                });
                alertDialog.create();
                alertDialog.show();
                return;
            }

            listener.onResult(result);
        }

        public ExactAlarmActivateDecorator(@NonNull Activity activity, @NonNull NPListener listener) {
            this.activityWeakReference = new WeakReference<>(activity);
            this.listener = listener;
        }
    }

    /**
     * Final validation before the caller's handler. It passes errors on, rejects a success when
     * nobody is signed in, and otherwise runs the extra terms agreement.
     */
    public static class EnterToyResultHandler implements NPListener {
        private Activity activity;
        private NPListener listener;

        @Override
        public void onResult(NXToyResult result) {
            NXToyAuthManager authManager = NXToyAuthManager.getInstance();
            NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
            NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
            NXToySession session = NXToySessionManager.getInstance().getSession();
            String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();

            // One-time reset of the phone number flag for services whose id contains one of the
            // listed codes; the initialized flag keeps it from repeating.
            if (!Objects.isNull(serviceId)
                    && (serviceId.contains("1492") || serviceId.contains("1430") || serviceId.contains("1431"))
                    && !preferenceController.getIsInitializedHasPhoneNumberFlag()) {
                preferenceController.removePhoneNumberFlag();
                preferenceController.setIsInitializedHasPhoneNumberFlag();
            }

            if ( result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onResult(result);
                return;
            }

            // A successful enter with no signed-in user becomes TOYSERVER_AUTH_NOT_VALID with the
            // user-info failure text.
            if (session.getType() == NXToyLoginType.LoginTypeNotLogined.getValue()) {
                ToyLog.d("Handle EnterToyResult. getLoginType() is LoginTypeNotLogined so set 5001 to errorCode.");

                String desc = localeManager.getString(
                        R.string.npres_get_userinfo_fail);

                result.errorCode = NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode();
                result.errorDetail = desc;
                result.errorText = desc;

                listener.onResult(result);

                return;
            }

            final EnterToyResult.ResultSet resultSet = ((EnterToyResult) result).result;

            authManager.agreeTermsIfHasAdditionalTerms(activity,
                    resultSet.termsAgree,
                    resultSet.isPrivacyConsigned,
                    (rawResult) -> {
                        // On terms success the caller gets this newly built EnterToyResult, not
                        // the server's result with its payload.
                        EnterToyResult enterToyResult = new EnterToyResult();

                        if (rawResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                            listener.onResult(enterToyResult);
                        }else{
                            // Declined or failed terms sign the user out first and then report
                            // TOYSERVER_AUTH_NOT_VALID with the login-cancel text.
                            NPListener enterResultListener = signOutResult -> {
                                String cancelDesc = localeManager.getString(R.string.npres_logincancel);
                                enterToyResult.errorCode = NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode();
                                enterToyResult.errorText = cancelDesc;
                                enterToyResult.errorDetail = cancelDesc;
                                listener.onResult(enterToyResult);
                            };

                            // LoginTypePlayNow sessions use requestSignOut; all other types use
                            // internalSignOut.
                            if(session.getType() == NXToyLoginType.LoginTypePlayNow.getValue()) {
                                authManager.requestSignOut(null, enterResultListener);
                            }else{
                                authManager.internalSignOut(enterResultListener);
                            }
                        }
                    }) ;
        }

        private EnterToyResultHandler(@NonNull Activity activity, @NonNull NPListener listener) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    /**
     * Copies the payload into fields and preferences. currentService is replaced even when the
     * payload has no service, which makes the feature queries fall back to defaults.
     */
    private void saveToyBaseInfo(EnterToyResult.ResultSet result){
        ToyLog.d("Save enterToyResult.");

        currentService = result.service;

        final NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();

        if (currentService != null) {
            preferenceController.setServiceTitle(currentService.title);
            preferenceController.setLoginUIType(currentService.loginUIType);
            preferenceController.setNxkATL(currentService.nxkATL);
            preferenceController.setServiceClientId(currentService.clientId);
            preferenceController.setUseMemberships(NXJsonUtil.toJsonString(currentService.useMemberships));
            preferenceController.setPolicyApiVer(currentService.policyApiVer);
            preferenceController.setTermsApiVer(currentService.termsApiVer);

            // Integer flags are stored as booleans: 1 is true and any other value false.
            preferenceController.setUseTPA(currentService.useTPA == 1);
            preferenceController.setUseGbNpsn(currentService.useGbNpsn == 1);
            preferenceController.setUseGbKrpc(currentService.useGbKrpc == 1);

            preferenceController.setUseGbArena(currentService.useGbArena == 1);

            preferenceController.setUseGbJppc(currentService.useGbJppc == 1);
            preferenceController.setUseGamania(currentService.useGamania == 1);

            preferenceController.setUseBanDialog(currentService.useToyBanDialog == 1);

            preferenceController.setNkMemberAccessCode(currentService.nkMemberAccessCode);

            preferenceController.setUseArenaCSByRegion(currentService.useArenaCSByRegion == 1);

            //PlayNow 사용 여부
            preferenceController.setUsePlayNow(currentService.usePlayNow == 1);

            NUIUserActivitySharedPreference pref = new NUIUserActivitySharedPreference(applicationContext);
            //유저 활동 감지 사용 여부 저장
            pref.setEnableActivityDetection(currentService.useCollectUserActivity == 1);
        }

        // inSign is overwritten with whatever the payload holds, null included.
        inSign = result.insign;

        NXToyBanner endingBanner = result.endBanner;

        // A previous ending banner is kept when the new payload has none.
        if (endingBanner != null) {
            preferenceController.setEndingBanner(NXJsonUtil.toJsonString(endingBanner));
        }

        final String country = result.country;

        // The country is set only on the first start that reports one. For example, a first result
        // of "KR" sets the country, initial country and flag; a later "JP" only updates the flag.
        if (NXStringUtil.isNotEmpty(country)) {
            if ("".equals(preferenceController.getInitCountryFlag())) {
                preferenceController.setCountry(country);
            }
            if ("".equals(preferenceController.getInitialCountry())) {
                preferenceController.setInitialCountry(country);
            }
            preferenceController.setInitCountryFlag(country);
        }

        // Stored even when the payload has no value for it.
        preferenceController.setUserArenaRegion(result.userArenaRegion);

        //EVE API Domain
        if(!Objects.isNull(result.eve)){
            preferenceController.setEveDomain(result.eve.domain);
            preferenceController.setEveGApi(result.eve.gapi);
        }
    }

    /**
     * Converts any result to EnterToyResult, keeping the error fields, starts a gtable fetch with
     * no listener, then calls and clears the stored callback.
     */
    private void handleEnterToyResult(NXToyResult response){
        EnterToyResult enterToyResult;
        if (response instanceof EnterToyResult) {
            enterToyResult = (EnterToyResult) response;
        } else {
            enterToyResult = new EnterToyResult(
                    response.errorCode,
                    response.errorText,
                    response.errorDetail);
        }

        com.callalin.core_ktx.service.NXPService.INSTANCE.fetchGtable(null);

        EnterToyCallback enterCallback = enterToyCallback;
        enterToyCallback = null;

        if(!Objects.isNull(enterCallback)){
            enterCallback.onResult(enterToyResult);
        }
    }

    /**
     * Validates the session and game code, stores the code in Games, and posts the maintenance
     * request through the cache postman with the code.
     */
    public void checkMaintenance(@NonNull String nGameCode, @NonNull CheckMaintenanceCallback callback) {
        int currentLoginType = NXToySessionManager.getInstance().getSession().getType();
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();

        // An invalid login type is answered at once without a request.
        if (!NXToyLoginType.isValidLoginType(currentLoginType)) {
            callback.onResult(new CheckMaintenanceResult( NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                    localeManager.getString(R.string.npres_get_userinfo_fail)));
            return;
        }

        if (NXStringUtil.isNullOrEmpty(nGameCode)) {
            callback.onResult(new CheckMaintenanceResult(
                    NXToyErrorCode.CHECK_MAINTENANCE_INVALID_GAME_SERVER_CODE.getCode(),
                    localeManager.getString(R.string.npres_check_maintenance_invalid_game_server_code)));
            return;
        }

        Games.getInstance().setGameServerCode(nGameCode);

        final NXPCheckMaintenanceRequest checkMaintenanceRequest = new NXPCheckMaintenanceRequest();
        NXPBoltRequestPostmanCache.getInstance().postRequest(checkMaintenanceRequest, nGameCode,
                response -> {
                    // Other result types are wrapped, keeping only the error code and text.
                    if (response instanceof CheckMaintenanceResult) {
                        callback.onResult((CheckMaintenanceResult) response);
                    } else {
                        callback.onResult(new CheckMaintenanceResult( response.errorCode,
                                response.errorText));
                    }
                });
    }

    /**
     * Priority: UNKNOWN without service, then GAMANIA, then TPA or TOYNPSN when useGbNpsn is not
     * 1, then KRPC, JPPC and ARENA. For example, useGbNpsn 1 with useGbKrpc 1, no region lock and
     * country Japan skips KRPC and reaches JPPC if its flag is 1.
     */
    @Override
    @NonNull
    public NXPAuthenticationEnvironment getAuthenticationEnvironment() {
        if (currentService == null) {
            ToyLog.e("service information not found");
            return NXPAuthenticationEnvironment.UNKNOWN;
        }

        if (currentService.useGamania == 1) {
            return NXPAuthenticationEnvironment.GAMANIA;
        }

        if (currentService.useGbNpsn != 1) {
            if (currentService.useTPA == 1){
                return NXPAuthenticationEnvironment.TPA;
            }

            return NXPAuthenticationEnvironment.TOYNPSN;
        }

        NXLocale.COUNTRY localeCountry = localeManager.getCountry();

        if (currentService.useGbKrpc == 1 && (currentService.useRegionLock == 1 || localeCountry == NXLocale.COUNTRY.Korea)) {
            return NXPAuthenticationEnvironment.KRPC;
        }

        if (currentService.useGbJppc == 1 && (currentService.useRegionLock == 1 || localeCountry == NXLocale.COUNTRY.Japan)) {
            return NXPAuthenticationEnvironment.JPPC;
        }

        if (currentService.useGbArena == 1){
            return NXPAuthenticationEnvironment.ARENA;
        }

        ToyLog.d("enterToy server response, useGbKrpc:" + currentService.useGbKrpc
                + ", useGbJppc:" + currentService.useGbJppc
                + ", useGbArena:" + currentService.useGbArena
                + ", membershipList:" + currentService.useMemberships);

        return NXPAuthenticationEnvironment.TOYNPSN;
    }

    /**
     * True only in the ARENA environment.
     */
    public boolean canDeleteGlobalAccount() {
        final NXPAuthenticationEnvironment environment = NXPService.getInstance().getAuthenticationEnvironment();

        return environment == NXPAuthenticationEnvironment.ARENA;
    }

    /**
     * TPA depends on the withdrawal config; ARENA and KRPC are true; all other environments are
     * false.
     */
    public boolean canDeleteAccount() {
        final NXPAuthenticationEnvironment environment = NXPService.getInstance().getAuthenticationEnvironment();

        switch (environment) {
            case TPA:
                return NXPApplicationConfigManager.getInstance().getNexonAccountWithdrawalEnabled();
            case ARENA:
            case KRPC:
                return true;
        }

        return false;
    }

    /**
     * Same as canDeleteAccount except that ARENA is false here.
     */
    public boolean canDeleteKRPCAccount() {
        final NXPAuthenticationEnvironment environment = getAuthenticationEnvironment();

        boolean canDeleteAccount;
        switch (environment) {
            case KRPC:
                return true;
            case TPA:
                canDeleteAccount = NXPApplicationConfigManager.getInstance().getNexonAccountWithdrawalEnabled();

                return canDeleteAccount;
            case ARENA:
            case GAMANIA:
            case TOYNPSN:
            case JPPC:
            case UNKNOWN:
            default:
                return false;
        }
    }

    /**
     * 현재 로그인을 하기 위해 보안 설정이 필요하다.
     * @return 보안설정이 필요하면 true
     */
    public boolean isAvailableNexonOTP() {
        // Needs both the service OTP flag and a KRPC or TPA environment; the flag alone returns
        // false elsewhere.
        if(currentService == null){
            return false;
        }

        final NXPAuthenticationEnvironment authenticationEnvironment = getAuthenticationEnvironment();
        return currentService.useNexonOTP == 1
            && (authenticationEnvironment == NXPAuthenticationEnvironment.KRPC || authenticationEnvironment == NXPAuthenticationEnvironment.TPA);
    }

    /**
     * Arena의 2팩터 인증을 필요로하는 로그인을 진행한다면,
     * @return 2팩터 인증이 필요하면 true
     */
    public boolean isAvailableArena2FA()
    {
        // Needs the 2FA flag and the ARENA environment; the OTP decorator uses this to pick the
        // lookup by platform id.
        if(currentService == null){
            return false;
        }

        final NXPAuthenticationEnvironment authenticationEnvironment = getAuthenticationEnvironment();
        return useArena2FA() && authenticationEnvironment == NXPAuthenticationEnvironment.ARENA;
    }

    /**
     * Flag only, regardless of environment; the OTP decorator treats it as enough to run the
     * security check.
     */
    public boolean useArena2FA() {
        if(currentService == null){
            return false;
        }

        return currentService.useArena2FA == 1;
    }

    @Override
    @NonNull
    public String getAppAppAuthLoginIconUrl() {
        // Never returns null: an empty string stands in when there is no service or no URL.
        if(Objects.nonNull(currentService)){
            String appAppAuthLoginIconUrl = currentService.appAppAuthLoginIconUrl;

            if(Objects.nonNull(appAppAuthLoginIconUrl)){
                return appAppAuthLoginIconUrl;
            }
        }

        return "";
    }

    /**
     * True once an enter result with service data has been saved, and false again after the
     * finalizer.
     */
    public boolean isLoaded() {
        return Objects.nonNull(currentService);
    }

    public boolean useArenaSimpleSignUp() {
        if(Objects.isNull(inSign)){
            return false;
        }

        return this.inSign.useArenaSimpleSignup == 1;
    }

    public boolean useKrpcSimpleSignUp(){
        if(Objects.isNull(inSign)){
            return false;
        }

        return this.inSign.useKrpcSimpleSignup == 1;
    }

    public boolean useNexonOTP(){
        if(currentService == null){
            return false;
        }else {
            return currentService.useNexonOTP == 1;
        }
    }

    /**
     * Without service data, or without usage, a new zero-filled usage object is returned on each
     * call.
     */
    public NXPMethinksUsage getMethinksUsage() {
        if (Objects.nonNull(currentService) && Objects.nonNull(currentService.methinksUsage)) {
            return currentService.methinksUsage;
        } else {
            return new NXPMethinksUsage(0, 0, 0);
        }
    }

    /**
     * Reset hook that clears the service, context, auth manager and sign-in data on the shared
     * instance, so isLoaded reports false until the next enterToy.
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            NXPService instance = NXPService.LazyHolder.INSTANCE;

            instance.currentService = null;
            instance.applicationContext = null;
            instance.authManager = null;
            instance.inSign = null;
        }
    };

    /**
     * On an error flag it signs out internally, then reports TOYSERVER_AUTH_NOT_VALID with the
     * user-info failure text; otherwise the result passes through unchanged.
     */
    private void signOutOnFailure(int currentLoginType, NPListener enterResultListener, boolean hasError, NXToyResult result) {
        if (hasError) {
            NXToyAuthManager.getInstance().internalSignOut(signOutResult -> {
                ToyLog.d("currentLoginType : " + currentLoginType + " , Result : " + signOutResult);
                String desc = localeManager.getString(R.string.npres_get_userinfo_fail);
                int errorCode = NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode();
                enterResultListener.onResult(new EnterToyResult(errorCode, desc, desc));
            });
        } else {
            enterResultListener.onResult(result);
        }
    }
}
