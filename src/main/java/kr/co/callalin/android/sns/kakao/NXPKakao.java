/*
 * Adapts the Kakao game SDK to the NPAuthPlugin contract: each public entry point starts an
 * asynchronous SDK call, and a matching on...Result handler turns the SDK's KGResult into an
 * NXToyErrorCode plus an optional Bundle for the NPAuthListener. Login, user info and friends
 * share one path: refreshLocalPlayer runs first, and only its outcome decides whether to reuse the
 * current session, log in again, or go on to load more data. A private SharedPreferences file
 * holds two values: whether any login has succeeded, and which appId/playerId pairs agreed to
 * nickname use. initialize must succeed before the other SDK calls, and each listener may be null.
 */
package kr.co.callalin.android.sns.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakaogame.KGIdpProfile;
import com.kakaogame.KGKakaoAuthType;
import com.kakaogame.KGKakaoGuildChat;
import com.kakaogame.KGKakaoPicker;
import com.kakaogame.KGKakaoProfile;
import com.kakaogame.KGKakaoTalkMessage;
import com.kakaogame.KGLocalPlayer;
import com.kakaogame.KGPlayer;
import com.kakaogame.KGResult;
import com.kakaogame.KGSession;
import com.kakaogame.KGSessionForCustomUI;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXActivityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;

/**
 * Holds one preferences handle and an initialized flag per instance; every other piece of session
 * state is read from the SDK's static KGSession and KGLocalPlayer on each call.
 */
public class NXPKakao extends NPAuthPlugin {

    public static final String SERVICE_NAME = "kakao";
    /**
     * These public keys name Bundle entries read by callers; the literal keys "KEY_ID",
     * "KEY_PERSON_NAME", "KEY_PICTURE_URL" and "KEY_ACCESSTOKEN" are written next to them in the
     * same bundles.
     */
    public static final String KEY_MEMBER_KEY = "KEY_MEMBER_KEY";
    public static final String KEY_PROFILE_IMAGE_URL = "KEY_PROFILE_IMAGE_URL";
    public static final String KEY_IS_ALLOWED_MESSAGE = "KEY_IS_ALLOWED_MESSAGE";
    public static final String KEY_REMAINING_INVITE_COUNT = "KEY_REMAINING_INVITE_COUNT";
    public static final String KEY_FRIEND_LIST = "KEY_FRIEND_LIST";
    public static final String KEY_REMAINING_GROUP_MESSAGE_COUNT = "KEY_REMAINING_GROUP_MESSAGE_COUNT";
    public static final String KEY_INVITABLE_FRIENDS_COUNT = "KEY_INVITABLE_FRIENDS_COUNT";

    private static final String KAKAO_PREF_NAME = "nxpKakaoPreferences";
    private static final String PREF_KEY_NICKNAME_AGREEMENTS = "PREF_KEY_NICKNAME_AGREEMENTS";
    /**
     * Set to true after a successful Kakao login and read by isConnectionSupported; nothing in
     * this class ever sets it back to false, so a logout does not reset it.
     */
    private static final String PREF_KEY_HAS_LOGGED_IN = "PREF_KEY_HAS_LOGGED_IN";
    private final SharedPreferences preferences;
    /**
     * Only a successful KGSession.start sets this flag; a failed start leaves it false, so the
     * next initialize call tries start again.
     */
    private boolean initialized = false;

