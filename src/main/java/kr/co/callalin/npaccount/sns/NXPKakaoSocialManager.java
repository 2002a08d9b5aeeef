/*
 * Links the signed-in session's account to a Kakao player and runs the Kakao social features on
 * top of that link: connect, disconnect, status, friends, user info, invites, message settings,
 * the chatting tab and guild chats. Every public entry point first rejects a missing provider or
 * one without connection support, then chains asynchronous callbacks. Those callbacks run provider
 * calls such as refreshLocalPlayer, login or getFriends, then server requests through the request
 * postman, and sometimes confirmation dialogs posted to the UI thread. A shared
 * validateKakaoConnection step checks the current Kakao player against the account and logs Kakao
 * out on INVALID_NPSN.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.store.NUIStore;
import com.callalin.platform.ui.store.model.NUIVendorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.kakao.NXPKakao;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.NXPProviderManager;
import kr.co.callalin.npaccount.auth.request.NXToyGetNPSNsRequest;
import kr.co.callalin.npaccount.auth.request.NXToyLinkKakaoIDtoNPSNRequest;
import kr.co.callalin.npaccount.auth.request.NXToyUnlinkMemIDtoNPSNRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidateLinkMemIDtoNPSNRequest;
import kr.co.callalin.npaccount.auth.request.NXToyValidateNPSNtoLinkMemIDRequest;
import kr.co.callalin.npaccount.auth.result.NXToyNPSNsResult;
import kr.co.callalin.npaccount.games.NXPGames;
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoListResult;
import kr.co.callalin.npaccount.games.result.model.NXPGameMetaInfo;
import kr.co.callalin.npaccount.listener.NXPCreateKakaoGuildChatListener;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener;
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoMessageSettingsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoUserInfoListener;
import kr.co.callalin.npaccount.sns.request.NXPCreateKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPDeleteKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPJoinKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPKickFromKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPLeaveKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPSendFeedMessageToKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPSendTemplateMessageToKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPUpdateKakaoGuildChatProfileRequest;
import kr.co.callalin.npaccount.sns.result.NXPCreateKakaoGuildChatResult;
import kr.co.callalin.npaccount.sns.result.NXPDeleteKakaoGuildChatResult;
import kr.co.callalin.npaccount.sns.result.NXPJoinKakaoGuildChatResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionStatusResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoFriendsResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoMessageSettingsResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoUserInfoResult;
import kr.co.callalin.npaccount.sns.result.NXPLeaveKakaoGuildChatResult;
import kr.co.callalin.npaccount.sns.result.NXPRemoveKakaoGuildChatUserResult;
import kr.co.callalin.npaccount.sns.result.NXPSendKakaoGuildChatFeedMessageResult;
import kr.co.callalin.npaccount.sns.result.NXPSendKakaoGuildChatTemplateMessageResult;
import kr.co.callalin.npaccount.sns.result.NXPUpdateKakaoGuildChatProfileResult;
import kr.co.callalin.npaccount.sns.result.model.NXPKakaoFriendInfo;
import kr.co.callalin.npaccount.sns.result.model.NXPKakaoUserInfo;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Process-wide manager reached only through getInstance; its one mutable field is the popup
 * options object, which the connect and disconnect dialogs read.
 */
@ExcludeFromDocs
public class NXPKakaoSocialManager {

    /**
     * Reading the nested holder's static field triggers its class initialization on first call.
     * The JVM runs that initialization once, so concurrent first callers still share a single
     * instance.
     */
    public static NXPKakaoSocialManager getInstance() {
        return NXPKakaoSocialManager.Singleton.instance;
    }

    /**
     * Holder class for the lazy singleton; its private constructor keeps it from being
     * instantiated.
     */
    public static class Singleton {
        private static final NXPKakaoSocialManager instance = new NXPKakaoSocialManager();

        private Singleton() {}
    }

    /**
     * Event key and field names for the invite log that sendInviteLog builds as a JSON map.
     */
    private final String NXLOG_KEY_KAKAO_INVITE = "TOY_KakaoInvite";
    private final String NXLOG_RECEIVER_MEMBER_KEY = "receiverkakaomemberkey";
    private final String NXLOG_SENDER_MEMBER_KEY = "senderkakaomemberkey";
    private final String NXLOG_SENDER_PLAYER_ID = "senderkakaoplayerid";
    private final String NXLOG_MARKET_ID = "marketid";
    /**
     * Store codes that getMarketId returns for the three vendor types it recognises; any other
     * vendor leaves the market id out of the log.
     */
    private final String NXLOG_STORE_TYPE_GOOGLE = "gps";
    private final String NXLOG_STORE_TYPE_ONE = "one";
    private final String NXLOG_STORE_TYPE_SAMSUNG = "sgs";

    /**
     * Not final because setOptions swaps it at runtime. The popup actions read it on the UI thread
     * when a dialog is about to be shown.
     */
    private NXPKakaoOptions options;