    /**
     * MODE_PRIVATE keeps the preferences file readable only by this app.
     */
    public NXPKakao(Context context) {
        super(context);
        preferences = context.getSharedPreferences(KAKAO_PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeKakao.getValue();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * Returns true, which tells the base plugin that the Kakao member id must be linked to the
     * account's npsn.
     */
    @Override
    public boolean needToLinkMemIdToNpsn() {
        return true;
    }

    @Override
    public boolean supportSocialConnectWithGuest() {
        return false;
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
    }

    @Override
    public void getFriends(Context context, boolean nextPage, NPAuthFriendsListener listener) {
    }

    /**
     * Login runs in two steps: refreshLocalPlayer checks whether a session still exists, and
     * onLoginResult either reuses it or starts the SDK login UI. The application context is used
     * for the refresh, while the activity itself is kept for the UI step.
     */
    @Override
    public void login(Activity activity, NPAuthListener listener) {
        refreshLocalPlayer(activity.getApplicationContext(),
                (errorCode, errorDesc, result) -> onLoginResult(listener, activity, errorCode, errorDesc, result));
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        // KGSessionForCustomUI.logout needs a live activity, and the only one available here comes
        // from the NPAccount singleton, so both checks have to pass before the SDK is called.
        if (NPAccount.getInstance() == null) {
            int errorCode = NXToyErrorCode.KAKAO_LOGOUT_FAILED.getCode();
            ToyLog.e("Kakao logout is failed, errorCode: " + errorCode + ", errorDetail: NPAccount is null.");
            if (listener != null) {
                listener.onResult(errorCode, "NPAccount is null.", null);
            }
            return;
        }

        Activity activity = NPAccount.getInstance().getActivity();
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            int errorCode = NXToyErrorCode.KAKAO_LOGOUT_FAILED.getCode();
            ToyLog.e("Kakao logout is failed, errorCode: " + errorCode + ", errorDetail: Activity is not running");
            if (listener != null) {
                listener.onResult(errorCode, "Activity is not running", null);
            }
            return;
        }

        // onLogoutResult decides what the listener receives once the SDK finishes.
        KGSessionForCustomUI.logout(activity, result -> onLogoutResult(listener, result));
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        // With no listener there is nobody to report to, so the KGSession check is skipped
        // entirely.
        if (listener == null) {
            return;
        }
        if (isConnected()) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        } else {
            listener.onResult(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(), "Kakao is not connected.", null);
        }
    }

    private void onLoginResult(NPAuthListener listener, Activity activity, int errorCode , String errorDesc, Bundle result) {
        // On success, result is the bundle built by onRefreshLocalPlayerResult, holding the id,
        // member key and access token, and it is passed on unchanged without starting a new login.
        if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            String playerId = result.getString("KEY_ID");

            ToyLog.d("Kakao is already logged in, playerId:" + playerId);
            if (listener != null) {
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", result);
            }
            return;
        }