    /**
     * Starts from default options so the field is non-null even when no saved JSON exists or
     * parsing throws. A parse failure only prints the stack trace and keeps the defaults.
     */
    private NXPKakaoSocialManager() {
        options = new NXPKakaoOptions();

        String optionsJson = NXToyCommonPreferenceController.getInstance().getKakaoOptions();
        // An empty saved string skips parsing entirely, which is also what a failed serialization
        // in setOptions leaves behind.
        if (NXStringUtil.isNotEmpty(optionsJson)) {
            try {
                options = NXJsonUtil.fromObject(optionsJson, NXPKakaoOptions.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 전달받은 리스너로 결과를 반환하는 메서드
     *
     * @param activity 카카오 연동 팝업을 띄우기 위한 액티비티 객체
     * @param listener 카카오 연동 성공하거나 실패한 경우 결과를 전달하는 리스너
     */
    public void connect(@NonNull Activity activity, NXPKakaoConnectionListener listener) {
        // Passes null for all four meta arguments, so connectResultNotify never calls setMetaInfo
        // on this path.
        connect(activity, null, null, null, null, listener);
    }

    /**
     * 카카오 연동을 진행하고, 연동에 성공하면 전달받은 메타 정보를 설정하는 메서드
     *
     * @param activity     카카오 연동 팝업을 띄우기 위한 액티비티 객체
     * @param appId        메타 정보 설정에 사용할 앱 식별자
     * @param appVersion   메타 정보 설정에 사용할 앱 버전
     * @param metaKeys     메타 정보 설정에 사용할 값 목록
     * @param metaListener 메타 정보 설정 결과를 전달받을 리스너
     * @param listener     카카오 연동 성공하거나 실패한 경우 결과를 전달하는 리스너
     */
    public void connect(@NonNull Activity activity, String appId, String appVersion, Map<String, String> metaKeys, NXPGameMetaInfoListener metaListener, NXPKakaoConnectionListener listener) {
        // The application context feeds locale lookups and validation, while the activity itself
        // is kept for dialogs, login and meta setup, which need a live screen.
        Context context = activity.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        // The guards run in a fixed order: no provider gives UNSUPPORTED, then a provider without
        // connection support gives KAKAO_CONNECTION_NOT_SUPPORTED. Both return before any session
        // check.
        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXPKakaoConnectionResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXPKakaoConnectionResult(NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        // The login type comes from the current session. An invalid type means no usable sign-in,
        // and it is reported as TOYSERVER_AUTH_NOT_VALID with the generic connect-failed text.
        int loginType = NXToySessionManager.getInstance().getSession().getLoginType();

        if (!NXToyLoginType.isValidLoginType(loginType)) {
            if (listener != null) {
                listener.onResult(
                    new NXPKakaoConnectionResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                        localeManager.getString(R.string.npres_kakao_connect_failed)));
            }
            return;
        }

        // Only main-provider login types may link Kakao. Any other valid type is treated as a
        // guest and gets SNS_DONT_CONNECT_WITH_GUEST with a fixed English detail.
        if (!NXToyLoginType.isMainProviderType(loginType)) {
            if (listener != null) {
                NXPKakaoConnectionResult result = new NXPKakaoConnectionResult();
                result.errorCode = NXToyErrorCode.SNS_DONT_CONNECT_WITH_GUEST.getCode();
                result.errorText = localeManager.getString(R.string.npres_dont_connect_with_guest);
                result.errorDetail = "The guest account cannot use the SNS connection.";
                listener.onResult(result);
            }
            return;
        }

        // The three callbacks are built from last stage to first. processListener is the final
        // sink that also triggers meta setup, loginListener handles the Kakao login outcome, and
        // the validate call starts the chain.
        NXPKakaoConnectionListener processListener = connectionResult -> connectResultNotify(listener, appId, appVersion, metaKeys, metaListener, activity, connectionResult);
        NPAuthListener loginListener = (code, errorDetail, kakaoInfo) -> connectAfterLogin(processListener, localeManager, activity, kakaoProvider, code, errorDetail, kakaoInfo);
        // With refreshInfo true the provider player is refreshed before the server check. An
        // account that is already linked reports success at once. Any failure code, not only "not
        // connected", routes to the connect popup and a fresh login.
        validateKakaoConnection(context, kakaoProvider, true, validateResult -> connectAfterValidate(processListener, activity, kakaoProvider, loginListener, validateResult));
    }

    /**
     * Flow: refresh the local player, ask for nickname consent if it is not yet stored, post the
     * create request, and on KAKAO_SERVER_NO_PERMISSION show the guild chat agreement once and
     * retry.
     */
    public void createGuildChat(@NonNull Activity activity, @NonNull String guildId, @NonNull String guildName, @NonNull String nickname, @Nullable String worldId, @Nullable String guildImageUrl, @Nullable String guildDescription, @Nullable String profileImageUrl, @Nullable NXPCreateKakaoGuildChatListener listener) {
        Context context = activity.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXPCreateKakaoGuildChatResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXPCreateKakaoGuildChatResult(
                        NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        // A refresh failure is reported with the create-failed text. On success the refreshed
        // bundle supplies the player id used for both the consent check and the request.
        kakaoProvider.refreshLocalPlayer(context, (code, errorDetail, kakaoInfo) -> createGuildChatAfterRefresh(listener, localeManager, activity, kakaoProvider, guildId, guildName, nickname, worldId, guildImageUrl, guildDescription, profileImageUrl, code, errorDetail, kakaoInfo));
    }

    /**
     * Unlike create and join, delete asks for no nickname consent. It refreshes the local player
     * and posts the delete request with the refreshed player's id.
     */
    public void deleteGuildChat(@NonNull Context context, @NonNull String guildId, @Nullable String worldId, @Nullable NPListener listener) {
        context = context.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXPDeleteKakaoGuildChatResult(
                        NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXPDeleteKakaoGuildChatResult(
                        NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)
                    )
                );
            }
            return;
        }

        kakaoProvider.refreshLocalPlayer(context, (code, errorDetail, kakaoInfo) -> deleteGuildChatAfterRefresh(listener, localeManager, guildId, worldId, code, errorDetail, kakaoInfo));
    }

    /**
     * Disconnect goes through the popup, then a provider logout, then a server unlink. Each
     * failing step reports with the DisconnectKakao request tag.
     */
    public void disconnect(@NonNull Activity activity, NPListener listener) {
        Context context = activity.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error), "",
                        NXToyRequestTag.DisconnectKakao.getValue()));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXToyResult(NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error), "",
                        NXToyRequestTag.DisconnectKakao.getValue()));
            }
            return;
        }

        // Nothing is linked locally, so the call reports SUCCESS at once without showing the popup
        // or contacting the server.
        if (!kakaoProvider.isConnected()) {
            if (listener != null) {
                listener.onResult(
                    new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "",
                        NXToyRequestTag.DisconnectKakao.getValue()));
            }
            return;
        }

        // The popup decides whether logout and unlink happen at all. With the disconnect popup
        // disabled in options, disconnectAfterPopup runs at once with a success result.
        showDisconnectPopup(activity, popupResult -> disconnectAfterPopup(listener, kakaoProvider, context, localeManager, popupResult));
    }

    /**
     * 카카오톡 연동 정보를 확인
     *
     * @param context  액티비티 객체
     * @param listener 카카오 연동 정보를 확인하고, 결과를 전달하는 리스너
     */
    public void getConnectionStatus(@NonNull Context context, @NonNull NXPKakaoConnectionStatusListener listener) {
        // The application context is used for the provider refresh and the later validation, while
        // the locale manager is built from the context as passed in.
        Context applicationContext = context.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            listener.onResult(
                new NXPKakaoConnectionStatusResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                    localeManager.getString(R.string.npres_kakao_not_supported_error)));
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            listener.onResult(
                new NXPKakaoConnectionStatusResult(
                    NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                    localeManager.getString(R.string.npres_kakao_not_supported_error)
                )
            );
            return;
        }

        // Only the error code and detail of the refresh are used. The follow-up validation runs
        // without a second refresh and relies on the player id the refresh just stored.
        kakaoProvider.refreshLocalPlayer(applicationContext,
            (code, errorDetail, kakaoInfo) -> getConnectionStatusAfterRefresh(listener, localeManager, applicationContext, kakaoProvider, code, errorDetail));
    }

    /**
     * 카카오톡 친구를 조회하는 메소드
     *
     * @param context  액티비티 객체
     * @param listener 카카오톡 친구 목록을 전달하는 리스너
     */
    public void getFriends(@NonNull Context context, @NonNull NXPKakaoFriendsListener listener) {
        // The parameter is reassigned to the application context, so the lambdas below need the
        // separate effectively-final copy taken further down.
        context = context.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            listener.onResult(
                new NXPKakaoFriendsResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                    localeManager.getString(R.string.npres_kakao_not_supported_error), "",
                    NXToyRequestTag.GetKakaoFriends.getValue()));
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            listener.onResult(
                new NXPKakaoFriendsResult(NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                    localeManager.getString(R.string.npres_kakao_not_supported_error), "",
                    NXToyRequestTag.GetKakaoFriends.getValue()));
            return;
        }

        // Java lambdas can capture only effectively-final locals, and context was reassigned
        // above.
        final Context finalContext = context;
        kakaoProvider.getFriends(context,
            (code, errorDetail, kakaoInfo) -> getFriendsAfterLoad(localeManager, listener, finalContext, kakaoProvider, code, errorDetail, kakaoInfo));
    }

    /**
     * 카카오톡 옵션 설정 정보
     *
     * @return 카카오톡 옵션 정보
     */
    @NonNull
    public NXPKakaoOptions getOptions() {
        // Returns the live options object. Changes made to it affect the next popup but are not
        // written to preferences until setOptions is called with it.
        return options;
    }

    /**
     * 카카오톡 사용자 정보를 조회하는 메소드
     *
     * @param activity    액티비티 객체
     * @param listener 카카오톡 사용자 정보를 전달하는 리스너
     */
    public void getUserInfo(@NonNull Activity activity, @NonNull NXPKakaoUserInfoListener listener) {
        // The provider loads the Kakao profile first. The same bundle is then turned into the
        // result, but only after validation confirms the player is linked to this account.
        Context context = activity.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            listener.onResult(new NXPKakaoUserInfoResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                localeManager.getString(R.string.npres_kakao_not_supported_error)));
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            listener.onResult(
                new NXPKakaoUserInfoResult(
                    NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                    localeManager.getString(R.string.npres_kakao_not_supported_error))
            );
            return;
        }

        final Context finalContext = context;
        kakaoProvider.getUserInfo(context,
            (code, errorDetail, kakaoInfo) -> getUserInfoAfterLoad(listener, localeManager, finalContext, kakaoProvider, code, errorDetail, kakaoInfo));
    }

    /**
     * 사용 단말에서 카카오톡 사용여부 확인
     *
     * @return 카카오톡 서비스 사용 여부, 서버 연동 사용 여부에 따른 boolean 값 반환
     */
    public boolean isConnectionSupported() {
        // Unlike the action methods, this reports a missing provider as plain false instead of an
        // UNSUPPORTED result.
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();
        return kakaoProvider != null && kakaoProvider.isConnectionSupported();
    }

    /**
     * Same shape as createGuildChat: refresh, nickname consent, then a join request that retries
     * once after the guild chat agreement on KAKAO_SERVER_NO_PERMISSION.
     */
    public void joinGuildChat(@NonNull Activity activity, @NonNull String guildId, @NonNull String nickname, @Nullable String worldId, @Nullable String profileImageUrl, @Nullable NPListener listener) {
        Context context = activity.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXPJoinKakaoGuildChatResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXPJoinKakaoGuildChatResult(
                        NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)
                    )
                );
            }
            return;
        }

        // The refresh callback is written inline here, while the sibling guild chat methods
        // delegate to named helpers; failure uses the join-failed text.
        kakaoProvider.refreshLocalPlayer(context, (code, errorDetail, kakaoInfo) -> {
            if (code != NXToyErrorCode.SUCCESS.getCode()) {
                if (listener != null) {
                    listener.onResult(new NXPJoinKakaoGuildChatResult(code, localeManager.getString(R.string.npres_kakao_join_guild_chat_failed), errorDetail));
                }
                return;
            }

            // The refreshed player id is used both as the key for stored nickname consent and as
            // the requester in the join request.
            String playerId = kakaoInfo.getString("KEY_ID");
            showNicknameAgreementPopup(activity, kakaoProvider, playerId, (agreementCode, agreementDetail, agreementInfo) -> joinGuildChatAfterAgreement(listener, localeManager, activity, kakaoProvider, guildId, playerId, nickname, worldId, profileImageUrl, agreementCode, agreementDetail));
        });
    }

    /**
     * Leave needs no consent dialog; it refreshes, then posts the leave request with the refreshed
     * player id, mirroring delete.
     */
    public void leaveGuildChat(@NonNull Context context, @NonNull String guildId, @Nullable String worldId, @Nullable NPListener listener) {
        context = context.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXPLeaveKakaoGuildChatResult(
                        NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXPLeaveKakaoGuildChatResult(
                        NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)
                    )
                );
            }
            return;
        }

        kakaoProvider.refreshLocalPlayer(context, (code, errorDetail, kakaoInfo) -> leaveGuildChatAfterRefresh(listener, localeManager, guildId, worldId, code, errorDetail, kakaoInfo));
    }

    /**
     * 카카오톡 채팅 탭을 여는 메소드
     *
     * @param activity 실행 액티비티
     * @param listener 카카오톡 채팅 탭 이동 결과를 전달받기 위한 리스너
     */
    public void openKakaoTalkChattingTab(@NonNull Activity activity, @Nullable NPListener listener) {
        // No context is stored here, because this method only needs the locale manager and hands
        // the activity straight to the provider.
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error), "",
                        NXToyRequestTag.OpenKakaoTalkChattingTab.getValue()));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXToyResult(NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error), "",
                        NXToyRequestTag.OpenKakaoTalkChattingTab.getValue()));
            }
            return;
        }

        // This checks the provider's local connected flag without refreshing or asking the server.
        // A player that is not connected gets KAKAO_NOT_CONNECTED with the chatting-tab failure
        // text.
        if (!kakaoProvider.isConnected()) {
            if (listener != null) {
                listener.onResult(
                    new NXToyResult(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_open_chatting_tab_failed), "",
                        NXToyRequestTag.OpenKakaoTalkChattingTab.getValue()));
            }
            return;
        }

        // The provider's bundle is ignored; only the code and detail reach
        // onOpenKakaoTalkChattingTabResult.
        kakaoProvider.openKakaoTalkChattingTab(activity, (code, errorDetail, kakaoInfo) -> onOpenKakaoTalkChattingTabResult(listener, localeManager, code, errorDetail));
    }

    /**
     * kickNpsn names the member being removed, while the refreshed local player acts as the
     * requester in the kick request.
     */
    public void removeGuildChatUser(@NonNull Context context, @NonNull String kickNpsn, @NonNull String guildId, @Nullable String worldId, @Nullable NPListener listener) {
        context = context.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXPRemoveKakaoGuildChatUserResult(
                        NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXPRemoveKakaoGuildChatUserResult(
                        NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)
                    )
                );
            }
            return;
        }

        // A refresh failure stops here with the remove-failed text, so no kick request is posted
        // for a stale player.
        kakaoProvider.refreshLocalPlayer(context,
            (code, errorDetail, kakaoInfo) -> removeGuildChatUserAfterRefresh(listener, localeManager, kickNpsn, guildId, worldId, code, errorDetail, kakaoInfo));
    }

    /**
     * Refresh, then post the feed message with the refreshed player id. The icon URL and world id
     * pass through as given, null included.
     */
    public void sendGuildChatFeedMessage(@NonNull Context context, @NonNull String guildId, @NonNull String message, @Nullable String iconImageUrl, @Nullable String worldId, @Nullable NPListener listener) {
        context = context.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXPSendKakaoGuildChatFeedMessageResult(
                        NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXPSendKakaoGuildChatFeedMessageResult(
                        NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)
                    )
                );
            }
            return;
        }

        kakaoProvider.refreshLocalPlayer(context, (code, errorDetail, kakaoInfo) -> sendGuildChatFeedMessageAfterRefresh(listener, localeManager, guildId, message, iconImageUrl, worldId, code, errorDetail, kakaoInfo));
    }

    /**
     * templateArgs may be null and is handed to the request unchanged. Which template it fills is
     * decided by templateId alone.
     */
    public void sendGuildChatTemplateMessage(@NonNull Context context, @NonNull String guildId, @NonNull String templateId, @Nullable Map<String, String> templateArgs, @Nullable String worldId, @Nullable NPListener listener) {
        context = context.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXPSendKakaoGuildChatTemplateMessageResult(
                        NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXPSendKakaoGuildChatTemplateMessageResult(
                        NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)
                    )
                );
            }
            return;
        }

        // Both guild chat message kinds share the send-failed text when the refresh fails.
        kakaoProvider.refreshLocalPlayer(context, (code, errorDetail, kakaoInfo) -> sendGuildChatTemplateMessageAfterRefresh(listener, localeManager, guildId, templateId, templateArgs, worldId, code, errorDetail, kakaoInfo));
    }

    /**
     * 인자로 전달한 정보로 카카오 메시지를 친구에게 전송하는 메소드
     *
     * @param activity     액티비티 객체
     * @param templateId   카카오에서 생성한 초대 메시지 템플릿
     * @param templateArgs 카카오에서 생성한 템플릿의 value 값
     * @param listener     카카오 메시지 전송 성공/실패를 받기 위한 리스너
     */
    public void sendInviteMessage(@NonNull Activity activity, @NonNull String templateId, @NonNull Map<String, String> templateArgs, NPListener listener) {
        // Invites validate the link with a refresh first. The provider's invite UI opens only for
        // a player that the server confirms is linked to this account.
        Context context = activity.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error), "",
                        NXToyRequestTag.SendKakaoInviteMessage.getValue())
                );
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXToyResult(NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error), "",
                        NXToyRequestTag.SendKakaoInviteMessage.getValue())
                );
            }
            return;
        }

        // Validation failures are remapped inside sendInviteMessageAfterValidate, so a caller sees
        // invite-specific text instead of the raw validation message.
        NXPKakaoConnectionListener kakaoAuthListener = connectionResult -> sendInviteMessageAfterValidate(listener,
            localeManager, kakaoProvider, activity, templateId, templateArgs, context, connectionResult);
        validateKakaoConnection(context, kakaoProvider, true, kakaoAuthListener);
    }

    /**
     * The in-memory field is updated before serialization, so a serialization failure still
     * changes runtime behaviour. The empty string then written to preferences makes the next
     * constructor fall back to defaults.
     */
    public void setOptions(@NonNull NXPKakaoOptions options) {
        this.options = options;

        String optionsJson = "";
        try {
            optionsJson = NXJsonUtil.toJsonString(options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ToyLog.dd("setKakaoOptions options:" + optionsJson);
        // The options are stored as JSON and read back by the private constructor on the next
        // process start.
        NXToyCommonPreferenceController.getInstance().setKakaoOptions(optionsJson);
    }

    /**
     * 카카오톡 메시지 설정 정보를 표시하는 메소드
     *
     * @param activity 액티비티 객체
     * @param listener 카카오 메시지 설정값 변경 확인을 위한 리스너
     */
    public void showKakaoMessageSettings(@NonNull Activity activity, NXPKakaoMessageSettingsListener listener) {
        // Validate with refresh, then open the provider's message settings screen. Its resulting
        // permission flag comes back in KEY_IS_ALLOWED_MESSAGE.
        Context context = activity.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXPKakaoMessageSettingsResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXPKakaoMessageSettingsResult(
                        NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error))
                );
            }
            return;
        }

        // Validation must succeed before the settings screen opens. Players that are not linked
        // get the settings-failed text instead of a settings screen.
        validateKakaoConnection(context, kakaoProvider, true,
            connectionResult -> showKakaoMessageSettingsAfterValidate(listener, localeManager, kakaoProvider, activity, connectionResult));
    }

    /**
     * 카카오를 초기화하고, 연동 상태를 확인하는 메소드
     *
     * @param activity 실행 액티비티
     */
    public void startKakao(@NonNull Activity activity) {
        // Without a provider there is no listener to notify, so startKakao only logs and returns.
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();
        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            return;
        }

        // The initialize callback's code is ignored and validation always follows. It runs without
        // refresh and without a listener, so its only visible effect is the logout that an
        // INVALID_NPSN answer triggers.
        kakaoProvider.initialize(activity, (code, errorDetail, kakaoInfo) -> validateKakaoConnection(activity.getApplicationContext(), kakaoProvider, false, null));
    }

    /**
     * Refresh, then post the profile update with the refreshed player id; nickname is required
     * while world id and image URL are optional.
     */
    public void updateGuildChatProfile(@NonNull Context context, @NonNull String guildId, @NonNull String nickname, @Nullable String worldId, @Nullable String profileImageUrl, @Nullable NPListener listener) {
        context = context.getApplicationContext();

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();

        if (isKakaoNotSupported(kakaoProvider)) {
            ToyLog.d("kakao is not supported.");
            if (listener != null) {
                listener.onResult(
                    new NXPUpdateKakaoGuildChatProfileResult(
                        NXToyErrorCode.UNSUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)));
            }
            return;
        }

        if (!kakaoProvider.isConnectionSupported()) {
            if (listener != null) {
                listener.onResult(
                    new NXPUpdateKakaoGuildChatProfileResult(
                        NXToyErrorCode.KAKAO_CONNECTION_NOT_SUPPORTED.getCode(),
                        localeManager.getString(R.string.npres_kakao_not_supported_error)
                    )
                );
            }
            return;
        }

        kakaoProvider.refreshLocalPlayer(context, (code, errorDetail, kakaoInfo) -> updateGuildChatProfileAfterRefresh(listener, localeManager, guildId, nickname, worldId, profileImageUrl, code, errorDetail, kakaoInfo));
    }

    /**
     * A null provider is the only condition treated as unsupported; connection support is checked
     * separately by each caller.
     */
    private boolean isKakaoNotSupported(NXPKakao kakaoProvider) {
        return kakaoProvider == null;
    }

    /**
     * Fills the shared fields for both user and friend results. guid keeps the id string, while
     * npsn is its parsed long; an empty or null id gives npsn 0, for example "1001" gives 1001L.
     */
    private void initKakaoUserInfo(NXPKakaoUserInfo userInfo, @NonNull Bundle kakaoInfo, @Nullable String encryptedNpsn) {
        userInfo.guid = NXStringUtil.getOrEmpty(encryptedNpsn);
        userInfo.npsn = NXStringUtil.isNotEmpty(encryptedNpsn) ? Long.parseLong(encryptedNpsn) : 0;
        userInfo.playerId = kakaoInfo.getString("KEY_ID");
        userInfo.memberKey = kakaoInfo.getString("KEY_MEMBER_KEY");
        userInfo.nickname = kakaoInfo.getString("KEY_PERSON_NAME");
        userInfo.profileImageUrl = kakaoInfo.getString("KEY_PROFILE_IMAGE_URL");
        userInfo.thumbnailImageUrl = kakaoInfo.getString("KEY_PICTURE_URL");
        // Bundle.getBoolean and getInt return false and 0 when a key is absent, so a sparse bundle
        // yields "not allowed" and zero remaining counts rather than an exception.
        userInfo.isAllowedMessage = kakaoInfo.getBoolean("KEY_IS_ALLOWED_MESSAGE");
        userInfo.remainingInviteCount = kakaoInfo.getInt("KEY_REMAINING_INVITE_COUNT");
        userInfo.remainingGroupMessageCount = kakaoInfo.getInt("KEY_REMAINING_GROUP_MESSAGE_COUNT");
        userInfo.accessToken = kakaoInfo.getString("KEY_ACCESSTOKEN");
    }

    /**
     * The user id passed in is the session's user id, so a user-info result carries the account's
     * own number as both npsn and guid.
     */
    private NXPKakaoUserInfo makeKakaoUserInfo(@NonNull Bundle kakaoInfo, String encryptedNpsn) {
        NXPKakaoUserInfo kakaoUserInfo = new NXPKakaoUserInfo();
        initKakaoUserInfo(kakaoUserInfo, kakaoInfo, encryptedNpsn);
        return kakaoUserInfo;
    }

    /**
     * Friends reuse the same field mapping. The id here is the first account number that the
     * server linked to that friend's Kakao player.
     */
    private NXPKakaoFriendInfo makeKakaoFriendInfo(@NonNull Bundle kakaoInfo, @Nullable String encryptedNpsn) {
        NXPKakaoFriendInfo friendInfo = new NXPKakaoFriendInfo();
        initKakaoUserInfo(friendInfo, kakaoInfo, encryptedNpsn);
        return friendInfo;
    }

    /**
     * Joins the provider friend list with the server's player-to-account map, then fetches game
     * meta for the linked friends. Friends with no linked account are dropped from the result.
     */
    private void processFriendsResult(Context context, List<Bundle> friendList, NXToyNPSNsResult toyNPSNsResult, NXPKakaoFriendsListener listener) {
        Map<String, List<Long>> npSNs = toyNPSNsResult.result.linkWithSNS;
        List<Long> npsnList = toyNPSNsResult.result.npSNs;

        NXPKakaoFriendsResult lastResult = new NXPKakaoFriendsResult();
        lastResult.requestTag = NXToyRequestTag.GetKakaoFriends.getValue();
        // The server's account list must match the friend count one to one. A missing map or list,
        // or a length mismatch, fails the whole call with the mismatch text.
        if (npSNs == null || npsnList == null || npsnList.size() != friendList.size()) {
            lastResult.errorCode = NXToyErrorCode.KAKAO_GET_FRIENDS_FAILED.getCode();
            NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
            lastResult.errorText = localeManager.getString(R.string.npres_mismatch_friend_size);
            listener.onResult(lastResult);
            return;
        }

        // friends and npsnLongList grow in step, so index i of each refers to the same friend.
        ArrayList<NXPKakaoFriendInfo> friends = new ArrayList<>();
        ArrayList<String> npsnLongList = new ArrayList<>();
        for (Bundle bundle : friendList) {
            String playerId = bundle.getString("KEY_ID");
            List<Long> npsnLongs = npSNs.get(playerId);

            // Only the first linked account number is used. For example, a player mapped to [42,
            // 77] is reported as npsn 42.
            if (npsnLongs != null && !npsnLongs.isEmpty()) {
                String encryptedNpsn = String.valueOf(npsnLongs.get(0));
                NXPKakaoFriendInfo friendInfo = makeKakaoFriendInfo(bundle, encryptedNpsn);
                friends.add(friendInfo);
                npsnLongList.add(encryptedNpsn);
            }
        }

        // With no linked friends, the meta request is skipped and an empty successful page is
        // returned.
        if (friends.isEmpty()) {
            lastResult.result.friends = friends;
            lastResult.result.totalCount = 0;
            lastResult.result.hasNext = false;
            listener.onResult(lastResult);
            return;
        }

        // The meta request is keyed by the collected account numbers, and the result object built
        // here is completed in the static callback.
        NXPGames.getInstance().getMetaInfoListByNpsns(context, npsnLongList, metaInfoResult -> processFriendsMetaResult(lastResult, listener, friends, metaInfoResult));
    }

    /**
     * Static because it touches only its arguments. A meta failure replaces the error fields and
     * leaves the friend list unset, so callers see no partial list.
     */
    private static void processFriendsMetaResult(NXPKakaoFriendsResult lastResult, NXPKakaoFriendsListener listener, ArrayList<NXPKakaoFriendInfo> friends, NXPGameMetaInfoListResult metaInfoResult) {
        if (metaInfoResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            lastResult.errorCode = metaInfoResult.errorCode;
            lastResult.errorText = metaInfoResult.errorText;
            lastResult.errorDetail = metaInfoResult.errorDetail;
            listener.onResult(lastResult);
            return;
        }
        lastResult.result.friends = friends;
        // All linked friends arrive in one page, so totalCount equals the list size and hasNext is
        // always false.
        lastResult.result.totalCount = friends.size();
        lastResult.result.hasNext = false;

        // A null contents map still returns the friends, each with its metaList left unset.
        Map<String, List<NXPGameMetaInfo>> resultMetaList = metaInfoResult.result.contents;
        if (resultMetaList == null) {
            listener.onResult(lastResult);
            return;
        }

        // Meta entries are keyed by the decimal string of the account number. For npsn 42 the
        // lookup key is "42", and a friend with no entry gets a null list from Map.get.
        for (NXPKakaoFriendInfo info : lastResult.result.friends) {
            info.metaList = resultMetaList.get(String.valueOf(info.npsn));
        }

        listener.onResult(lastResult);
    }

    /**
     * On success the bundle's "uuid" value is logged as the receiver, a toast is shown, and a
     * plain success result goes to the listener. Failures get a localized message chosen by error
     * code, with the provider text passed as the detail.
     */
    private void sendInviteMessageResult(NXPKakao kakaoManager, NXToyLocaleManager localeManager, Context context, NPListener listener, int errorCode, String errorText, Bundle bundle) {
        if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            String uuid = bundle.getString("uuid");
            sendInviteLog(kakaoManager, uuid);
            NXToastUtil.show(context, localeManager.getString(R.string.npres_kakao_send_invite_message_success), Toast.LENGTH_SHORT);
            if (listener != null) {
                listener.onResult(new NXToyResult(errorCode, "", "", NXToyRequestTag.SendKakaoInviteMessage.getValue()));
            }
            return;
        }

        String message = "";
        // Unknown codes fall to the default branch, so every failure still reaches the listener
        // with the generic send-failed message.
        switch (NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(errorCode)) {
            case KAKAO_NOT_KAKAOTALK_USER:
                message = localeManager.getString(R.string.npres_kakao_not_kakaotalk_user_error);
                break;
            case KAKAO_MESSAGE_SETTING_DISABLE:
                message = localeManager.getString(R.string.npres_kakao_message_setting_disable);
                break;
            case KAKAO_SEND_INVITE_MESSAGE_CANCELED:
                message = localeManager.getString(R.string.npres_kakao_user_canceled);
                break;
            // Daily and monthly usage limits share one message, so callers must read the error
            // code to tell them apart.
            case KAKAO_EXCEED_DAILY_USAGE:
            case KAKAO_EXCEED_MONTHLY_USAGE:
                message = localeManager.getString(R.string.npres_kakao_exceed_invite_usage);
                break;
            default:
                message = localeManager.getString(R.string.npres_kakao_send_invite_message_failed);
                break;
        }
        if (listener != null) {
            listener.onResult(new NXToyResult(errorCode, message, errorText, NXToyRequestTag.SendKakaoInviteMessage.getValue()));
        }
    }

    /**
     * Runs after a refreshing validation. Only a successful validation opens the provider's invite
     * UI. A failure with no listener is dropped without any report.
     */
    private void sendInviteMessageAfterValidate(NPListener listener, NXToyLocaleManager localeManager, NXPKakao kakaoProvider, Activity activity, String templateId, Map<String, String> templateArgs, Context context, NXPKakaoConnectionResult connectionResult) {
        if (connectionResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener == null) {
                return;
            }

            // These two codes mean the player is not usable for sending, and they are shown with
            // the invite-failed text. Other validation errors are forwarded as they are, with the
            // tag switched to the invite request.
            if (connectionResult.errorCode == NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode() ||
                connectionResult.errorCode == NXToyErrorCode.KAKAO_GET_USERINFO_FAILED.getCode()) {
                listener.onResult(new NXToyResult(connectionResult.errorCode, localeManager.getString(R.string.npres_kakao_send_invite_message_failed), "", NXToyRequestTag.SendKakaoInviteMessage.getValue()));
            } else {
                connectionResult.requestTag = NXToyRequestTag.SendKakaoInviteMessage.getValue();
                listener.onResult(connectionResult);
            }
            return;
        }
        // The provider bundle is handed to sendInviteMessageResult, which reads the receiver id
        // from it only on success.
        kakaoProvider.sendInviteMessage(activity, templateId, templateArgs,
            (code, errorDetail, kakaoInfo) -> sendInviteMessageResult(kakaoProvider, localeManager, context, listener, code, errorDetail, kakaoInfo));
    }

    /**
     * Builds the invite log: the receiver comes from the invite result, while the sender member
     * key and player id come from the provider's current state when the log is sent.
     */
    private void sendInviteLog(@NonNull NXPKakao kakaoProvider, String receiverPlayerId) {
        String senderPlayerId = kakaoProvider.getCurrentPlayerId();

        HashMap<String, String> map = new HashMap<>();
        map.put(NXLOG_RECEIVER_MEMBER_KEY, receiverPlayerId);
        map.put(NXLOG_SENDER_MEMBER_KEY, kakaoProvider.getCurrentMemberKey());
        map.put(NXLOG_SENDER_PLAYER_ID, senderPlayerId);

        // The market id field is added only when getMarketId returns a value; vendors other than
        // the three mapped stores produce no field.
        String marketId = getMarketId();
        if (marketId != null) {
            map.put(NXLOG_MARKET_ID, marketId);
        }

        NXPNXLog.INSTANCE.sendNXLog(NXLOG_KEY_KAKAO_INVITE, NXJsonUtil.toJsonString(map));
    }

    /**
     * Posts the link of this Kakao player and member key to the current account. The access token
     * is not sent and is only carried through to the success result.
     */
    private void linkKakaoIDtoNPSN(@NonNull final Activity activity, @NonNull NXPKakao kakaoProvider, String playerId, String memberKey, String accessToken, NXPKakaoConnectionListener listener) {
        NXToyLinkKakaoIDtoNPSNRequest linkKakaoIDReq = new NXToyLinkKakaoIDtoNPSNRequest(NXToyLoginType.LoginTypeKakao.getValue(), playerId, memberKey);
        NXToyRequestPostman.getInstance().postRequest(linkKakaoIDReq, linkResult -> onLinkKakaoIDResult(kakaoProvider, activity, listener, playerId, memberKey, accessToken, linkResult));
    }

    /**
     * A failed link logs the provider out, so the device is not left signed in to a Kakao player
     * that is not linked, then the server's error fields are copied into the result.
     */
    private static void onLinkKakaoIDResult(NXPKakao kakaoProvider, Activity activity, NXPKakaoConnectionListener listener, String playerId, String memberKey, String accessToken, NXToyResult linkResult) {
        if (linkResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            kakaoProvider.logout(activity, null);
            if (listener != null) {
                NXPKakaoConnectionResult connectionResult = new NXPKakaoConnectionResult();
                connectionResult.errorCode = linkResult.errorCode;
                connectionResult.errorText = linkResult.errorText;
                connectionResult.errorDetail = linkResult.errorDetail;
                listener.onResult(connectionResult);
            }
            return;
        }

        // The success toast uses the activity's application context and is shown before the
        // listener is called.
        Context context = activity.getApplicationContext();
        NXToastUtil.show(context,
            NXToyLocaleManager.getInstance(context).getString(R.string.npres_kakao_connect_success), Toast.LENGTH_SHORT);
        if (listener != null) {
            NXPKakaoConnectionResult connectionResult = new NXPKakaoConnectionResult();
            String userId = NXToySessionManager.getInstance().getSession().getUserId();
            // The account number comes from the session id. For example "1001" becomes npsn 1001,
            // and an empty id gives 0 while guid stays the raw string.
            connectionResult.result.npsn = NXStringUtil.isNullOrEmpty(userId) ? 0L : Long.parseLong(userId);
            connectionResult.result.guid = userId;
            connectionResult.result.playerId = playerId;
            connectionResult.result.memberKey = memberKey;
            connectionResult.result.accessToken = accessToken;
            listener.onResult(connectionResult);
        }
    }

    /**
     * An already-linked player skips the popup and login entirely. Every non-success code,
     * whatever its cause, starts the connect popup and login path.
     */
    private void connectAfterValidate(NXPKakaoConnectionListener listener, Activity activity, NXPKakao kakaoProvider, NPAuthListener loginListener, NXPKakaoConnectionResult validateResult) {
        if (validateResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            listener.onResult(validateResult);
            return;
        }
        // 연동되어 있지 않으면 연동 팝업을 거쳐 카카오 로그인을 진행
        showConnectPopup(activity, popupResult -> loginAfterConnectPopup(listener, kakaoProvider, activity, loginListener, popupResult));
    }

    /**
     * Package-private and static. A declined popup is reported with its cancel code and text, and
     * only an accepted or disabled popup reaches the provider login.
     */
    static void loginAfterConnectPopup(NXPKakaoConnectionListener listener, NXPKakao kakaoProvider, Activity activity, NPAuthListener loginListener, NXToyResult popupResult) {
        if (popupResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            NXPKakaoConnectionResult connectionResult = new NXPKakaoConnectionResult();
            connectionResult.errorCode = popupResult.errorCode;
            connectionResult.errorText = popupResult.errorText;
            connectionResult.errorDetail = popupResult.errorDetail;
            listener.onResult(connectionResult);
            return;
        }
        kakaoProvider.login(activity, loginListener);
    }

    /**
     * The login bundle supplies the player id, member key and access token. Before linking, the
     * server is asked whether that Kakao player may be linked to this account.
     */
    private void connectAfterLogin(NXPKakaoConnectionListener listener, NXToyLocaleManager localeManager, Activity activity, NXPKakao kakaoProvider, int errorCode, String errorDetail, Bundle kakaoInfo) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            // A user cancel gets its own connect-canceled text, while any other login failure gets
            // the generic connect-failed text; both keep the provider detail.
            if (errorCode == NXToyErrorCode.KAKAO_LOGIN_CANCELED.getCode()) {
                listener.onResult(new NXPKakaoConnectionResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_connect_canceled), errorDetail));
            } else {
                listener.onResult(new NXPKakaoConnectionResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_connect_failed), errorDetail));
            }
            return;
        }

        String playerId = kakaoInfo.getString("KEY_ID");
        String memberKey = kakaoInfo.getString("KEY_MEMBER_KEY");
        String accessToken = kakaoInfo.getString("KEY_ACCESSTOKEN");
        // Only the player id goes into this check. The member key and token are carried forward
        // for the link request that follows.
        NXToyValidateLinkMemIDtoNPSNRequest request = new NXToyValidateLinkMemIDtoNPSNRequest(NXToyLoginType.LoginTypeKakao.getValue(), playerId);
        NXToyRequestPostman.getInstance().postRequest(request,
            validateResult -> linkAfterValidateLink(activity, kakaoProvider, listener, playerId, memberKey, accessToken, validateResult));
    }

    /**
     * INVALID_NPSN from the check leads to the reconnect popup. Any other failure logs out and
     * reports; success goes straight to linking.
     */
    void linkAfterValidateLink(Activity activity, NXPKakao kakaoProvider, NXPKakaoConnectionListener listener, String playerId, String memberKey, String accessToken, NXToyResult validateResult) {
        // 다른 계정에 연동된 카카오 계정이면 재연동 여부를 묻는다
        if (validateResult.errorCode == NXToyErrorCode.INVALID_NPSN.getCode()) {
            showReconnectPopup(activity,
                popupResult -> linkAfterReconnectPopup(activity, kakaoProvider, listener, playerId, memberKey, accessToken, popupResult));
            return;
        }
        if (validateResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            kakaoProvider.logout(activity, null);
            NXPKakaoConnectionResult connectionResult = new NXPKakaoConnectionResult();
            connectionResult.errorCode = validateResult.errorCode;
            connectionResult.errorText = validateResult.errorText;
            connectionResult.errorDetail = validateResult.errorDetail;
            listener.onResult(connectionResult);
            return;
        }
        // Reached only when the server accepted the link check, so the link request runs without
        // asking the user again.
        linkKakaoIDtoNPSN(activity, kakaoProvider, playerId, memberKey, accessToken, listener);
    }

    /**
     * Declining the reconnect popup logs the provider out, undoing the earlier login, and reports
     * KAKAO_LOGIN_CANCELED; confirming continues to the link request.
     */
    private void linkAfterReconnectPopup(Activity activity, NXPKakao kakaoProvider, NXPKakaoConnectionListener listener, String playerId, String memberKey, String accessToken, NXToyResult popupResult) {
        if (popupResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            kakaoProvider.logout(activity, null);
            NXPKakaoConnectionResult connectionResult = new NXPKakaoConnectionResult();
            connectionResult.errorCode = popupResult.errorCode;
            connectionResult.errorText = popupResult.errorText;
            connectionResult.errorDetail = popupResult.errorDetail;
            listener.onResult(connectionResult);
            return;
        }
        linkKakaoIDtoNPSN(activity, kakaoProvider, playerId, memberKey, accessToken, listener);
    }

    /**
     * A cancelled disconnect popup is forwarded unchanged, including KAKAO_LOGOUT_CANCELED and the
     * DisconnectKakao tag set by the popup.
     */
    static void disconnectAfterPopup(NPListener listener, NXPKakao kakaoProvider, Context context, NXToyLocaleManager localeManager, NXToyResult popupResult) {
        if (popupResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(popupResult);
            }
            return;
        }
        // The member key is read before logout and carried into the unlink request.
        String memberKey = kakaoProvider.getCurrentMemberKey();
        // The logout callback ignores its own code, so the server unlink is posted whether or not
        // the provider reported a successful logout.
        kakaoProvider.logout(context, (code, errorDetail, kakaoInfo) -> unlinkKakao(memberKey, listener, context, localeManager));
    }

    /**
     * Static, because it uses only its arguments; unlinking is keyed by login type and member key.
     */
    private static void unlinkKakao(String memberKey, NPListener listener, Context context, NXToyLocaleManager localeManager) {
        NXToyUnlinkMemIDtoNPSNRequest request = new NXToyUnlinkMemIDtoNPSNRequest(NXToyLoginType.LoginTypeKakao.getValue(), memberKey);
        NXToyRequestPostman.getInstance().postRequest(request, unlinkResult -> onUnlinkResult(listener, context, localeManager, unlinkResult));
    }

    /**
     * Failures keep the server's text and detail but are re-tagged as DisconnectKakao; success
     * shows the disconnect toast before notifying.
     */
    private static void onUnlinkResult(NPListener listener, Context context, NXToyLocaleManager localeManager, NXToyResult unlinkResult) {
        if (unlinkResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXToyResult(unlinkResult.errorCode, unlinkResult.errorText, unlinkResult.errorDetail,
                    NXToyRequestTag.DisconnectKakao.getValue()));
            }
            return;
        }
        NXToastUtil.show(context, localeManager.getString(R.string.npres_kakao_disconnect_success), Toast.LENGTH_SHORT);
        if (listener != null) {
            listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.DisconnectKakao.getValue()));
        }
    }

    /**
     * A refresh that reports "not connected" counts as a successful status query, answered with a
     * freshly constructed result. Other refresh failures are reported with the user-info failure
     * text.
     */
    private void getConnectionStatusAfterRefresh(NXPKakaoConnectionStatusListener listener, NXToyLocaleManager localeManager, Context context, NXPKakao kakaoProvider, int errorCode, String errorDetail) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (errorCode == NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode()) {
                listener.onResult(new NXPKakaoConnectionStatusResult());
            } else {
                listener.onResult(new NXPKakaoConnectionStatusResult(errorCode,
                    localeManager.getString(R.string.npres_get_userinfo_fail), errorDetail));
            }
            return;
        }
        // The refresh has just run, so validation skips a second one and checks the stored player
        // id against the server.
        validateKakaoConnection(context, kakaoProvider, false, connectionResult -> notifyConnectionStatus(listener, connectionResult));
    }

    /**
     * Turns the validation outcome into a status. Only SUCCESS sets isConnected; "not connected"
     * and "linked elsewhere" leave the default result without an error.
     */
    private static void notifyConnectionStatus(NXPKakaoConnectionStatusListener listener, NXPKakaoConnectionResult connectionResult) {
        NXPKakaoConnectionStatusResult statusResult = new NXPKakaoConnectionStatusResult();
        switch (NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(connectionResult.errorCode)) {
            case SUCCESS:
                statusResult.result.isConnected = true;
                break;
            // INVALID_NPSN joins this case because validation has already logged such a player
            // out, so the status is simply "not connected".
            case KAKAO_NOT_CONNECTED:
            case INVALID_NPSN:
                // 연동되지 않은 상태로 성공 처리
                break;
            // Anything else is a real failure, and its code, text and detail are copied into the
            // status result.
            default:
                statusResult.errorCode = connectionResult.errorCode;
                statusResult.errorText = connectionResult.errorText;
                statusResult.errorDetail = connectionResult.errorDetail;
                break;
        }
        listener.onResult(statusResult);
    }

    /**
     * The friend list is fetched from the provider before validation. The loaded bundle is held in
     * the lambda until the link check passes.
     */
    private void getFriendsAfterLoad(NXToyLocaleManager localeManager, NXPKakaoFriendsListener listener, Context context, NXPKakao kakaoProvider, int errorCode, String errorDetail, Bundle kakaoInfo) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            // A player who is not a KakaoTalk user gets that specific text; every other load
            // failure gets the generic friend-failed text.
            String errorText = errorCode == NXToyErrorCode.KAKAO_NOT_KAKAOTALK_USER.getCode()
                ? localeManager.getString(R.string.npres_kakao_not_kakaotalk_user_error)
                : localeManager.getString(R.string.npres_get_friend_failed);
            listener.onResult(new NXPKakaoFriendsResult(errorCode, errorText, errorDetail, NXToyRequestTag.GetKakaoFriends.getValue()));
            return;
        }
        // Validation runs without refresh, checking the provider's current player id and then the
        // server link.
        validateKakaoConnection(context, kakaoProvider, false,
            connectionResult -> getFriendsAfterValidate(localeManager, listener, kakaoInfo, context, connectionResult));
    }

    /**
     * A failed validation keeps its code and detail. Only KAKAO_NOT_CONNECTED has its text
     * replaced with the friend-failed message.
     */
    private void getFriendsAfterValidate(NXToyLocaleManager localeManager, NXPKakaoFriendsListener listener, Bundle kakaoInfo, Context context, NXPKakaoConnectionResult connectionResult) {
        if (connectionResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            NXPKakaoFriendsResult friendsResult = new NXPKakaoFriendsResult();
            friendsResult.errorCode = connectionResult.errorCode;
            friendsResult.errorDetail = connectionResult.errorDetail;
            friendsResult.requestTag = NXToyRequestTag.GetKakaoFriends.getValue();
            if (connectionResult.errorCode == NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode()) {
                friendsResult.errorText = localeManager.getString(R.string.npres_get_friend_failed);
            } else {
                friendsResult.errorText = connectionResult.errorText;
            }
            listener.onResult(friendsResult);
            return;
        }

        // Each friend is a nested bundle keyed by KEY_FRIEND_LIST. A missing or empty list skips
        // the server lookup.
        ArrayList<Bundle> friendList = kakaoInfo.getParcelableArrayList("KEY_FRIEND_LIST");
        if (friendList != null && !friendList.isEmpty()) {
            ArrayList<String> playerIds = new ArrayList<>();
            for (Bundle friend : friendList) {
                playerIds.add(friend.getString("KEY_ID"));
            }
            // Asks the server which accounts each friend's Kakao player id maps to, sending ids in
            // the same order as the provider list.
            NXToyGetNPSNsRequest request = new NXToyGetNPSNsRequest(NXToyLoginType.LoginTypeKakao.getValue(), playerIds);
            NXToyRequestPostman.getInstance().postRequest(request, npsnsResult -> onFriendNPSNsResult(listener, context, friendList, npsnsResult));
            return;
        }

        // With no friends at all, the call succeeds with an empty list and no server round trip.
        NXPKakaoFriendsResult friendsResult = new NXPKakaoFriendsResult();
        friendsResult.requestTag = NXToyRequestTag.GetKakaoFriends.getValue();
        friendsResult.result.friends = new ArrayList<>();
        listener.onResult(friendsResult);
    }

    /**
     * The cast assumes the postman answers this request with an NXToyNPSNsResult; failures are
     * re-tagged as GetKakaoFriends.
     */
    private void onFriendNPSNsResult(NXPKakaoFriendsListener listener, Context context, ArrayList<Bundle> friendList, NXToyResult npsnsResult) {
        if (npsnsResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onResult(new NXPKakaoFriendsResult(npsnsResult.errorCode, npsnsResult.errorText, npsnsResult.errorDetail,
                NXToyRequestTag.GetKakaoFriends.getValue()));
            return;
        }
        processFriendsResult(context, friendList, (NXToyNPSNsResult) npsnsResult, listener);
    }

    /**
     * Any load failure is reported with the user-info failure text and the provider's detail.
     */
    private void getUserInfoAfterLoad(NXPKakaoUserInfoListener listener, NXToyLocaleManager localeManager, Context context, NXPKakao kakaoProvider, int errorCode, String errorDetail, Bundle kakaoInfo) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onResult(new NXPKakaoUserInfoResult(errorCode, localeManager.getString(R.string.npres_get_userinfo_fail), errorDetail));
            return;
        }
        // The bundle loaded here is used only after validation succeeds.
        validateKakaoConnection(context, kakaoProvider, false, connectionResult -> getUserInfoAfterValidate(listener, kakaoInfo, connectionResult));
    }

    /**
     * A failed validation forwards its fields unchanged. On success the loaded bundle plus the
     * session id form the user info.
     */
    private void getUserInfoAfterValidate(NXPKakaoUserInfoListener listener, Bundle kakaoInfo, NXPKakaoConnectionResult connectionResult) {
        if (connectionResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            NXPKakaoUserInfoResult userInfoResult = new NXPKakaoUserInfoResult();
            userInfoResult.errorCode = connectionResult.errorCode;
            userInfoResult.errorText = connectionResult.errorText;
            userInfoResult.errorDetail = connectionResult.errorDetail;
            listener.onResult(userInfoResult);
            return;
        }
        NXPKakaoUserInfoResult userInfoResult = new NXPKakaoUserInfoResult();
        // The account number comes from the session, not from the provider, so it reflects the
        // account the player was just validated against.
        userInfoResult.result = makeKakaoUserInfo(kakaoInfo, NXToySessionManager.getInstance().getSession().getUserId());
        listener.onResult(userInfoResult);
    }

    /**
     * A null listener on failure just returns, yet on success the settings screen still opens.
     */
    private static void showKakaoMessageSettingsAfterValidate(NXPKakaoMessageSettingsListener listener, NXToyLocaleManager localeManager, NXPKakao kakaoProvider, Activity activity, NXPKakaoConnectionResult connectionResult) {
        if (connectionResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener == null) {
                return;
            }
            // Not-connected and user-info failures get the settings-failed text; every other
            // validation error keeps the text it came with.
            String errorText = connectionResult.errorCode != NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode()
                && connectionResult.errorCode != NXToyErrorCode.KAKAO_GET_USERINFO_FAILED.getCode() ? connectionResult.errorText
                : localeManager.getString(R.string.npres_kakao_message_settings_failed);
            NXPKakaoMessageSettingsResult settingsResult = new NXPKakaoMessageSettingsResult();
            settingsResult.errorCode = connectionResult.errorCode;
            settingsResult.errorText = errorText;
            settingsResult.errorDetail = connectionResult.errorDetail;
            listener.onResult(settingsResult);
            return;
        }
        // Only reached after the server confirmed the link, so the provider screen opens for a
        // linked player only.
        kakaoProvider.showKakaoMessageSettings(activity, (code, errorDetail, kakaoInfo) -> onKakaoMessageSettingsResult(listener, localeManager, code, errorDetail, kakaoInfo));
    }

    /**
     * Returning early on a null listener also skips reading the bundle.
     */
    private static void onKakaoMessageSettingsResult(NXPKakaoMessageSettingsListener listener, NXToyLocaleManager localeManager, int errorCode, String errorDetail, Bundle kakaoInfo) {
        if (listener == null) {
            return;
        }
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            String errorText = errorCode == NXToyErrorCode.KAKAO_NOT_KAKAOTALK_USER.getCode()
                ? localeManager.getString(R.string.npres_kakao_not_kakaotalk_user_error)
                : localeManager.getString(R.string.npres_kakao_message_settings_failed);
            listener.onResult(new NXPKakaoMessageSettingsResult(errorCode, errorText, errorDetail));
            return;
        }
        NXPKakaoMessageSettingsResult settingsResult = new NXPKakaoMessageSettingsResult();
        // The permission flag defaults to false if the provider leaves KEY_IS_ALLOWED_MESSAGE out
        // of the bundle.
        settingsResult.result.isAllowedMessage = kakaoInfo.getBoolean("KEY_IS_ALLOWED_MESSAGE");
        listener.onResult(settingsResult);
    }

    /**
     * The provider's detail is passed through. Localized text is added only on failure, so success
     * carries no error text.
     */
    private static void onOpenKakaoTalkChattingTabResult(NPListener listener, NXToyLocaleManager localeManager, int errorCode, String errorDetail) {
        if (listener == null) {
            return;
        }
        NXToyResult result = new NXToyResult();
        result.errorCode = errorCode;
        result.errorDetail = errorDetail;
        result.requestTag = NXToyRequestTag.OpenKakaoTalkChattingTab.getValue();
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            result.errorText = localeManager.getString(R.string.npres_kakao_open_chatting_tab_failed);
        }
        listener.onResult(result);
    }

    /**
     * A refresh failure ends the flow with the create-failed text. Otherwise the refreshed player
     * id drives the nickname consent check.
     */
    private void createGuildChatAfterRefresh(NXPCreateKakaoGuildChatListener listener, NXToyLocaleManager localeManager, Activity activity, NXPKakao kakaoProvider, String guildId, String guildName, String nickname, String worldId, String guildImageUrl, String guildDescription, String profileImageUrl, int errorCode, String errorDetail, Bundle kakaoInfo) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPCreateKakaoGuildChatResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_create_guild_chat_failed), errorDetail));
            }
            return;
        }
        String playerId = kakaoInfo.getString("KEY_ID");
        showNicknameAgreementPopup(activity, kakaoProvider, playerId,
            (agreementCode, agreementDetail, agreementInfo) -> createGuildChatAfterAgreement(listener, localeManager, activity, kakaoProvider, guildId, playerId, guildName, nickname, worldId, guildImageUrl, guildDescription, profileImageUrl, agreementCode, agreementDetail));
    }

    /**
     * Consent refused is reported with the nickname-agreement-canceled text. On consent the first
     * create attempt runs with retryOnNoPermission set to true.
     */
    private void createGuildChatAfterAgreement(NXPCreateKakaoGuildChatListener listener, NXToyLocaleManager localeManager, Activity activity, NXPKakao kakaoProvider, String guildId, String playerId, String guildName, String nickname, String worldId, String guildImageUrl, String guildDescription, String profileImageUrl, int errorCode, String errorDetail) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPCreateKakaoGuildChatResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_nickname_agreement_canceled), errorDetail));
            }
            return;
        }
        // true allows one retry after the guild chat agreement; the retry itself passes false.
        createGuildChat(activity, kakaoProvider, guildId, playerId, guildName, nickname, worldId, guildImageUrl, guildDescription, profileImageUrl, true, listener);
    }

    /**
     * Runs after the guild chat agreement that a NO_PERMISSION answer triggered. Declining gets
     * the agreement-canceled text; any other failure gets create-failed.
     */
    private void createGuildChatAfterGuildChatAgreement(NXPCreateKakaoGuildChatListener listener, NXToyLocaleManager localeManager, Activity activity, NXPKakao kakaoProvider, String guildId, String playerId, String guildName, String nickname, String worldId, String guildImageUrl, String guildDescription, String profileImageUrl, int errorCode, String errorDetail) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener == null) {
                return;
            }
            String errorText = errorCode == NXToyErrorCode.KAKAO_GUILD_CHAT_AGREEMENT_CANCELED.getCode()
                ? localeManager.getString(R.string.npres_kakao_guildchat_agreement_canceled)
                : localeManager.getString(R.string.npres_kakao_create_guild_chat_failed);
            NXPCreateKakaoGuildChatResult result = new NXPCreateKakaoGuildChatResult();
            result.errorCode = errorCode;
            result.errorText = errorText;
            result.errorDetail = errorDetail;
            listener.onResult(result);
            return;
        }
        // false here means a second NO_PERMISSION is not retried. It falls through to the alert
        // dialog. Trace: attempt 1 gives NO_PERMISSION, the agreement is accepted, attempt 2 gives
        // NO_PERMISSION, an alert shows, then the listener is called.
        createGuildChat(activity, kakaoProvider, guildId, playerId, guildName, nickname, worldId, guildImageUrl, guildDescription, profileImageUrl, false, listener);
    }

    /**
     * The locale manager is looked up here again, so the callback can show localized alert titles.
     */
    private void createGuildChat(Activity activity, NXPKakao kakaoProvider, String guildId, String playerId, String guildName, String nickname, String worldId, String guildImageUrl, String guildDescription, String profileImageUrl, boolean retryOnNoPermission, NXPCreateKakaoGuildChatListener listener) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
        NXPCreateKakaoGuildChatRequest request = new NXPCreateKakaoGuildChatRequest(guildId, guildName, playerId, nickname, worldId, guildImageUrl, guildDescription, profileImageUrl);
        NXToyRequestPostman.getInstance().postRequest(request,
            result -> onCreateGuildChatResult(retryOnNoPermission, kakaoProvider, activity, listener, localeManager, guildId, playerId, guildName, nickname, worldId, guildImageUrl, guildDescription, profileImageUrl, result));
    }

    private void onCreateGuildChatResult(boolean retryOnNoPermission, NXPKakao kakaoProvider, Activity activity, NXPCreateKakaoGuildChatListener listener, NXToyLocaleManager localeManager, String guildId, String playerId, String guildName, String nickname, String worldId, String guildImageUrl, String guildDescription, String profileImageUrl, NXToyResult result) {
        // 권한이 없으면 길드 채팅 동의를 받은 뒤 한 번만 다시 요청
        if (retryOnNoPermission && result.errorCode == NXToyErrorCode.KAKAO_SERVER_NO_PERMISSION.getCode()) {
            // The agreement dialog replaces the normal result handling, and the caller's listener
            // is notified only after the retry or a refusal.
            kakaoProvider.showGuildChatAgreement(activity,
                (code, errorDetail, kakaoInfo) -> createGuildChatAfterGuildChatAgreement(listener, localeManager, activity, kakaoProvider, guildId, playerId, guildName, nickname, worldId, guildImageUrl, guildDescription, profileImageUrl, code, errorDetail));
            return;
        }
        // The cast relies on the postman answering this request with the create result type.
        NXPCreateKakaoGuildChatResult createResult = (NXPCreateKakaoGuildChatResult) result;
        // INVALID_NPSN reaches the listener directly, with no alert.
        if (result.errorCode == NXToyErrorCode.INVALID_NPSN.getCode()) {
            if (listener != null) {
                listener.onResult(createResult);
            }
            return;
        }
        // Other failures show the server's error text under the common error title. The listener
        // gets the result only after the user confirms the alert.
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            showAlertDialog(activity, localeManager.getString(R.string.npres_kakao_common_error_popup_title),
                result.errorText, alertResult -> {
                    if (listener != null) {
                        listener.onResult(createResult);
                    }
                });
            return;
        }
        // Success clears the text fields, so callers never see leftover server text on a
        // successful create.
        if (listener != null) {
            createResult.errorText = "";
            createResult.errorDetail = "";
            listener.onResult(createResult);
        }
    }

    /**
     * Package-private counterpart of createGuildChatAfterAgreement. Refused consent gives the
     * nickname-agreement-canceled text, and accepted consent makes the first join attempt with one
     * retry allowed.
     */
    void joinGuildChatAfterAgreement(NPListener listener, NXToyLocaleManager localeManager, Activity activity, NXPKakao kakaoProvider, String guildId, String playerId, String nickname, String worldId, String profileImageUrl, int errorCode, String errorDetail) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPJoinKakaoGuildChatResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_nickname_agreement_canceled), errorDetail));
            }
            return;
        }
        joinGuildChat(activity, kakaoProvider, guildId, playerId, nickname, worldId, profileImageUrl, true, listener);
    }

    /**
     * Declining the guild chat agreement gets the agreement-canceled text, and any other failure
     * the join-failed text. Success retries the join with no further retry allowed.
     */
    void joinGuildChatAfterGuildChatAgreement(NPListener listener, NXToyLocaleManager localeManager, Activity activity, NXPKakao kakaoProvider, String guildId, String playerId, String nickname, String worldId, String profileImageUrl, int errorCode, String errorDetail) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener == null) {
                return;
            }
            String errorText = errorCode == NXToyErrorCode.KAKAO_GUILD_CHAT_AGREEMENT_CANCELED.getCode()
                ? localeManager.getString(R.string.npres_kakao_guildchat_agreement_canceled)
                : localeManager.getString(R.string.npres_kakao_join_guild_chat_failed);
            // The variable has the base type but holds the join result subtype, so callers can
            // still downcast it.
            NXToyResult result = new NXPJoinKakaoGuildChatResult();
            result.errorCode = errorCode;
            result.errorText = errorText;
            result.errorDetail = errorDetail;
            listener.onResult(result);
            return;
        }
        joinGuildChat(activity, kakaoProvider, guildId, playerId, nickname, worldId, profileImageUrl, false, listener);
    }

    /**
     * The join request carries the player id first, then the guild id, nickname, world id and
     * profile image URL.
     */
    private void joinGuildChat(Activity activity, NXPKakao kakaoProvider, String guildId, String playerId, String nickname, String worldId, String profileImageUrl, boolean retryOnNoPermission, NPListener listener) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
        NXPJoinKakaoGuildChatRequest request = new NXPJoinKakaoGuildChatRequest(playerId, guildId, nickname, worldId, profileImageUrl);
        NXToyRequestPostman.getInstance().postRequest(request,
            result -> onJoinGuildChatResult(retryOnNoPermission, kakaoProvider, activity, listener, localeManager, guildId, playerId, nickname, worldId, profileImageUrl, result));
    }

    /**
     * Same decision ladder as the create handler: a single retry after the agreement, INVALID_NPSN
     * passed straight through, an alert before other failures, and cleared texts on success.
     */
    private void onJoinGuildChatResult(boolean retryOnNoPermission, NXPKakao kakaoProvider, Activity activity, NPListener listener, NXToyLocaleManager localeManager, String guildId, String playerId, String nickname, String worldId, String profileImageUrl, NXToyResult result) {
        // 권한이 없으면 길드 채팅 동의를 받은 뒤 한 번만 다시 요청
        if (retryOnNoPermission && result.errorCode == NXToyErrorCode.KAKAO_SERVER_NO_PERMISSION.getCode()) {
            kakaoProvider.showGuildChatAgreement(activity,
                (code, errorDetail, kakaoInfo) -> joinGuildChatAfterGuildChatAgreement(listener, localeManager, activity, kakaoProvider, guildId, playerId, nickname, worldId, profileImageUrl, code, errorDetail));
            return;
        }
        // Unlike create, no cast is needed here; the raw result object goes to the listener.
        if (result.errorCode == NXToyErrorCode.INVALID_NPSN.getCode()) {
            if (listener != null) {
                listener.onResult(result);
            }
            return;
        }
        // The alert's own result is ignored, and the stored server result is what the listener
        // receives after confirmation.
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            showAlertDialog(activity, localeManager.getString(R.string.npres_kakao_common_error_popup_title),
                result.errorText, alertResult -> {
                    if (listener != null) {
                        listener.onResult(result);
                    }
                });
            return;
        }
        if (listener != null) {
            result.errorText = "";
            result.errorDetail = "";
            listener.onResult(result);
        }
    }

    /**
     * Package-private and static. Refresh failures get the delete-failed text; on success the
     * refreshed player id, guild and world go into the delete request.
     */
    static void deleteGuildChatAfterRefresh(NPListener listener, NXToyLocaleManager localeManager, String guildId, String worldId, int errorCode, String errorDetail, Bundle kakaoInfo) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPDeleteKakaoGuildChatResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_delete_guild_chat_failed), errorDetail));
            }
            return;
        }
        String playerId = kakaoInfo.getString("KEY_ID");
        NXPDeleteKakaoGuildChatRequest request = new NXPDeleteKakaoGuildChatRequest(playerId, guildId, worldId);
        // The server result is passed through, and its texts are emptied only on success, so
        // failures keep the server's message and detail.
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (listener != null) {
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    result.errorText = "";
                    result.errorDetail = "";
                }
                listener.onResult(result);
            }
        });
    }

    /**
     * Mirrors delete: leave-failed text for refresh errors, then the leave request with texts
     * cleared only on success.
     */
    static void leaveGuildChatAfterRefresh(NPListener listener, NXToyLocaleManager localeManager, String guildId, String worldId, int errorCode, String errorDetail, Bundle kakaoInfo) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPLeaveKakaoGuildChatResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_leave_guild_chat_failed), errorDetail));
            }
            return;
        }
        String playerId = kakaoInfo.getString("KEY_ID");
        NXPLeaveKakaoGuildChatRequest request = new NXPLeaveKakaoGuildChatRequest(playerId, guildId, worldId);
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (listener != null) {
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    result.errorText = "";
                    result.errorDetail = "";
                }
                listener.onResult(result);
            }
        });
    }

    /**
     * The refreshed player's KEY_ID is the requester and kickNpsn is the one removed; texts
     * are cleared only on success.
     */
    private static void removeGuildChatUserAfterRefresh(NPListener listener, NXToyLocaleManager localeManager, String kickNpsn, String guildId, String worldId, int errorCode, String errorDetail, Bundle kakaoInfo) {
        // A refresh failure gets the remove-failed text, and no kick request is posted.
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPRemoveKakaoGuildChatUserResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_remove_guild_chat_user_failed), errorDetail));
            }
            return;
        }
        String playerId = kakaoInfo.getString("KEY_ID");
        NXPKickFromKakaoGuildChatRequest request = new NXPKickFromKakaoGuildChatRequest(playerId, kickNpsn, guildId, worldId);
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (listener != null) {
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    result.errorText = "";
                    result.errorDetail = "";
                }
                listener.onResult(result);
            }
        });
    }

    /**
     * A refresh failure gets the shared send-failed text; otherwise the feed message is posted as
     * the refreshed player.
     */
    private static void sendGuildChatFeedMessageAfterRefresh(NPListener listener, NXToyLocaleManager localeManager, String guildId, String message, String iconImageUrl, String worldId, int errorCode, String errorDetail, Bundle kakaoInfo) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPSendKakaoGuildChatFeedMessageResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_send_guild_chat_message_failed), errorDetail));
            }
            return;
        }
        String playerId = kakaoInfo.getString("KEY_ID");
        NXPSendFeedMessageToKakaoGuildChatRequest request = new NXPSendFeedMessageToKakaoGuildChatRequest(playerId, guildId, message, iconImageUrl, worldId);
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (listener != null) {
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    result.errorText = "";
                    result.errorDetail = "";
                }
                listener.onResult(result);
            }
        });
    }

    /**
     * Same flow as the feed message, but sends a template id with its arguments instead of free
     * text.
     */
    private static void sendGuildChatTemplateMessageAfterRefresh(NPListener listener, NXToyLocaleManager localeManager, String guildId, String templateId, Map<String, String> templateArgs, String worldId, int errorCode, String errorDetail, Bundle kakaoInfo) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPSendKakaoGuildChatTemplateMessageResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_send_guild_chat_message_failed), errorDetail));
            }
            return;
        }
        String playerId = kakaoInfo.getString("KEY_ID");
        NXPSendTemplateMessageToKakaoGuildChatRequest request = new NXPSendTemplateMessageToKakaoGuildChatRequest(playerId, guildId, templateId, templateArgs, worldId);
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (listener != null) {
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    result.errorText = "";
                    result.errorDetail = "";
                }
                listener.onResult(result);
            }
        });
    }

    /**
     * The refreshed player's KEY_ID is the requester; world id and profile image URL may be null, and
     * texts are cleared only on success.
     */
    private static void updateGuildChatProfileAfterRefresh(NPListener listener, NXToyLocaleManager localeManager, String guildId, String nickname, String worldId, String profileImageUrl, int errorCode, String errorDetail, Bundle kakaoInfo) {
        // A refresh failure gets the profile-update-failed text, and no request is posted.
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPUpdateKakaoGuildChatProfileResult(errorCode,
                    localeManager.getString(R.string.npres_kakao_update_guild_chat_profile_failed), errorDetail));
            }
            return;
        }
        String playerId = kakaoInfo.getString("KEY_ID");
        NXPUpdateKakaoGuildChatProfileRequest request = new NXPUpdateKakaoGuildChatProfileRequest(playerId, guildId, nickname, worldId, profileImageUrl);
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (listener != null) {
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    result.errorText = "";
                    result.errorDetail = "";
                }
                listener.onResult(result);
            }
        });
    }

    /**
     * 카카오 재연동 팝업을 표시하는 메소드
     *
     * @param activity 팝업을 표시하기 위한 액티비티 객체
     * @param listener 팝업 버튼 클릭시 결과를 전달하는 리스너
     */
    private void showReconnectPopup(@NonNull Activity activity, @NonNull NPListener listener) {
        // The dialog must be built on the main thread because this is called from network and
        // provider callbacks.
        activity.runOnUiThread(() -> showReconnectPopupAction(activity, listener));
    }

    /**
     * Unlike the connect popup, this dialog cannot be disabled by options and always uses the
     * localized title and message.
     */
    private void showReconnectPopupAction(Activity activity, NPListener listener) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());

        String title = localeManager.getString(R.string.npres_kakao_connect_popup_title);
        String message = localeManager.getString(R.string.npres_kakao_reconnect_popup_message);

        // The cancel code matches the connect popup's, so declining either popup is reported as
        // KAKAO_LOGIN_CANCELED.
        NUIClickListener cancelListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                listener.onResult(new NXToyResult(NXToyErrorCode.KAKAO_LOGIN_CANCELED.getCode(),
                    localeManager.getString(R.string.npres_kakao_connect_canceled)));
            }
        };

        NUIClickListener confirmListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
            }
        };

        NUIAlertDialog dialog = new NUIAlertDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton(localeManager.getString(R.string.npres_cancel), cancelListener);
        dialog.setPositiveButton(localeManager.getString(R.string.confirm), confirmListener);

        dialog.show();
    }

    /**
     * 설정값 또는 필요한 조건에 따른 카카오 연동설정의 팝업을 표시하는 메소드
     *
     * @param activity 카카오 설정을 표시하기 위한 액티비티 객체
     * @param listener 카카오 팝업 설정 버튼 클릭시 결과를 전달하는 리스너
     */
    private void showConnectPopup(@NonNull Activity activity, @NonNull NPListener listener) {
        // Callbacks may arrive off the main thread, so even the options check runs inside the
        // posted runnable.
        activity.runOnUiThread(() -> showConnectPopupAction(listener, activity));
    }

    /**
     * A disabled popup counts as confirmed, so login proceeds without any dialog.
     */
    private void showConnectPopupAction(NPListener listener, Activity activity) {
        NXPKakaoOptions.PopupOptions popupOptions = options.getConnectPopupOptions();
        if (!popupOptions.isEnabled()) {
            listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
            return;
        }

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
        String title = popupOptions.getTitle();
        String message = popupOptions.getMessage();

        // A null or blank custom title or message falls back to the localized default, so partial
        // options still produce a complete dialog.
        if (NXStringUtil.isNullOrBlank(title)) {
            title = localeManager.getString(R.string.npres_kakao_connect_popup_title);
        }

        if (NXStringUtil.isNullOrBlank(message)) {
            message = localeManager.getString(R.string.npres_kakao_connect_popup_message);
        }

        NUIClickListener cancelListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                listener.onResult(new NXToyResult(NXToyErrorCode.KAKAO_LOGIN_CANCELED.getCode(),
                    localeManager.getString(R.string.npres_kakao_connect_canceled)));
            }
        };

        NUIClickListener confirmListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
            }
        };

        NUIAlertDialog dialog = new NUIAlertDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton(localeManager.getString(R.string.npres_cancel), cancelListener);
        dialog.setPositiveButton(localeManager.getString(R.string.confirm), confirmListener);

        dialog.show();
    }

    /**
     * 설정값 또는 필요한 조건에 따른 카카오 연동해제의 팝업을 표시하는 메소드
     *
     * @param activity 카카오 설정을 표시하기 위한 액티비티 객체
     * @param listener 카카오 팝업 연동해제 버튼 클릭시 결과를 전달하는 리스너
     */
    private void showDisconnectPopup(@NonNull Activity activity, @NonNull NPListener listener) {
        // Posted to the UI thread for the same reason as the other popups.
        activity.runOnUiThread(() -> showDisconnectPopupAction(listener, activity));
    }

    /**
     * When disabled in options, this reports success at once and disconnect continues without
     * asking the user.
     */
    private void showDisconnectPopupAction(NPListener listener, Activity activity) {
        NXPKakaoOptions.PopupOptions popupOptions = options.getDisconnectPopupOptions();
        if (!popupOptions.isEnabled()) {
            listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
            return;
        }

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
        String title = popupOptions.getTitle();
        String message = popupOptions.getMessage();

        if (NXStringUtil.isNullOrBlank(title)) {
            title = localeManager.getString(R.string.npres_kakao_disconnect_popup_title);
        }

        if (NXStringUtil.isNullOrBlank(message)) {
            message = localeManager.getString(R.string.npres_kakao_disconnect_popup_message);
        }

        // Declining yields KAKAO_LOGOUT_CANCELED, already tagged as DisconnectKakao, and
        // disconnectAfterPopup forwards it unchanged.
        NUIClickListener cancelListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                listener.onResult(new NXToyResult(NXToyErrorCode.KAKAO_LOGOUT_CANCELED.getCode(),
                    localeManager.getString(R.string.npres_kakao_disconnect_canceled), "",
                    NXToyRequestTag.DisconnectKakao.getValue()));
            }
        };

        NUIClickListener confirmListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.DisconnectKakao.getValue()));
            }
        };

        NUIAlertDialog dialog = new NUIAlertDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton(localeManager.getString(R.string.npres_cancel), cancelListener);
        dialog.setPositiveButton(localeManager.getString(R.string.confirm), confirmListener);

        dialog.show();
    }

    /**
     * Consent is stored per account id and player id. If it already exists, the listener runs at
     * once on the caller's thread with a null bundle.
     */
    private void showNicknameAgreementPopup(@NonNull Activity activity, @NonNull NXPKakao kakaoProvider, String playerId, @NonNull NPAuthListener listener) {
        String guid = NXToySessionManager.getInstance().getSession().getUserId();

        if (kakaoProvider.isNicknameUsageAgreed(guid, playerId)) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
            return;
        }

        // Only the unanswered case posts a dialog, so the listener may run on either thread
        // depending on stored consent.
        activity.runOnUiThread(() -> showNicknameAgreementAction(activity, listener, kakaoProvider, guid, playerId));
    }

    private void showNicknameAgreementAction(Activity activity, NPAuthListener listener, NXPKakao kakaoProvider, String guid, String playerId) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
        String title = localeManager.getString(R.string.npres_kakao_nickname_agreement_title);
        String message = localeManager.getString(R.string.npres_kakao_nickname_agreement_message);
        String confirm = localeManager.getString(R.string.npres_kakao_nickname_agreement_confirm);
        String cancel = localeManager.getString(R.string.npres_cancel);

        // Consent is recorded before the listener runs, so later create and join calls for the
        // same pair skip the dialog.
        NUIClickListener okListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                kakaoProvider.setNicknameUsageAgreed(guid, playerId);
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
            }
        };

        // Refusal records nothing, so the dialog appears again on the next guild chat attempt.
        NUIClickListener cancelListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                listener.onResult(NXToyErrorCode.KAKAO_NICKNAME_AGREEMENT_CANCELED.getCode(), "", null);
            }
        };

        NUIAlertDialog dialog = new NUIAlertDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton(cancel, cancelListener);
        dialog.setPositiveButton(confirm, okListener);

        dialog.show();
    }

    /**
     * Maps the store vendor to the short market code written into the invite log.
     */
    private String getMarketId() {
        NUIVendorType type = NUIStore.Companion.getVendorType();

        if (type != null) {
            switch (type) {
                case GOOGLE:
                    return NXLOG_STORE_TYPE_GOOGLE;
                case ONE:
                    return NXLOG_STORE_TYPE_ONE;
                case SAMSUNG:
                    return NXLOG_STORE_TYPE_SAMSUNG;
            }
        }

        // Null means "omit the field"; sendInviteLog checks for it before putting the market id.
        return null;
    }

    /**
     * A one-button alert posted to the UI thread; callers wait for its callback before notifying
     * their own listener.
     */
    private void showAlertDialog(@NonNull Activity activity, String title, String message, @NonNull NPListener listener) {
        activity.runOnUiThread(() -> showAlertDialogAction(activity, listener, title, message));
    }

    private void showAlertDialogAction(Activity activity, NPListener listener, String title, String message) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());

        NUIClickListener confirmListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // The only button always reports success, so the alert only delays the result and
                // never changes it.
                listener.onResult(new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), ""));
            }
        };

        NUIAlertDialog dialog = new NUIAlertDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(localeManager.getString(R.string.confirm), confirmListener);

        dialog.show();
    }

    /**
     * Decides whether to refresh the provider first, then always checks the link with the server
     * when the player is known. The listener may be null, as startKakao passes, with the logout
     * side effect still applied.
     */
    private void validateKakaoConnection(@NonNull Context context, @NonNull NXPKakao kakaoProvider, boolean refreshInfo, NXPKakaoConnectionListener listener) {
        NPAuthListener validateKakaoConnectionResult = (code, errorDetail, kakaoInfo) -> validateLinkedPlayer(listener, context, kakaoProvider, code, errorDetail);
        // true asks the provider to refresh and uses its result code, while false trusts the
        // current player id held locally.
        if (refreshInfo) {
            kakaoProvider.refreshLocalPlayer(context, validateKakaoConnectionResult);
        } else if (NXStringUtil.isNullOrEmpty(kakaoProvider.getCurrentPlayerId())) {
            validateKakaoConnectionResult.onResult(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(), "", null);
        } else {
            validateKakaoConnectionResult.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    /**
     * Static because it uses only its arguments. A failure before the server check gets the
     * user-info failure text with the incoming detail.
     */
    private static void validateLinkedPlayer(NXPKakaoConnectionListener listener, Context context, NXPKakao kakaoProvider, int errorCode, String errorDetail) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context);
                listener.onResult(new NXPKakaoConnectionResult(errorCode, localeManager.getString(R.string.npres_get_userinfo_fail),
                    errorDetail));
            }
            return;
        }
        // The player id and member key are read from the provider now, after any refresh, and the
        // member key is kept for the result.
        String playerId = kakaoProvider.getCurrentPlayerId();
        String memberKey = kakaoProvider.getCurrentMemberKey();
        NXToyValidateNPSNtoLinkMemIDRequest request = new NXToyValidateNPSNtoLinkMemIDRequest(NXToyLoginType.LoginTypeKakao.getValue(),
            playerId);
        NXToyRequestPostman.getInstance().postRequest(request,
            validateResult -> onValidateLinkedPlayerResult(kakaoProvider, context, listener, playerId, memberKey, validateResult));
    }

    /**
     * INVALID_NPSN means the server does not tie this Kakao player to the current account, so the
     * provider is logged out before the error is reported.
     */
    private static void onValidateLinkedPlayerResult(NXPKakao kakaoProvider, Context context, NXPKakaoConnectionListener listener, String playerId, String memberKey, NXToyResult validateResult) {
        if (validateResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            // 현재 계정에 연동된 카카오 계정이 아니면 카카오 로그아웃
            if (validateResult.errorCode == NXToyErrorCode.INVALID_NPSN.getCode()) {
                kakaoProvider.logout(context, null);
            }
            if (listener != null) {
                NXPKakaoConnectionResult connectionResult = new NXPKakaoConnectionResult();
                connectionResult.errorCode = validateResult.errorCode;
                connectionResult.errorText = validateResult.errorText;
                connectionResult.errorDetail = validateResult.errorDetail;
                listener.onResult(connectionResult);
            }
            return;
        }
        // The success result combines the session's account with the provider's player id, member
        // key and current access token.
        if (listener != null) {
            NXPKakaoConnectionResult connectionResult = new NXPKakaoConnectionResult();
            String userId = NXToySessionManager.getInstance().getSession().getUserId();
            // The same parse as in the link result: an empty session id gives npsn 0, and "1001"
            // gives 1001.
            connectionResult.result.npsn = NXStringUtil.isNullOrEmpty(userId) ? 0L : Long.parseLong(userId);
            connectionResult.result.guid = userId;
            connectionResult.result.playerId = playerId;
            connectionResult.result.memberKey = memberKey;
            connectionResult.result.accessToken = kakaoProvider.getAccessToken();
            listener.onResult(connectionResult);
        }
    }

    /**
     * Notifies the caller first, then, only on success, starts meta setup.
     */
    private static void connectResultNotify(NXPKakaoConnectionListener listener, String appId, String appVersion, Map<String, String> metaKeys, NXPGameMetaInfoListener metaListener, Activity activity, NXPKakaoConnectionResult result) {
        if (listener != null) {
            listener.onResult(result);
        }

        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            return;
        }

        // Meta setup runs when any one of the four meta arguments is non-null. For example,
        // connect(activity, listener) passes four nulls, so no setMetaInfo call is made.
        if (appId != null || appVersion != null || metaKeys != null || metaListener != null) {
            NXPGames.getInstance().setMetaInfo(activity, appId, appVersion, metaKeys, metaListener);
        }
    }
}