        // Every non-success outcome of the refresh leads here: not connected, code -401/4010
        // (logout happens first), or any other failure. The interactive Kakao login therefore
        // runs, and it alone decides what the listener gets.
        loginKakao(activity, listener);
    }

    /**
     * Used by getFriends: friends are loaded only after the local player refresh succeeds, and any
     * refresh error is passed to the caller unchanged.
     */
    private void onGetFriendsResult(NPAuthListener listener, int errorCode , String errorDesc, Bundle result) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(errorCode, errorDesc, result);
            }
            return;
        }
        loadFriends(listener);
    }

    /**
     * Used by getUserInfo once the refresh succeeds; it reads the profile from the SDK again
     * instead of using the result bundle, because the refresh bundle has no nickname, image or
     * count fields.
     */
    private static void onGetUserInfoResult(NPAuthListener listener, int errorCode , String errorDesc, Bundle result) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(errorCode, errorDesc, result);
            }
            return;
        }
        KGLocalPlayer localPlayer = KGLocalPlayer.getCurrentPlayer();
        String playerId = localPlayer.getPlayerId();
        String memberKey = localPlayer.getMemberKey();
        ToyLog.d("Kakao getUserInfo is success, playerId: " + playerId + ", memberKey: " + memberKey);

        if(listener != null) {
            // The IdP profile is cast to KGKakaoProfile, since it exposes the nickname, image
            // URLs, message permission and the invite and group-message counters copied below.
            KGKakaoProfile kakaoProfile = (KGKakaoProfile) localPlayer.getIdpProfile();

            Bundle bundle = new Bundle();
            bundle.putString("KEY_ID", playerId);
            bundle.putString(KEY_MEMBER_KEY, memberKey);
            bundle.putString("KEY_PERSON_NAME", kakaoProfile.getNickname());
            bundle.putString(KEY_PROFILE_IMAGE_URL, kakaoProfile.getProfileImageUrl());
            bundle.putString("KEY_PICTURE_URL", kakaoProfile.getThumbnailImageUrl());
            bundle.putBoolean(KEY_IS_ALLOWED_MESSAGE, kakaoProfile.isAllowedMessage());
            bundle.putInt(KEY_REMAINING_INVITE_COUNT, kakaoProfile.getRemainingInviteCount());
            bundle.putInt(KEY_REMAINING_GROUP_MESSAGE_COUNT, kakaoProfile.getRemainingGroupMessageCount());

            // The token comes from KGSession at this moment, so it matches the session that was
            // just refreshed.
            bundle.putString("KEY_ACCESSTOKEN", KGSession.getAccessToken());

            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
        }
    }

    /**
     * Callback for KGSession.start; a failure is only logged here, and the flag below changes only
     * on success.
     */
    private void onInitializeResult(NPAuthListener listener, KGResult result) {
        if(!result.isSuccess()){
            ToyLog.e("Kakao SDK initialize(start) failed" +
                    ", errorCode: " + result.getCode() +
                    ", errorDesc:" + result.getDescription() +
                    ", errorMessage:" + result.getMessage());
        } else {
            initialized = true;
        }

        if(listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    /**
     * The cast of getContent to List<KGPlayer> is unchecked, so the warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    private static void onLoadFriendsResult(NPAuthListener listener, KGResult result) {
        if(!result.isSuccess()){
            ToyLog.e("Kakao loadFriendPlayers is failed" +
                    ", resultCode: " + result.getCode() +
                    ", resultDesc: " + result.getDescription() +
                    ", resultMessage: " + result.getMessage() );


            if(listener != null) {
                int errorCode;
                // SDK code 7202 gets its own error code, KAKAO_NOT_KAKAOTALK_USER; every other
                // failure becomes KAKAO_GET_FRIENDS_FAILED. showKakaoMessageSettings and
                // sendInviteMessage use the same 7202 mapping.
                if(result.getCode() == 7202) {
                    errorCode = NXToyErrorCode.KAKAO_NOT_KAKAOTALK_USER.getCode();
                } else {
                    errorCode = NXToyErrorCode.KAKAO_GET_FRIENDS_FAILED.getCode();
                }

                listener.onResult(errorCode, result.getDescription(), null);
            }
            return;
        }

        // The list goes into the bundle before it is filled; the bundle keeps that same list
        // object, so friends added below still appear under KEY_FRIEND_LIST. If the content is
        // null, the caller gets SUCCESS with an empty list.
        Bundle results = new Bundle();
        ArrayList<Bundle> bundleList = new ArrayList<>();
        List<String> playerIds = new ArrayList<>();

        results.putParcelableArrayList(KEY_FRIEND_LIST, bundleList);

        List<KGPlayer> kakaoPlayers = (List<KGPlayer>) result.getContent();
        if(kakaoPlayers != null) {
            for(KGPlayer kakaoPlayer : kakaoPlayers) {
                // Unlike the local player, a friend's member key is read from its Kakao profile
                // rather than from the player object.
                KGKakaoProfile kakaoFriendIdpProfile = (KGKakaoProfile) kakaoPlayer.getIdpProfile();
                final String playerId = kakaoPlayer.getPlayerId();

                Bundle friend = new Bundle();
                friend.putString("KEY_ID", playerId);
                friend.putString(KEY_MEMBER_KEY, kakaoFriendIdpProfile.getMemberKey());
                friend.putString("KEY_PERSON_NAME", kakaoFriendIdpProfile.getNickname());
                friend.putString(KEY_PROFILE_IMAGE_URL, kakaoFriendIdpProfile.getProfileImageUrl());
                friend.putString("KEY_PICTURE_URL", kakaoFriendIdpProfile.getThumbnailImageUrl());
                friend.putBoolean(KEY_IS_ALLOWED_MESSAGE, kakaoFriendIdpProfile.isAllowedMessage());
                friend.putInt(KEY_REMAINING_INVITE_COUNT, kakaoFriendIdpProfile.getRemainingInviteCount());
                friend.putInt(KEY_REMAINING_GROUP_MESSAGE_COUNT, kakaoFriendIdpProfile.getRemainingGroupMessageCount());

                bundleList.add(friend);
                // playerIds is used only for the log line below, to list which friends were
                // loaded.
                playerIds.add(playerId);
            }
        }

        ToyLog.d("Kakao loadFriendPlayers is success" +
                ", count:" + bundleList.size() +
                ", playerIds:[" + TextUtils.join(", ", playerIds) + "]");
        if(listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", results);
        }
    }

    /**
     * Callback for the interactive SDK login; it turns SDK failure codes into plugin error codes
     * and, on success, records that a login happened.
     */
    private void onLoginKakaoResult(NPAuthListener listener, KGResult result) {
        if(!result.isSuccess()) {
            String errorMessage = "Kakao login is failed" +
                    ", errorCode: " + result.getCode() +
                    ", errorDesc: " + result.getDescription() +
                    ", errorMessage: " + result.getMessage();

            if(listener != null) {
                // Codes 1001, 2001 and 2004 all map to KAKAO_NETWORK_ERROR, and 403 maps to
                // KAKAO_FORBIDDEN. 9001 maps to KAKAO_LOGIN_CANCELED and, unlike the others, is
                // not logged as an error. Any other code maps to KAKAO_LOGIN_FAILED. No log is
                // written at all when the listener is null.
                switch (result.getCode()) {
                    case 1001:
                    case 2001:
                    case 2004:
                        listener.onResult(NXToyErrorCode.KAKAO_NETWORK_ERROR.getCode(), result.getDescription(), null);
                        ToyLog.e(errorMessage);
                        break;
                    case 403:
                        listener.onResult(NXToyErrorCode.KAKAO_FORBIDDEN.getCode(), result.getDescription(), null);
                        ToyLog.e(errorMessage);
                        break;
                    case 9001:
                        listener.onResult(NXToyErrorCode.KAKAO_LOGIN_CANCELED.getCode(), result.getDescription(), null);
                        break;
                    default:
                        ToyLog.e(errorMessage);
                        listener.onResult(NXToyErrorCode.KAKAO_LOGIN_FAILED.getCode(), result.getDescription(), null);
                }
            }
            return;
        }

        // A successful KGResult is still checked for a current player, because the bundle below is
        // built from it.
        KGLocalPlayer kakaoLocalPlayer = KGLocalPlayer.getCurrentPlayer();
        if (kakaoLocalPlayer == null) {
            int errorCode = NXToyErrorCode.KAKAO_LOGIN_FAILED.getCode();

            ToyLog.e("Kakao login is failed" +
                    ", errorCode: " +  errorCode +
                    ", errorDesc: "+ "Player Id is null or empty." +
                    ", errorMessage: " );

            if(listener != null) {
                listener.onResult(errorCode, "Player Id is null or empty.", null);
            }
        }  else {
            String playerId = kakaoLocalPlayer.getPlayerId();
            String memberKey = kakaoLocalPlayer.getMemberKey();
            ToyLog.d("Kakao login is success" +
                    ", playerId:" + playerId +
                    ", memberKey:" + memberKey);

            // This flag lets isConnectionSupported return true later even outside a Korean locale
            // or country.
            preferences.edit().putBoolean(PREF_KEY_HAS_LOGGED_IN, true).apply();

            if(listener != null) {
                // The bundle holds only KEY_ID, the member key and the token; getUserInfo is what
                // fills in the profile fields.
                Bundle resultData = new Bundle();
                resultData.putString("KEY_ID", playerId);
                resultData.putString(KEY_MEMBER_KEY, memberKey);

                resultData.putString("KEY_ACCESSTOKEN", KGSession.getAccessToken());

                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", resultData);
            }
        }
    }

    /**
     * The outcome is only logged; the listener always gets SUCCESS with no bundle, whatever the
     * SDK returned.
     */
    private static void onLogoutResult(NPAuthListener listener, KGResult result) {
        if(result.isSuccess()) {
            ToyLog.d("Kakao logout is success" +
                    ", resultCode: " + result.getCode() +
                    ", resultDesc: " + result.getDescription() +
                    ", resultMessage: " + result.getMessage());
        } else {
            ToyLog.e("Kakao logout is failed" +
                    ", resultCode: " + result.getCode() +
                    ", resultDesc: " + result.getDescription() +
                    ", resultMessage: " + result.getMessage());
        }

        if(listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    private static void onOpenChattingTabResult(NPAuthListener listener, KGResult result) {
        String logMessage = "Kakao openKakaoTalkChattingTab, resultCode" + result.getCode()
                + ", resultDesc:" + result.getDescription()
                + ", resultMessage:" + result.getMessage();

        if(listener != null) {
            if (result.isSuccess()) {
                ToyLog.d(logMessage);
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
            } else {
                ToyLog.e(logMessage);
                listener.onResult(NXToyErrorCode.KAKAO_OPEN_CHATTING_TAB_FAILED.getCode(), result.getDescription(), null);
            }
        }
    }

    /**
     * Ignores the logout outcome it receives: after a forced logout the caller is always told
     * KAKAO_NOT_CONNECTED.
     */
    private static void onRefreshNotConnected(NPAuthListener listener, int errorCode, String errorDesc, Bundle result) {
        if(listener != null) {
            listener.onResult(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(), "Kakao is not connected", null);
        }
    }

    /**
     * Shared callback for refreshLocalPlayer. Codes -401 and 4010 lead to a logout, and any other
     * failure becomes KAKAO_GET_USERINFO_FAILED. On success, the caller gets the minimal id,
     * member key and token bundle that onLoginResult, onGetUserInfoResult and onGetFriendsResult
     * rely on.
     */
    private void onRefreshLocalPlayerResult(Context context, NPAuthListener listener, KGResult result) {
        String logMessage = "Kakao getUserInfo(refreshLocalIdpProfile), resultCode: " + result.getCode()
                + ", resultDesc: " + result.getDescription()
                + ", resultMessage: " + result.getMessage();
        ToyLog.d(logMessage);

        if(!result.isSuccess()) {
            // Example: code 4010 calls logout, whose own listener reports KAKAO_NOT_CONNECTED;
            // through login, this then leads to loginKakao.
            switch (result.getCode()) {
                case -401:
                case 4010:
                    // The session is no longer valid, so log out and report it as not connected.
                    logout(context, (code, desc, bundle) -> onRefreshNotConnected(listener, code, desc, bundle));
                    return;
                // The default case already returns by falling through to the return below, so only
                // the -401/4010 case needs its own return.
                default:
                    if(listener != null) {
                        listener.onResult(NXToyErrorCode.KAKAO_GET_USERINFO_FAILED.getCode(), result.getDescription(), null);
                    }
            }
            return;
        }
        if(listener != null) {
            KGLocalPlayer localPlayer = KGLocalPlayer.getCurrentPlayer();
            // The refresh can succeed with no current player; this is reported as not connected
            // rather than letting getPlayerId be called on null.
            if(localPlayer == null) {
                listener.onResult(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(), "Kakao is not connected", null);
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("KEY_ID", localPlayer.getPlayerId());
            bundle.putString(KEY_MEMBER_KEY, localPlayer.getMemberKey());

            bundle.putString("KEY_ACCESSTOKEN", KGSession.getAccessToken());

            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
        }
    }

    /**
     * data is created on every path, so the listener receives a bundle even when the invite fails.
     * It holds the nickname and "uuid" only when the SDK returned a picked user.
     */
    private static void onSendInviteMessageResult(NPAuthListener listener, KGResult result) {
        int code;
        Bundle data = new Bundle();

        if(result.isSuccess()){
            ToyLog.d("Kakao sendInviteMessage is success");
            code = NXToyErrorCode.SUCCESS.getCode();

            if(result.getContent() != null) {
                KGKakaoPicker.KGKakaoUser kakaoUser = (KGKakaoPicker.KGKakaoUser) result.getContent();

                data.putString("KEY_PERSON_NAME", kakaoUser.getNickname());
                data.putString("uuid", kakaoUser.getUuid());
            }

        } else {
            ToyLog.e("Kakao sendInviteMessage is failed" +
                    ", resultCode:" + result.getCode() +
                    ", resultDesc:" + result.getDescription() +
                    ", resultMessage:" + result.getMessage());

            // SDK code 7001 maps to KAKAO_EXCEED_MONTHLY_USAGE, 7002 to KAKAO_EXCEED_DAILY_USAGE,
            // and 7101 to KAKAO_MESSAGE_SETTING_DISABLE. 7202 maps to KAKAO_NOT_KAKAOTALK_USER and
            // 9001 to KAKAO_SEND_INVITE_MESSAGE_CANCELED; any other code maps to
            // KAKAO_SEND_INVITE_MESSAGE_FAILED.
            switch (result.getCode()) {
                case 7001:
                    code = NXToyErrorCode.KAKAO_EXCEED_MONTHLY_USAGE.getCode();
                    break;
                case 7002:
                    code = NXToyErrorCode.KAKAO_EXCEED_DAILY_USAGE.getCode();
                    break;
                case 7101:
                    code = NXToyErrorCode.KAKAO_MESSAGE_SETTING_DISABLE.getCode();
                    break;
                case 7202:
                    code = NXToyErrorCode.KAKAO_NOT_KAKAOTALK_USER.getCode();
                    break;
                case 9001:
                    code = NXToyErrorCode.KAKAO_SEND_INVITE_MESSAGE_CANCELED.getCode();
                    break;
                default:
                    code = NXToyErrorCode.KAKAO_SEND_INVITE_MESSAGE_FAILED.getCode();
            }
        }

        if(listener != null) {
            // On success, the SDK description is passed on as the message as well.
            listener.onResult(code, result.getDescription(), data);
        }
    }

    /**
     * A failed SDK call and an agreement that was declined both become
     * KAKAO_GUILD_CHAT_AGREEMENT_CANCELED; the two can only be told apart by the message.
     */
    private static void onShowGuildChatAgreementResult(NPAuthListener listener, KGResult result) {
        String logMessage = "Kakao showGuildChatAgreement, resultCode: " + result.getCode()
                + ", resultDesc: " + result.getDescription()
                + ", resultMessage: " + result.getMessage();


        if(listener != null) {
            if (!result.isSuccess()) {
                ToyLog.e(logMessage);
                listener.onResult(NXToyErrorCode.KAKAO_GUILD_CHAT_AGREEMENT_CANCELED.getCode(), result.getDescription(), null);
                return;
            }

            ToyLog.d(logMessage);
            // On success, the content holds the user's choice as a Boolean, and only true becomes
            // SUCCESS.
            boolean isAgreed = (Boolean) result.getContent();
            if (isAgreed) {
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
            } else {
                listener.onResult(NXToyErrorCode.KAKAO_GUILD_CHAT_AGREEMENT_CANCELED.getCode(), "User disagrees with the agreement", null);
            }
        }
    }

    private static void onShowKakaoMessageSettingsResult(NPAuthListener listener, KGResult result){
        String formattedString = "Kakao showKakaoMessageSettings, resultCode: " + result.getCode()
                + ", resultDesc:" + result.getDescription()
                + ", resultMessage:" + result.getMessage();
        ToyLog.d(formattedString);

        if(listener != null) {
            if (result.isSuccess()) {
                Bundle bundle = new Bundle();
                // The new setting is returned under KEY_IS_ALLOWED_MESSAGE, the same key
                // getUserInfo uses, so callers can read it the same way in both places.
                boolean allowMessage = (Boolean) result.getContent();
                bundle.putBoolean(KEY_IS_ALLOWED_MESSAGE, allowMessage);
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
            } else {
                if(result.getCode() == 7202) {
                    listener.onResult(NXToyErrorCode.KAKAO_NOT_KAKAOTALK_USER.getCode(), result.getDescription(), null);
                } else {
                    listener.onResult(NXToyErrorCode.KAKAO_MESSAGE_SETTINGS_FAILED.getCode(), result.getDescription(), null);
                }
            }
        }
    }

    /**
     * Called only from onGetFriendsResult, after the local player refresh has succeeded.
     */
    private void loadFriends(NPAuthListener listener) {
        KGPlayer.loadFriendPlayers(result -> onLoadFriendsResult(listener, result));
    }

    /**
     * Login to Kakao.
     *
     * @param activity The current activity.
     * @param listener The listener to receive the result of the login.
     */
    @SuppressWarnings("deprecation")
    private void loginKakao(@NonNull Activity activity, NPAuthListener listener) {
        // KakaoAllType is passed as the auth type for the SDK login; the deprecation warning from
        // this call is suppressed.
        KGSessionForCustomUI.loginKakao(activity, KGKakaoAuthType.KakaoAllType, result -> onLoginKakaoResult(listener, result));
    }

    /**
     * Gets the current player ID.
     *
     * @return The current player ID or <code>null</code> if not connected.
     */
    @Nullable
    public String getCurrentPlayerId() {
        // Reads the player from the SDK directly, without refreshing, so the value may be older
        // than one returned by getUserInfo.
        KGLocalPlayer currentPlayer = KGLocalPlayer.getCurrentPlayer();
        if (currentPlayer == null) {
            ToyLog.d("NXPKakao.getCurrentPlayerId - currentPlayer is null");
            return null;
        }

        final String playerId = currentPlayer.getPlayerId();
        ToyLog.dd("NXPKakao.getCurrentPlayerId, playerId:" + playerId);
        return playerId;
    }

    /**
     * Gets the current member key.
     *
     * @return The current member key or <code>null</code> if not connected.
     */
    @Nullable
    public String getCurrentMemberKey() {
        KGLocalPlayer currentPlayer = KGLocalPlayer.getCurrentPlayer();
        if (currentPlayer == null) {
            ToyLog.d("NXPKakao.getCurrentMemberKey - currentPlayer is null");
            return null;
        }

        final String memberKey = currentPlayer.getMemberKey();
        ToyLog.dd("NXPKakao.getCurrentMemberKey, memberKey:" + memberKey);
        return memberKey;
    }

    /**
     * Gets the access token.
     *
     * @return The access token or <code>null</code> if not connected.
     */
    public String getAccessToken() {
        // Reads the token synchronously from KGSession, without checking isConnected first.
        return KGSession.getAccessToken();
    }

    /**
     * Gets the information of the local player.
     *
     * @param context The context.
     * @param listener The listener to receive the result of getting the information of the local player.
     */
    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        // getUserInfo needs the refresh to succeed before it builds the full profile bundle in
        // onGetUserInfoResult.
        refreshLocalPlayer(context, (errorCode, errorDesc, result) -> onGetUserInfoResult(listener, errorCode, errorDesc, result));
    }

    /**
     * Refreshes the information of the local player.
     *
     * @param context The context.
     * @param listener The listener to receive the result of getting the local player.
     */
    public void refreshLocalPlayer(@NonNull Context context, NPAuthListener listener) {
        // Checking isConnected first avoids an SDK refresh when no session exists; this
        // not-connected result is what makes login go to the interactive path.
        if(!isConnected()) {
            if(listener != null) {
                listener.onResult(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(), "Kakao is not connected", null);
            }
            return;
        }
        // context is passed on so that the -401/4010 path can call logout.
        KGIdpProfile.refreshLocalIdpProfile(result -> onRefreshLocalPlayerResult(context, listener, result));
    }

    /**
     * Starts the Kakao SDK.
     *
     * @param activity The current activity.
     * @param listener The listener to receive the result of starting the Kakao SDK.
     */
    public void initialize(@NonNull Activity activity, NPAuthListener listener) {
        // Once start has succeeded, later calls report SUCCESS right away without calling the SDK
        // again.
        if(initialized) {
            ToyLog.d("NXPKakao.initialize - Already initialized");
            if(listener != null) {
                listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
            }
            return;
        }

        // Starting the SDK needs an activity; the listener is answered in onInitializeResult.
        KGSession.start(activity , result -> onInitializeResult(listener, result));
    }

    /**
     * Gets the friends appear in Nexon games.
     *
     * @param context The context.
     * @param listener The listener to receive the result of getting the friends who appear in Nexon games.
     */
    public void getFriends(@NonNull Context context, NPAuthListener listener) {
        // This two-argument method has no paging and is separate from the empty three-argument
        // override. Friends are fetched only when the session refresh succeeds.
        refreshLocalPlayer(context, (errorCode, errorDesc, result) -> onGetFriendsResult(listener, errorCode, errorDesc, result));
    }

    /**
     * Shows the form for setting the receipt of invitation messages.
     *
     * @param activity The current activity.
     * @param listener The listener to receive the result of showing the form for setting the receipt of the invitation messages.
     */
    public void showKakaoMessageSettings(@NonNull Activity activity, NPAuthListener listener) {
        // The SDK opens its own view and reports the resulting allow-message setting to the
        // handler.
        KGKakaoTalkMessage.showAllowMessageSettingView(activity, result -> onShowKakaoMessageSettingsResult(listener, result));
    }

    /**
     * Displays the popup view to receive consent for using Kakao Talk Group Chat feature.
     *
     * @param activity The current activity.
     * @param listener The listener to receive the result of showing the popup view to receive consent for using the game chat feature.
     */
    public void showGuildChatAgreement(@NonNull Activity activity, NPAuthListener listener) {
        KGKakaoGuildChat.showGuildChatAgreementView(activity, result -> onShowGuildChatAgreementResult(listener, result));
    }

    /**
     * Evokes the Kakao Talk app and displays the group chat tab screen.
     *
     * @param activity The current activity.
     * @param listener The listener to receive the result of evoking the Kakao Talk app.
     */
    public void openKakaoTalkChattingTab(@NonNull Activity activity, NPAuthListener listener) {
        // Only success or KAKAO_OPEN_CHATTING_TAB_FAILED is reported, with no bundle.
        KGKakaoGuildChat.openKakaoTalkChattingTab(activity, result -> onOpenChattingTabResult(listener, result));
    }

    /**
     * Kakao is supported for a Korean app or device locale, for Korea as country,
     * or once a Kakao login has succeeded on this device.
     */
    public boolean isConnectionSupported() {
        // Three locale sources are checked: the app's locale, the device's default locale and the
        // app's country. Any one of them being Korean makes Kakao available.
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
        NXLocale.LOCALE locale = localeManager.getLocale();
        // Locale.getDefault().toString() gives a form such as "ko_KR", which
        // NXLocale.getLocaleCode turns into a LOCALE value.
        NXLocale.LOCALE deviceLocale = NXLocale.getLocaleCode(Locale.getDefault().toString());
        NXLocale.COUNTRY country = localeManager.getCountry();

        boolean hasLoggedIn = preferences.getBoolean(PREF_KEY_HAS_LOGGED_IN, false);
        ToyLog.d("NXPKakao.isConnectionSupported" +
                ", locale:" + locale.name() +
                ", deviceLocale:" + deviceLocale.name() +
                ", country:" + country.name() +
                ", hasLoggedIn:" + hasLoggedIn);
        // Example: app locale EN_US, device locale KO_KR and an unset login flag still returns
        // true, because the device locale alone is enough. Without any Korean signal, a single
        // past login also returns true.
        return locale == NXLocale.LOCALE.KO_KR || deviceLocale == NXLocale.LOCALE.KO_KR
                || country == NXLocale.COUNTRY.Korea || hasLoggedIn;
    }

    @Override
    public boolean isConnected() {
        // Connection means an SDK session is logged in; this class keeps no connection state of
        // its own.
        boolean isLoggedIn = KGSession.isLoggedIn();
        ToyLog.d("NXPKakao.isConnected, isLoggedIn:" + isLoggedIn);
        return isLoggedIn;
    }

    /**
     * Send invitation message.
     *
     * @param activity   The current activity.
     * @param templateId The ID assigned to the message template.
     * @param parameters The parameter map used when generating the template id.
     * @param listener   The listener to receive the result of sending the invitation message.
     */
    public void sendInviteMessage(@NonNull Activity activity, @NonNull String templateId, @NonNull Map<String, String> parameters, NPAuthListener listener) {
        // The result handler copies the picked friend's nickname and uuid into the bundle, when
        // the SDK returns them.
        KGKakaoPicker.sendSingleInviteMessage(activity, false, templateId, parameters, result -> onSendInviteMessageResult(listener, result));
    }

    /**
     * Determines if the user has agreed to Kakao nickname usage.
     *
     * @param appId    The App ID
     * @param playerId The player ID.
     * @return <code>true</code> if the user has agreed to Kakao nickname usage; otherwise, <code>false</code>.
     */
    public boolean isNicknameUsageAgreed(String appId, String playerId) {
        // A null default means that when nothing has been stored yet, the method returns false.
        Set<String> nicknameAgreementSet = preferences.getStringSet(PREF_KEY_NICKNAME_AGREEMENTS, null);
        // Agreements are stored per app and player pair; for example, appId "a1" and playerId "p9"
        // give the key "a1-p9".
        String key = appId + "-" + playerId;
        return nicknameAgreementSet != null && nicknameAgreementSet.contains(key);
    }

    /**
     * Sets whether the user has agreed to Kakao nickname usage.
     *
     * @param appId    The App ID
     * @param playerId The player ID.
     */
    public void setNicknameUsageAgreed(String appId, String playerId) {
        // Copy the stored set; the instance returned by SharedPreferences must not be modified.
        Set<String> nicknameAgreementSet = new HashSet<>(preferences.getStringSet(PREF_KEY_NICKNAME_AGREEMENTS, new HashSet<String>()));
        // The key must be built exactly as in isNicknameUsageAgreed, or stored agreements would
        // not be found.
        String key = appId + "-" + playerId;
        nicknameAgreementSet.add(key);
        // Adding a key that already exists leaves the set unchanged, so calling this twice stores
        // the same single entry. apply() writes the change to disk asynchronously.
        preferences.edit().putStringSet(PREF_KEY_NICKNAME_AGREEMENTS, nicknameAgreementSet).apply();
    }
}
