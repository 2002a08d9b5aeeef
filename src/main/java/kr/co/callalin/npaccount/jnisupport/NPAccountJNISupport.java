/*
 * Static entry points let engine code drive an NPAccount instance using plain values: each method
 * receives the NPAccount to act on, turns JSON strings, Base64 text and integer codes into SDK
 * objects, and forwards the call. Most methods that take an Activity post the forwarded call with
 * Activity.runOnUiThread, so from an engine thread they return before the work runs and results
 * arrive later through the supplied listener; the rest run on the caller's thread. Parsing
 * failures are mostly printed and replaced with null or an empty value. convertParamToMap decodes
 * parameter maps for several methods, and NXPWebInfoBridge is the JSON shape that showWeb converts
 * into NXPWebInfo.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.localpush.NUINotification;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.android.sns.nxarena.util.NXPArenaUtil;
import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyRuntimePermissionResultExt;
import kr.co.callalin.npaccount.billing.NXPBillingOutOfAppPurchasesObserver;
import kr.co.callalin.npaccount.billing.NXPPaymentInfo;
import kr.co.callalin.npaccount.billing.NXPPaymentInfoV2;
import kr.co.callalin.npaccount.billing.NXPRestoreInfo;
import kr.co.callalin.npaccount.cart.NPCartItem;
import kr.co.callalin.npaccount.eve.NXPEveInfo;
import kr.co.callalin.npaccount.jnisupport.listener.NXPDeviceNotificationStatusListenerForEngine;
import kr.co.callalin.npaccount.listener.NPAnalyticsListener;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPDeleteCloudSaveListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.listener.NPGCMListener;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListListener;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListener;
import kr.co.callalin.npaccount.listener.NPGetNexonOpenApiPolicyListener;
import kr.co.callalin.npaccount.listener.NPInstantMessageListener;
import kr.co.callalin.npaccount.listener.NPNgsListener;
import kr.co.callalin.npaccount.listener.NPPlateListener;
import kr.co.callalin.npaccount.listener.NPPutCloudSaveListener;
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.npaccount.listener.NPSignOutListener;
import kr.co.callalin.npaccount.listener.NPTodayListener;
import kr.co.callalin.npaccount.listener.NPVerifyParentalIdentityListener;
import kr.co.callalin.npaccount.listener.NXPAccountSettingsListener;
import kr.co.callalin.npaccount.listener.NXPBillingCheckPurchasableItemListener;
import kr.co.callalin.npaccount.listener.NXPCheckMaintenanceListener;
import kr.co.callalin.npaccount.listener.NXPCommunityAlarmInfoListener;
import kr.co.callalin.npaccount.listener.NXPCreateKakaoGuildChatListener;
import kr.co.callalin.npaccount.listener.NXPEveListener;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.npaccount.listener.NXPGetAdMessagePolicyListener;
import kr.co.callalin.npaccount.listener.NXPGetCartProductCountListener;
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener;
import kr.co.callalin.npaccount.listener.NXPGetUrlCallSettingsListener;
import kr.co.callalin.npaccount.listener.NXPGetVisibleEvePlacementsListener;
import kr.co.callalin.npaccount.listener.NXPInitCartListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener;
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoMessageSettingsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoUserInfoListener;
import kr.co.callalin.npaccount.listener.NXPPromotionDisplayListener;
import kr.co.callalin.npaccount.listener.NXPPushTokenListener;
import kr.co.callalin.npaccount.listener.NXPToyCreateMGTokenListener;
import kr.co.callalin.npaccount.listener.NXPToyIDFVListener;
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener;
import kr.co.callalin.npaccount.listener.NXPToyRestoreGuestDataListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceSettingsListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceStatusListener;
import kr.co.callalin.npaccount.listener.NXPUserConsentStateListener;
import kr.co.callalin.npaccount.push.NPPushInitializeListener;
import kr.co.callalin.npaccount.push.NPPushPolicies;
import kr.co.callalin.npaccount.setting.NPOptions;
import kr.co.callalin.npaccount.sns.NXPKakaoOptions;
import kr.co.callalin.toy.listener.NPListener;
import com.callalin.tfdc.activity.detail.TCDetailUtils;

/**
 * 엔진에서 사용하기 위한 포워딩 클래스 입니다.
 * <p>
 * 엔진에서 SDK 기능을 사용하기 위해서는 이 클래스에 노출된 함수를 사용해야 합니다.
 */
public class NPAccountJNISupport {


    
    /**
     * The Activity is used only as the posting target; NPAccount.checkMaintenance receives just
     * the pid and the listener, and the answer arrives through that listener after the posted task
     * runs.
     */
    public static void checkMaintenance(final NPAccount npAccount, Activity activity, final String pid, @NonNull final NXPCheckMaintenanceListener listener) {
        activity.runOnUiThread(() -> npAccount.checkMaintenance(pid, listener));
    }

    
    /**
     * Runs on the calling thread and calls NPAccount without a UI-thread post. The TypeToken
     * carries the full List<NPCartItem> type, so the parser can build NPCartItem elements, unlike
     * the raw List.class targets used elsewhere in this class. If parsing throws, the stack trace
     * is printed and the empty list created first is forwarded unchanged, so an unparsable
     * itemsJson reaches addCartItem as zero items instead of as an exception.
     */
    public static void addCartItem(@NonNull final NPAccount npAccount, @NonNull Activity activity, @NonNull final String cartId, @NonNull final String itemsJson, @NonNull final NPListener npListener) {
        List<NPCartItem> cartItemList = new ArrayList<>();
        final Type findListType = new TypeToken<List<NPCartItem>>() {}.getType();
        try {
            cartItemList = NXJsonUtil.fromObject(itemsJson, findListType);
        } catch (Exception e){
            e.printStackTrace();
        }
        npAccount.addCartItem(activity, cartId, cartItemList, npListener);
    }

    
    /**
     * Posted to the UI thread; the outcome is reported only through npListener, so nothing about
     * the connection is known when this method returns.
     */
    public static void connectGamePlatform(final NPAccount npAccount, Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.connectGamePlatform(activity, npListener));
    }

    
    /**
     * Only guildName, nickname and guildDesc are Base64-decoded, and the decoding happens inside
     * the posted task on the UI thread; guildId, worldId and both image URLs go to NPAccount
     * exactly as received. Changing which fields are encoded therefore has to be done on the
     * engine side and here together.
     */
    public static void createKakaoGuildChat(final NPAccount npAccount, Activity activity, final String guildId, final String guildName, final String nickname,
        final String worldId, final String guildImageUrl, final String guildDesc, final String profileImageUrl, final NXPCreateKakaoGuildChatListener npListener) {
        activity.runOnUiThread(() -> {
            final String base64DecodeGuildName = NXStringUtil.base64DecodeStr(guildName);
            final String base64DecodeNickname = NXStringUtil.base64DecodeStr(nickname);
            final String base64DecodeDescription = NXStringUtil.base64DecodeStr(guildDesc);
            npAccount.createKakaoGuildChat(activity, guildId, base64DecodeGuildName, base64DecodeNickname, worldId, guildImageUrl, base64DecodeDescription, profileImageUrl, npListener);
        });
    }

    
    /**
     * Posted to the UI thread with the Activity passed through; worldId and characterId select the
     * metadata entry and the result reaches npListener.
     */
    public static void deleteGameMetaInfo(final NPAccount npAccount, Activity activity, final String worldId, final String characterId, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.deleteGameMetaInfo(activity, worldId, characterId, npListener));
    }

    /**
     * Posted to the UI thread; guildId and worldId are forwarded unchanged, with no Base64 step
     * because no free-text field is involved.
     */
    public static void deleteKakaoGuildChat(final NPAccount npAccount, Activity activity, final String guildId, final String worldId, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.deleteKakaoGuildChat(activity, guildId, worldId, npListener));
    }

    public static void disconnectGamePlatform(final NPAccount npAccount, Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.disconnectGamePlatform(activity, npListener));
    }

    /**
     * Called directly on the engine's thread with no UI-thread post; the engine-facing name
     * getAppSetId maps to NPAccount.getAppSetID and the value arrives through the listener.
     */
    public static void getAppSetId(final NPAccount npAccount, final NXPToyIDFVListener listener) {
        npAccount.getAppSetID(listener);
    }
    /**
     * No JSON step in this direction: NPAccount delivers the policy to the listener, while
     * setPushPolicy below is the one that parses JSON.
     */
    public static void getPushPolicy(final NPAccount npAccount, final NPListener listener) {
        npAccount.getPushPolicy(listener);
    }

    
    /**
     * Posted to the UI thread; the stored metadata for the worldId/characterId pair is delivered
     * to gameMetaInfoListener, not returned.
     */
    public static void getGameMetaInfo(final NPAccount npAccount, Activity activity, final String worldId, final String characterId, final NXPGameMetaInfoListener gameMetaInfoListener) {
        activity.runOnUiThread(() -> npAccount.getGameMetaInfo(activity, worldId, characterId, gameMetaInfoListener));
    }

    /**
     * Posted to the UI thread even though NPAccount.getPublicIP takes no Activity; only the
     * listener is passed on.
     */
    public static void getPublicIP(final NPAccount npAccount, Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.getPublicIP(npListener));
    }

    /**
     * Synchronous getter: the engine receives NPAccount's service id string directly.
     */
    public static String getServiceId(final NPAccount npAccount) {
        return npAccount.getServiceId();
    }

    /**
     * Only the nickname is Base64-decoded, inside the UI-thread task, following the same rule as
     * createKakaoGuildChat for that shared field; guildId, worldId and profileImageUrl are passed
     * unchanged.
     */
    public static void joinKakaoGuildChat(final NPAccount npAccount, Activity activity, final String guildId, final String nickname, final String worldId,
            final String profileImageUrl, final NPListener npListener) {
        activity.runOnUiThread(() -> {
            final String base64DecodeNickname = NXStringUtil.base64DecodeStr(nickname);
            npAccount.joinKakaoGuildChat(activity, guildId, base64DecodeNickname, worldId, profileImageUrl, npListener);
        });
    }

    /**
     * Posted to the UI thread with guildId and worldId unchanged.
     */
    public static void leaveKakaoGuildChat(final NPAccount npAccount, Activity activity, final String guildId, final String worldId, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.leaveKakaoGuildChat(activity, guildId, worldId, npListener));
    }

    /**
     * Serializes the current options object to JSON for the engine. A serialization exception is
     * printed and an empty string is returned instead, whereas getOptions lets such an exception
     * reach the caller.
     */
    public static String getKakaoOptions(final NPAccount npAccount) {
        final NXPKakaoOptions options = npAccount.getKakaoOptions();
        String result = null;
        try {
            result = NXJsonUtil.toJsonString(options);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }


    
    /**
     * kickNpsn comes before guildId here, unlike the other guild-chat calls that start with
     * guildId; the values are forwarded in this same order.
     */
    public static void removeKakaoGuildChatUser(final NPAccount npAccount, Activity activity, final String kickNpsn, final String guildId,
            final String worldId, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.removeKakaoGuildChatUser(activity, kickNpsn, guildId, worldId, npListener));
    }

    
    /**
     * Only feedMessage is Base64-decoded; guildId, iconImageUrl and worldId travel unchanged into
     * the UI-thread task.
     */
    public static void sendKakaoGuildChatFeedMessage(final NPAccount npAccount, Activity activity, final String guildId, final String feedMessage,
            final String iconImageUrl, final String worldId, final NPListener npListener) {
        activity.runOnUiThread(() -> {
            final String base64DecodeFeedMessage = NXStringUtil.base64DecodeStr(feedMessage);
            npAccount.sendKakaoGuildChatFeedMessage(activity, guildId, base64DecodeFeedMessage, iconImageUrl, worldId, npListener);
        });
    }

    /**
     * The template arguments arrive as Base64 text wrapping a JSON object. Empty input, or an
     * exception while decoding or parsing, leaves the map null, and the call is still forwarded
     * with that null map. Example: the Base64 form of {"name":"A"} decodes to that JSON and
     * becomes a one-entry map.
     */
    public static void sendKakaoGuildChatTemplateMessage(final NPAccount npAccount, Activity activity, final String guildId, final String templateId, final String jsonBase64EncodedStringTemplate, final String worldId, final NPListener npListener) {
        activity.runOnUiThread(() -> {
            Map<String, Object> jsonMap = null;
            if(NXStringUtil.isNotEmpty(jsonBase64EncodedStringTemplate)) {
                try {
                    final String decodeString = NXStringUtil.base64DecodeStr(jsonBase64EncodedStringTemplate);
                    jsonMap = NXJsonUtil.fromObject(decodeString, Map.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonMap = null;
                }
            } else
                jsonMap = null;

            npAccount.sendKakaoGuildChatTemplateMessage(activity, guildId, templateId, jsonMap, worldId, npListener);
        });
    }

    /**
     * Unlike the guild template variant, the map starts as an empty HashMap, so empty input or a
     * decode or parse exception forwards an empty map rather than null; only a successful parse
     * replaces it.
     */
    public static void sendKakaoInviteMessage(final NPAccount npAccount, Activity activity, final String templateId, final String jsonBase64EncodedStringTemplate, final NPListener npListener) {
        activity.runOnUiThread(() -> {
            Map<String, Object> jsonMap = new HashMap<>();
            if(NXStringUtil.isNotEmpty(jsonBase64EncodedStringTemplate)) {
                try {
                    final String decodeString = NXStringUtil.base64DecodeStr(jsonBase64EncodedStringTemplate);
                    jsonMap = NXJsonUtil.fromObject(decodeString, Map.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            npAccount.sendKakaoInviteMessage(activity, templateId, jsonMap, npListener);
        });
    }

    /**
     * Only the nickname is Base64-decoded inside the UI-thread task; guildId, worldId and
     * profileImageUrl are forwarded unchanged.
     */
    public static void updateKakaoGuildChatProfile(final NPAccount npAccount, Activity activity, final String guildId, final String nickname, final String worldId,
            final String profileImageUrl, final NPListener npListener) {
        activity.runOnUiThread(() -> {
            final String base64DecodeNickname = NXStringUtil.base64DecodeStr(nickname);
            npAccount.updateKakaoGuildChatProfile(activity, guildId, base64DecodeNickname, worldId, profileImageUrl, npListener);
        });
    }

    /**
     * Not posted: NPAccount.verifyParentalIdentity runs on whichever thread the engine calls from.
     */
    public static void verifyParentalIdentity(final NPAccount npAccount, final Activity activity, final NPVerifyParentalIdentityListener listener) {
        npAccount.verifyParentalIdentity(activity, listener);
    }

    /**
     * Posted to the UI thread; the listener reports when the menu flow finishes.
     */
    public static void showPushMenu(final NPAccount npAccount, final Activity activity, final NPListener listener) {
        activity.runOnUiThread(() -> npAccount.showPushMenu(activity, listener));
    }

    /**
     * 넥슨 플랫폼을 사용하기 위해 필요한 SDK 초기화 작업을 진행합니다.
     *
     * @param activity 초기화할 Activity
     * @param initializeListener 초기화 결과를 받을 listener
     */
    public static void initialize (final NPAccount npAccount, final Activity activity, final NXPToyInitializeListener initializeListener) {
        // Posted to the UI thread, so the method returns before initialization runs and the
        // outcome is reported only through initializeListener.
        activity.runOnUiThread(() -> npAccount.initialize(activity, initializeListener));
    }

    /**
     * Posted to the UI thread; the close listener is passed through unchanged.
     */
    public static void showPlayNowCode(final NPAccount npAccount, final Activity activity, final NPCloseListener listener) {
        activity.runOnUiThread(() -> npAccount.showPlayNowCode(activity, listener));
    }

    /**
     * Shortcut for connecting without game metadata: world, character, metadata string and
     * metadata listener are all null, which the full overload turns into a null metadata map.
     */
    public static void connectKakao(final NPAccount npAccount, final Activity activity, final NXPKakaoConnectionListener npListener) {
        connectKakao(npAccount, activity, null, null, null, null, npListener);
    }

    /**
     * metaInfo is a JSON object string parsed inside the UI-thread task; empty input or a parse
     * exception yields a null map. Example: {"level":3} becomes a one-entry map, and because the
     * target is a raw Map.class the value types are whatever the parser chooses.
     */
    public static void connectKakao(final NPAccount npAccount, final Activity activity, final String worldId, final String characterId, final String metaInfo,
            final NXPGameMetaInfoListener gameMetaInfoListener, final NXPKakaoConnectionListener npListener) {
        activity.runOnUiThread(() -> {
            Map<String, Object> metaMap = null;
            if(NXStringUtil.isNotEmpty(metaInfo)) {
                try {
                    metaMap = NXJsonUtil.fromObject(metaInfo, Map.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    metaMap = null;
                }
            } else
                metaMap = null;

            npAccount.connectKakao(activity, worldId, characterId, metaMap, gameMetaInfoListener, npListener);
        });
    }


    /**
     * Posted to the UI thread; the listener reports the disconnection result.
     */
    public static void disconnectKakao(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.disconnectKakao(activity, npListener));
    }

    /**
     * Overload with no callback; the overload taking useDontShowToday and an NPTodayListener
     * further down is the one that reports back to the engine.
     */
    public static void showToday(final NPAccount npAccount, final Activity activity, final int channelCode) {
        activity.runOnUiThread(() -> npAccount.showToday(activity, channelCode));
    }

    /**
     * Posted to the UI thread; the settings outcome reaches the NXPAccountSettingsListener.
     */
    public static void showAccountSettings(final NPAccount npAccount, final Activity activity, final NXPAccountSettingsListener listener) {
        activity.runOnUiThread(() -> npAccount.showAccountSettings(activity, listener));
    }

    /**
     * 앱 계정 메뉴를 표시합니다.
     */
    public static void showAccountMenu(final NPAccount npAccount, final Activity activity, final NPListener listener) {
        activity.runOnUiThread(() -> npAccount.showAccountMenu(activity, listener));
    }

    /**
     * Parses jsonObject into NXPPaymentInfo inside the UI-thread task. A parse exception is only
     * printed: NPAccount.billingPayment is still called, with a null payment info, so reporting
     * malformed input is left to NPAccount and its listener.
     */
    public static void billingPayment (final NPAccount npAccount, @NonNull final Activity activity, final String jsonObject, final NPListener listener) {
        activity.runOnUiThread(() -> {
            NXPPaymentInfo nxpPaymentInfo = null;
            try {
                nxpPaymentInfo = NXJsonUtil.fromObject(jsonObject, NXPPaymentInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            npAccount.billingPayment(nxpPaymentInfo, activity, listener);
        });
    }

    /**
     * Same flow as billingPayment, but the JSON is read as NXPPaymentInfoV2 and passed to
     * billingPaymentV2; a parse exception still forwards null.
     */
    public static void billingPaymentV2 (final NPAccount npAccount, @NonNull final Activity activity, final String jsonObject, final NPListener listener) {
        activity.runOnUiThread(() -> {
            NXPPaymentInfoV2 nxpPaymentInfo = null;
            try {
                nxpPaymentInfo = NXJsonUtil.fromObject(jsonObject, NXPPaymentInfoV2.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            npAccount.billingPaymentV2(nxpPaymentInfo, activity, listener);
        });
    }

    /**
     * Posted to the UI thread; only the purchase token and the listener reach NPAccount.
     */
    public static void billingFinishForServerless(final NPAccount npAccount, final Activity activity, final String purchaseToken, final NPListener npListener) {
        activity.runOnUiThread(() -> {
            npAccount.billingFinishForServerless(purchaseToken, npListener);
        });
    }

    /**
     * 스토어에 등록된 상품 정보를 요청한다.
     */
    public static void billingRequestProducts(final NPAccount npAccount, final String jsonString, final NPListener npListener) {
        // Runs on the calling thread. jsonString is a JSON array of product IDs, so
        // ["gem_10","gem_50"] becomes a two-element list; a parse exception leaves productIds
        // null, which is still forwarded. The Activity overload near the end of the class posts
        // this same method to the UI thread.
        List<String> productIds = null;
        try {
            productIds = NXJsonUtil.fromObject(jsonString, List.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        npAccount.billingRequestProducts(productIds, npListener);
    }

    /**
     * 구매했던 내역을 복원한다.
     */
    public static void billingRestore(final NPAccount npAccount, @Nullable final Activity activity, final String jsonString, final boolean showProgressIndicator,
            final NPListener npListener) {
        // Parses the restore options as NXPRestoreInfo inside the UI-thread task; on a parse
        // exception null is forwarded together with showProgressIndicator and the listener.
        activity.runOnUiThread(() -> {
            NXPRestoreInfo nxpRestoreInfo = null;
            try {
                nxpRestoreInfo = NXJsonUtil.fromObject(jsonString, NXPRestoreInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            npAccount.billingRestore(nxpRestoreInfo, showProgressIndicator, activity, npListener);
        });
    }

    /**
     * 마지막으로 로그인에 성공한 계정으로 로그인을 시도합니다.
     *
     * @param activity 호출될 Activity
     * @param npListener 요청 결과를 받을 listener
     */
    public static void loginByLastNexonSN (final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.loginByLastNexonSN(activity, npListener));
    }

    /**
     * @param activity 호출될 Activity
     * @param npListener 요청 결과를 받을 listener
     */
    public static void login (final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.login(activity, npListener));
    }

    /**
     * Same as the two-argument login, but the integer loginType is passed through unchanged; its
     * values are interpreted by NPAccount.
     */
    public static void login (final NPAccount npAccount, final Activity activity, final int loginType, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.login(activity, loginType, npListener));
    }

    /**
     * 게임 데이터를 클라우드에 저장합니다.
     * @param activity 호출된 Activity
     * @param key 저장할 게임 데이터의 key
     * @param value 저장할 게임 데이터의 value (Base64 인코딩)
     * @param putCloudSaveListener 콜백
     */
    public static void putCloudSave(@NonNull final NPAccount npAccount, @NonNull final Activity activity, @NonNull final String key, @NonNull final String value, @Nullable final NPPutCloudSaveListener putCloudSaveListener) {
        // The value is Base64-decoded on the calling thread before posting, so the task captures
        // only the decoded string; the save itself runs on the UI thread with the application
        // context instead of the Activity.
        final String base64DecodeValue = NXStringUtil.base64DecodeStr(value);
        activity.runOnUiThread(() -> npAccount.putCloudSave(activity.getApplicationContext(), key, base64DecodeValue, putCloudSaveListener));
    }

    /**
     * 클라우드에 저장된 게임 데이터 한 건을 가져옵니다.
     * @param activity 호출된 Activity
     * @param key 가져오려는 데이터의 key
     * @param getCloudSaveListener 콜백
     */
    public static void getCloudSave(@NonNull final NPAccount npAccount, @NonNull final Activity activity, @NonNull final String key, @NonNull final NPGetCloudSaveListener getCloudSaveListener) {
        // Posted to the UI thread with the application context rather than the Activity; the
        // stored value comes back through getCloudSaveListener.
        activity.runOnUiThread(() -> npAccount.getCloudSave(activity.getApplicationContext(), key, getCloudSaveListener));
    }

    /**
     * 클라우드에 저장된 게임 데이터를 한번에 가져옵니다.
     * @param activity 호출된 Activity
     * @param getCloudSaveListListener 콜백
     */
    public static void getCloudSaveList(@NonNull final NPAccount npAccount, @NonNull final Activity activity, @NonNull final NPGetCloudSaveListListener getCloudSaveListListener) {
        // Same pattern as getCloudSave, but every stored entry is requested at once and delivered
        // to the list listener.
        activity.runOnUiThread(() -> npAccount.getCloudSaveList(activity.getApplicationContext(), getCloudSaveListListener));
    }

    /**
     * 클라우드에 저장된 게임 데이터 한 건을 삭제합니다.
     * @param activity 호출된 Activity
     * @param key 삭제하려는 데이터의 key
     * @param deleteCloudSaveListener 콜백
     */
    public static void deleteCloudSave(@NonNull final NPAccount npAccount, @NonNull final Activity activity, @NonNull final String key, @Nullable final NPDeleteCloudSaveListener deleteCloudSaveListener) {
        // Posted with the application context; deleteCloudSaveListener may be null, in which case
        // it is passed on as null.
        activity.runOnUiThread(() -> npAccount.deleteCloudSave(activity.getApplicationContext(), key, deleteCloudSaveListener));
    }

    
    /**
     * Overload without metadata; the metaJson overload below adds a map parsed from a JSON object.
     */
    public static void showCommunity(@NonNull final NPAccount npAccount, @NonNull final Activity activity, final NPBannerClickListener npBannerClickListener, final NPCloseListener closeListener, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showCommunity(activity, npBannerClickListener, closeListener, npListener));
    }

    
    public static void showCommunity(@NonNull final NPAccount npAccount, @NonNull final Activity activity, @NonNull final String metaJson, final NPBannerClickListener npBannerClickListener, final NPCloseListener closeListener, final NPListener npListener) {
        activity.runOnUiThread(() -> {
            // If metaJson cannot be parsed as a JSON object of strings, an empty map is sent
            // instead.
            final Map emptyMap = new HashMap<>();
            Map metaMap;
            try {
                metaMap = NXJsonUtil.fromObject(metaJson, TypeToken.getParameterized(Map.class, String.class, String.class).getType());
            } catch (Exception e) {
                e.printStackTrace();
                metaMap = emptyMap;
            }
            npAccount.showCommunity(activity, metaMap, npBannerClickListener, closeListener, npListener);
        });
    }

    
    /**
     * Same metadata rule as connectKakao: empty metaInfo or a parse exception forwards a null map.
     * Example: {"level":30,"class":"mage"} becomes a two-entry map stored for the given world and
     * character.
     */
    public static void setGameMetaInfo(final NPAccount npAccount, final Activity activity, final String worldId, final String characterId, final String metaInfo, final NXPGameMetaInfoListener gameMetaInfoListener) {
        activity.runOnUiThread(() -> {
            Map<String, Object> metaMap = null;
            if(NXStringUtil.isNotEmpty(metaInfo)) {
                try {
                    metaMap = NXJsonUtil.fromObject(metaInfo, Map.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    metaMap = null;
                }
            } else
                metaMap = null;

            npAccount.setGameMetaInfo(activity, worldId, characterId, metaMap, gameMetaInfoListener);
        });
    }

    
    /**
     * Posted to the UI thread; the OTP result arrives through npListener.
     */
    public static void authenticateOtp(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.authenticateOtp(activity, npListener));
    }

    
    /**
     * Runs on the calling thread. A parse exception is printed and null is still passed to
     * NPAccount.setOptions, unlike setKakaoOptions, which skips the call when parsing fails.
     */
    public static void setOptions(final NPAccount npAccount, final String options) {
        NPOptions toyOptions = null;
        try {
            toyOptions = NXJsonUtil.fromObject(options, NPOptions.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        npAccount.setOptions(toyOptions);
    }

    
    /**
     * Serializes the current NPOptions with no exception handling, so a serialization failure
     * reaches the engine caller; getKakaoOptions returns an empty string in that case instead.
     */
    public static String getOptions(final NPAccount npAccount) {
        final NPOptions toyOptions = npAccount.getOptions();
        return NXJsonUtil.toJsonString(toyOptions);
    }

    
    /**
     * The options are applied only when parsing produced an object, so malformed JSON leaves
     * whatever options NPAccount already holds untouched.
     */
    public static void setKakaoOptions(final NPAccount npAccount, final String options) {
        NXPKakaoOptions kakaoOptions = null;
        try {
            kakaoOptions = NXJsonUtil.fromObject(options, NXPKakaoOptions.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (kakaoOptions != null) {
            npAccount.setKakaoOptions(kakaoOptions);
        }
    }

     
    /**
     * The engine passes locales as integer codes; NXLocale.getLocaleFromCodeNumber maps the code
     * to a LOCALE constant, and getLocale below applies the reverse mapping through
     * getLocaleCodeNumber.
     */
    public static void setLocale(final NPAccount npAccount, final int localeCode) {
        final NXLocale.LOCALE nxLocale = NXLocale.getLocaleFromCodeNumber(localeCode);
        npAccount.setLocale(nxLocale);
    }

     
    public static int getLocale(final NPAccount npAccount) {
        return npAccount.getLocale().getLocaleCodeNumber();
    }

     
    /**
     * Country uses the same integer-code scheme as the locale: getCountryFromCodeNumber on the way
     * in, getCountryCodeNumber in getCountry on the way out.
     */
    public static void setCountry(final NPAccount npAccount, final int country) {
        npAccount.setCountry(NXLocale.getCountryFromCodeNumber(country));
    }

     
    public static int getCountry(final NPAccount npAccount) {
        return npAccount.getCountry().getCountryCodeNumber();
    }

    
    /**
     * Letter-code form of the country, returned as a string beside the integer form from
     * getCountry.
     */
    public static String getCountryLetterCode(final NPAccount npAccount) {
        return npAccount.getCountryLetterCode();
    }

     
    /**
     * Letter-code form of the locale, complementing the integer code returned by getLocale.
     */
    public static String getLocaleLetterCode(final NPAccount npAccount) {
        return npAccount.getLocaleLetterCode();
    }


    /**
     * Runs on the calling thread; the located country is reported through npListener.
     */
    public static void loadLocatedCountry(final NPAccount npAccount, final NPListener npListener) {
        npAccount.loadLocatedCountry(npListener);
    }

    /**
     * Returns null straight away when NXStringUtil.isNull reports the key, without calling
     * NPAccount; otherwise the engine gets whatever NPAccount.getCommonField returns.
     */
    @Nullable
    
    public static String getCommonField(final NPAccount npAccount, final String key) {
        if (NXStringUtil.isNull(key))
            return null;

        return npAccount.getCommonField(key);
    }



    
    /**
     * Local notifications go to a fresh NUINotification rather than to NPAccount; it is created
     * inside the UI-thread task and receives customInfo unchanged together with a true flag.
     */
    public static void dispatchLocalPush(final NPAccount npAccount, final Activity activity, final String customInfo) {
        activity.runOnUiThread(() -> {
            new NUINotification().dispatch(activity, customInfo, true);
        });
    }


    
    /**
     * Base64-decodes the whole customInfo and calls the two-argument NUINotification.dispatch
     * directly on the calling thread, without the UI-thread post or the extra true flag used by
     * dispatchLocalPush.
     */
    public static void dispatchLocalPushWithEncodedFullBase64(final NPAccount npAccount, final Activity activity, final String customInfo) {
        final String decodeString = NXStringUtil.base64DecodeStr(customInfo);
        new NUINotification().dispatch(activity, decodeString);
    }

    
    /**
     * List form of dispatchLocalPush: customInfo is passed unchanged to dispatchList inside the
     * UI-thread task with the same true flag.
     */
    public static void dispatchLocalPushList(final NPAccount npAccount, final Activity activity, final String customInfo) {
        activity.runOnUiThread(() -> {
            new NUINotification().dispatchList(activity, customInfo, true);
        });
    }

    
    /**
     * Decodes the whole Base64 string and calls the two-argument dispatchList on the calling
     * thread, mirroring dispatchLocalPushWithEncodedFullBase64.
     */
    public static void dispatchLocalPushListWithEncodedFullBase64(final NPAccount npAccount, final Activity activity, final String customInfo) {
        final String decodeString = NXStringUtil.base64DecodeStr(customInfo);
        new NUINotification().dispatchList(activity, decodeString);
    }

    
    /**
     * Cancels the single notification with the integer id notiId, on the UI thread.
     */
    public static void cancelLocalPush(final NPAccount npAccount, final Activity activity, final int notiId) {
        activity.runOnUiThread(() -> {
            new NUINotification().cancel(activity, notiId);        
        });
    }

    
    /**
     * notificationIDs is a JSON array of integers. The TypeToken for ArrayList<Integer> asks for
     * Integer elements, so the loop can unbox each one into the int[] that NUINotification.cancel
     * takes. Example: "[3, 7]" is logged, parsed to a two-element list, copied to {3, 7} and both
     * notifications are cancelled.
     */
    public static void cancelLocalPushList(final NPAccount npAccount, final Activity activity, final String notificationIDs) {
        activity.runOnUiThread(() -> {
            ToyLog.d("notificationIDs : " + notificationIDs);
            final Type findListType = new TypeToken<ArrayList<Integer>>() {}.getType();
            final List<Integer> findList = (List<Integer>)NXJsonUtil.fromObject(notificationIDs, findListType);
            ToyLog.d("notificationIDs : " + findList.toString());
            int[] findArray = new int[findList.size()];
            for(int i = 0 ; i < findList.size() ; i++) {
                findArray[i] = findList.get(i);
            }
            new NUINotification().cancel(activity, findArray);
        });
    }

    
    /**
     * Cancels every local notification through NUINotification.cancelAll inside the UI-thread
     * task.
     */
    public static void cancelAllLocalPush(final NPAccount npAccount, final Activity activity) {
        activity.runOnUiThread(() -> {
            new NUINotification().cancelAll(activity);
        });
    }

    
    /**
     * Synchronous form: NPAccount's boolean is returned to the engine; the overload with an
     * NPAnalyticsListener near the end reports through the listener instead.
     */
    public static boolean setExtraCommonField(final NPAccount npAccount, final String key, final String value) {
        return npAccount.setExtraCommonField(key, value);
    }

    
    /**
     * Synchronous counterpart of the listener-based removeExtraCommonField near the end; the
     * boolean comes straight from NPAccount.
     */
    public static boolean removeExtraCommonField(final NPAccount npAccount, final String key) {
        return npAccount.removeExtraCommonField(key);
    }

     

    /**
     * Runs on the calling thread; the user id is forwarded unchanged.
     */
    public static void setEventKeysUserID(final NPAccount npAccount, final String userId) {
        npAccount.setEventKeysUserID(userId);
    }

    /**
     * @param userIdentifier 사용자 아이디
     * @param authToken 사용자 인증 토큰
     */
    public static void setNexonAnalyticsUserInfo(final NPAccount npAccount, final String userIdentifier, final String authToken) {
        npAccount.setNexonAnalyticsUserInfo(userIdentifier, authToken);
    }

    /**
     * Boolean form; the overload taking an NPAnalyticsListener near the end reports the same
     * operation asynchronously.
     */
    public static boolean setNexonAnalyticsUserExtraInfo(final NPAccount npAccount, final String userIdentifier, final String authToken) {
        return npAccount.setNexonAnalyticsUserExtraInfo(userIdentifier, authToken);
    }

    /**
     * Returns NPAccount's current login type as a raw int.
     */
    public static int getLoginType(final NPAccount npAccount) {
        return npAccount.getLoginType();
    }

    /**
     * NPAccount returns an environment object; getValue reduces it to the int the engine receives.
     */
    public static int getAuthenticationEnvironment(final NPAccount npAccount) {
        return npAccount.getAuthenticationEnvironment().getValue();
    }

    /**
     * Synchronous check forwarded directly to NPAccount.
     */
    public static boolean isEnableGamePlatform(final NPAccount npAccount) {
        return npAccount.isEnableGamePlatform();
    }

    /**
     * Posted to the UI thread even though only the listener reaches NPAccount.logoutGamePlatform.
     */
    public static void logoutGamePlatform(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.logoutGamePlatform(npListener));
    }

    /**
     * Runs on the calling thread; the token arrives through ngsmTokenCallback.
     */
    public static void getNgsmToken(final NPAccount npAccount, @NonNull final NXPGetNgsmTokenListener ngsmTokenCallback) {
        npAccount.getNgsmToken(ngsmTokenCallback);
    }

    /**
     * Posted to the UI thread; no Activity is passed to NPAccount.closeCustomWeb.
     */
    public static void closeCustomWeb(final NPAccount npAccount, final Activity activity, final NPListener listener) {
        activity.runOnUiThread(() -> npAccount.closeCustomWeb(listener));
    }

    /**
     * Registers ngsListener with NPAccount on the calling thread.
     */
    public static void setNgsDetect(final NPAccount npAccount, final @NonNull NPNgsListener ngsListener) {
        npAccount.setNgsDetect(ngsListener);
    }

    /**
     * Both share overloads end in NPAccount.commonShare; this one passes picUrl and no listener,
     * so the engine gets no result.
     */
    public static void share(final NPAccount npAccount, final Activity activity, final int type, final String title,
                             final String message, final String picUrl) {
        activity.runOnUiThread(() -> npAccount.commonShare(activity, type, title, message, picUrl));
    }

    /**
     * permission is a JSON array of permission names, for example ["email","user_friends"]; it is
     * parsed inside the UI-thread task, and a parse exception forwards null together with
     * permissionType.
     */
    public static void fbAddPermission(final NPAccount npAccount, final Activity activity, final String permission, final int permissionType, final NPListener listener) {
        activity.runOnUiThread(() -> {
            List<String> arrayPermission = null;
            try {
                arrayPermission = NXJsonUtil.fromObject(permission, List.class);
            } catch (Exception e) {
                e.printStackTrace();
                arrayPermission = null;
            }

            npAccount.fbAddPermission(activity, arrayPermission, permissionType, listener);
        });
    }

    /**
     * Runs on the calling thread, unlike fbFetchDeferredAppLink, which is posted to the UI thread.
     */
    public static void fbShare(final NPAccount npAccount, final Activity activity, final String title, final String message,
                               final String linkUrl, final String pictureUrl, final NPListener listener) {
        npAccount.fbShare(activity, title, message, linkUrl, pictureUrl, listener);
    }

    /**
     * limit is forwarded unchanged; the friend list arrives through the listener.
     */
    public static void fbGetFriends(final NPAccount npAccount, final int limit, final NPListener listener) {
        npAccount.fbGetFriends(limit, listener);
    }

    /**
     * Posted to the UI thread; the deferred link, if any, is delivered to npListener.
     */
    public static void fbFetchDeferredAppLink (final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.fbFetchDeferredAppLink(activity, npListener));
    }

    /**
     * The four fbLogEvent overloads cover each combination of an optional valueToSum and an
     * optional params string; params is forwarded as a string and is not parsed here.
     */
    public static void fbLogEvent(final NPAccount npAccount, final String name, final double valueToSum, final String params){
        npAccount.fbLogEvent(name, valueToSum, params);
    }

    public static void fbLogEvent(final NPAccount npAccount, final String name){
        npAccount.fbLogEvent(name);
    }

    public static void fbLogEvent(final NPAccount npAccount, final String name, final String params){
        npAccount.fbLogEvent(name, params);
    }

    public static void fbLogEvent(final NPAccount npAccount, final String name, final double valueToSum){
        npAccount.fbLogEvent(name, valueToSum);
    }

    /**
     * params is forwarded as a raw string together with the amount and currency code; nothing is
     * parsed in this class.
     */
    public static void fbLogPurchase(final NPAccount npAccount, final double purchaseAmount, final String currency, final String params) {
        npAccount.fbLogPurchase(purchaseAmount, currency, params);
    }

    public static void fbSetIsDebugEnabled(final NPAccount npAccount, final boolean value) {
        npAccount.fbSetIsDebugEnabled(value);
    }

    /**
     * Passes activity.getApplication() instead of the Activity itself.
     */
    public static void fbActivateApp(final NPAccount npAccount, final Activity activity) {
        npAccount.fbActivateApp(activity.getApplication());
    }

    
    /**
     * Analytics senders come in pairs: forms returning boolean hand the engine NPAccount's
     * immediate result, while forms taking an NPAnalyticsListener return nothing and report
     * through the listener.
     */
    public static boolean sendLog(final NPAccount npAccount, String key, String logMessage) {
        return npAccount.sendLog(key, logMessage);
    }


    
    /**
     * Boolean form of the once-only log; the listener form follows further down.
     */
    public static boolean sendOnlyOnceLog(final NPAccount npAccount, String key, String logMessage) {
        return npAccount.sendOnlyOnceLog(key, logMessage);
    }

    
    /**
     * level is an integer chosen by the engine and passed through unchanged.
     */
    public static boolean sendDevLog(final NPAccount npAccount, int level, String logMessage) {
        return npAccount.sendDevLog(level, logMessage);
    }

    
    /**
     * Two-level funnel (group and funnel name); the single-argument sendFunnel below omits the
     * group.
     */
    public static boolean sendFunnel(final NPAccount npAccount, String group, String funnel) {
        return npAccount.sendFunnel(group, funnel);
    }

    
    /**
     * Adds a message to the crash-report log and returns NPAccount's boolean.
     */
    public static boolean addCrashlyticsLog(final NPAccount npAccount, String crashMessage) {
        return npAccount.addCrashlyticsLog(crashMessage);
    }

    
    /**
     * code is forwarded unchanged alongside the message.
     */
    public static boolean sendErrorLog(final NPAccount npAccount, int code, String logMessage) {
        return npAccount.sendErrorLog(code, logMessage);
    }

     

     
    /**
     * Boolean form; the listener form near the end reports the same setting asynchronously.
     */
    public static boolean setNexonAnalyticsDevLogLevel(final NPAccount npAccount, int level) {
        return npAccount.setNexonAnalyticsDevLogLevel(level);
    }

    
    /**
     * Listener form of sendAssignInfoUser; the boolean form appears further down.
     */
    public static void sendAssignInfoUser(final NPAccount npAccount, String key, String logMessage, final NPAnalyticsListener npListener) {
        npAccount.sendAssignInfoUser(key, logMessage, npListener);
    }

    
    public static void sendLog(final NPAccount npAccount, String key, String logMessage, final NPAnalyticsListener npListener) {
        npAccount.sendLog(key, logMessage, npListener);
    }

    
    public static void sendOnlyOnceLog(final NPAccount npAccount, String key, String logMessage, final NPAnalyticsListener npListener) {
        npAccount.sendOnlyOnceLog(key, logMessage, npListener);
    }

    
    public static void sendErrorLog(final NPAccount npAccount, int code, String logMessage, final NPAnalyticsListener npListener) {
        npAccount.sendErrorLog(code, logMessage, npListener);
    }

    
    public static void sendDevLog(final NPAccount npAccount, int level, String logMessage, final NPAnalyticsListener npListener) {
        npAccount.sendDevLog(level, logMessage, npListener);
    }

    
    public static void sendFunnel(final NPAccount npAccount, String group, String funnel, final NPAnalyticsListener npListener) {
        npAccount.sendFunnel(group, funnel, npListener);
    }

    
    /**
     * Boolean form; sendNXLog with an NPAnalyticsListener near the end is the asynchronous
     * version.
     */
    public static boolean sendNXLog(final NPAccount npAccount, String key, String logMessage) {
        return npAccount.sendNXLog(key, logMessage);
    }

    
    /**
     * stage is an integer paired with a display name; both are passed through unchanged.
     */
    public static boolean sendStageLog(final NPAccount npAccount, int stage, String stageName) {
        return npAccount.sendStageLog(stage, stageName);
    }

    /**
     * Sets the user id attached to crash reports and returns NPAccount's result.
     */
    public static boolean setCrashlyticsUserID(final NPAccount npAccount, final String userId) {
        return npAccount.setCrashlyticsUserID(userId);
    }


    /**
     * Records a Throwable supplied by the caller without throwing it.
     */
    public static boolean recordCrashlyticsException(final NPAccount npAccount, final Throwable exception) {
        return npAccount.recordCrashlyticsException(exception);
    }

    
    /**
     * Boolean form of sendAssignInfoUser, where value plays the role that logMessage has in the
     * listener form.
     */
    public static boolean sendAssignInfoUser(final NPAccount npAccount, String key, String value) {
        return npAccount.sendAssignInfoUser(key, value);
    }

     
    /**
     * Boolean form; the overload below reports through an NPAnalyticsListener.
     */
    public static boolean removeInfoUserLogBody(final NPAccount npAccount) {
        return npAccount.removeInfoUserLogBody();
    }

    
    public static void removeInfoUserLogBody(final NPAccount npAccount, NPAnalyticsListener npListener) {
        npAccount.removeInfoUserLogBody(npListener);
    }

    
    /**
     * Funnel without a group, returning NPAccount's boolean.
     */
    public static boolean sendFunnel(final NPAccount npAccount, String funnel) {
        return npAccount.sendFunnel(funnel);
    }

    
    public static void sendFunnel(final NPAccount npAccount, String funnel, NPAnalyticsListener npListener) {
        npAccount.sendFunnel(funnel, npListener);
    }

    

    /**
     * The password String is turned into a char[] inside the posted task before reaching
     * NPAccount.NXLogin; pw must therefore be non-null, or toCharArray throws on the UI thread.
     */
    public static void NXLogin(final NPAccount npAccount, final Activity activity, final String id, final String pw, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.NXLogin(activity, id, pw.toCharArray(), npListener));
    }


    
    /**
     * forceReload is passed through; the stats arrive through npListener.
     */
    public static void getPlayerStats(final NPAccount npAccount, final boolean forceReload, final NPListener npListener) {
        npAccount.getPlayerStats(forceReload, npListener);
    }

    
    /**
     * Runs on the calling thread; the identifier is delivered to npListener.
     */
    public static void getAdvertisingId(final NPAccount npAccount, final NPListener npListener) {
        npAccount.getAdvertisingId(npListener);
    }

    /**
     * Posted to the UI thread; productPid is forwarded as received.
     */
    public static void showTermsList(final NPAccount npAccount, final Activity activity, final String productPid) {
        activity.runOnUiThread(() -> npAccount.showTermsList(activity, productPid));
    }

    /**
     * Paged overload; the one below omits page and lets NPAccount choose.
     */
    public static void getFriends(final NPAccount npAccount, int count, final int page, final String forID, final NPListener npListener) {
        npAccount.getFriends(count, page, forID, npListener);
    }
    public static void getFriends(final NPAccount npAccount, int count, final String forID, final NPListener npListener) {
        npAccount.getFriends(count, forID, npListener);
    }

    
    /**
     * Posted to the UI thread; sessionKey and parameter are forwarded as plain strings.
     */
    public static void goCustomWebUrl(final NPAccount npAccount, final Activity activity, final String sessionKey, final String parameter, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.goCustomWebUrl(sessionKey, parameter, npListener));
    }

    /**
     * snsType is an integer code passed straight through; snsDisconnect below uses the same code.
     */
    public static void snsConnect(final NPAccount npAccount, final Activity activity, final int snsType, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.snsConnect(activity, snsType, npListener));
    }

    public static void snsDisconnect(final NPAccount npAccount, final Activity activity, final int snsType, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.snsDisconnect(activity, snsType, npListener));
    }

    /**
     * Posted to the UI thread; the result reaches npListener.
     */
    public static void getSmsEnabled(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.getSmsEnabled(activity, npListener));
    }

    /**
     * Posted to the UI thread; the token list is delivered to npListener.
     */
    public static void getSnsTokenList(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.getSnsTokenList(activity, npListener));
    }

    /**
     * The argument order changes on the way through: NPAccount.getSnsUserInfo takes snsType before
     * the Activity.
     */
    public static void getSnsUserInfo(final NPAccount npAccount, final Activity activity, final int snsType, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.getSnsUserInfo(snsType, activity, npListener));
    }

    /**
     * Posted to the UI thread; the status arrives through npListener.
     */
    public static void getSnsConnectionStatus(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.getSnsConnectionStatus(activity, npListener));
    }

    
    /**
     * The title overloads of showDataRestore and showDataBackup pass a custom title; the others
     * leave it to NPAccount.
     */
    public static void showDataRestore(final NPAccount npAccount, Activity activity, final String title, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showDataRestore(activity, title, npListener));
    }

    
    public static void showDataRestore(final NPAccount npAccount, Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showDataRestore(activity, npListener));
    }

    
    public static void showDataBackup(final NPAccount npAccount, Activity activity, String title, NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showDataBackup(activity, title, npListener));
    }

    
    public static void showDataBackup(final NPAccount npAccount, Activity activity, NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showDataBackup(activity, npListener));
    }

    
    /**
     * inGamePosition is JSON for NXPEveInfo and is parsed inside the UI-thread task; a parse
     * exception forwards null info. showEve below follows the same steps but calls
     * NPAccount.showEve.
     */
    public static void showEveWizard(final NPAccount npAccount, Activity activity, final String inGamePosition, final NXPEveListener listener) {
        activity.runOnUiThread(() -> {
            NXPEveInfo nxpEveInfo = null;
            try {
                nxpEveInfo = NXJsonUtil.fromObject(inGamePosition, NXPEveInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            npAccount.showEveWizard(activity, nxpEveInfo, listener);
        });
    }

    
    public static void showEve(final NPAccount npAccount, Activity activity, final String inGamePosition, final NXPEveListener listener) {
        activity.runOnUiThread(() -> {
            NXPEveInfo nxpEveInfo = null;
            try {
                nxpEveInfo = NXJsonUtil.fromObject(inGamePosition, NXPEveInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            npAccount.showEve(activity, nxpEveInfo, listener);
        });
    }

    
    /**
     * jsonString is a JSON array of placement names parsed into a raw List on the UI thread; a
     * parse exception forwards null.
     */
    public static void getVisibleEvePlacements(final NPAccount npAccount, Activity activity, final String jsonString, final NXPGetVisibleEvePlacementsListener listener) {
        activity.runOnUiThread(() -> {
            List<String> positions = null;
            try {
                positions = NXJsonUtil.fromObject(jsonString, List.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            npAccount.getVisibleEvePlacements(positions, listener);
        });
    }

    
    /**
     * Both getUserInfo overloads run on the calling thread; this one also passes the Activity.
     */
    public static void getUserInfo(final NPAccount npAccount, Activity activity, final NPListener npListener) {
        npAccount.getUserInfo(activity, npListener);
    }

    public static void getUserInfo(final NPAccount npAccount, final NPListener npListener) {
        npAccount.getUserInfo(npListener);
    }

    
    /**
     * Posted to the UI thread; the policy reaches adMessagePolicyListener.
     */
    public static void getAdMessagePolicy(final @NonNull NPAccount npAccount, final Activity activity, final @NonNull NXPGetAdMessagePolicyListener adMessagePolicyListener) {
        activity.runOnUiThread(() -> npAccount.getAdMessagePolicy(activity, adMessagePolicyListener));
    }

    
    /**
     * Posted to the UI thread with the enable flag unchanged.
     */
    public static void setAdMessagePolicy(final @NonNull NPAccount npAccount, final Activity activity, boolean enable, final @NonNull NPListener listener) {
        activity.runOnUiThread(() -> npAccount.setAdMessagePolicy(activity, enable, listener));
    }

    
    /**
     * The setter is posted to the UI thread, while getNexonOpenApiPolicy below runs on the calling
     * thread.
     */
    public static void setNexonOpenApiPolicy(final @NonNull NPAccount npAccount, final @NonNull Activity activity, final boolean isEnabled, final @NonNull NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.setNexonOpenApiPolicy(activity, isEnabled, npListener));
    }

    
    /**
     * Runs on the calling thread with no post.
     */
    public static void getNexonOpenApiPolicy(final @NonNull NPAccount npAccount, final @NonNull Activity activity, final @NonNull NPGetNexonOpenApiPolicyListener nexonOpenApiPolicyListener) {
        npAccount.getNexonOpenApiPolicy(activity, nexonOpenApiPolicyListener);
    }

     
    /**
     * Has no listener, so the engine receives no result; submitScoreImmediate below is the variant
     * that reports through npListener.
     */
    public static void submitScore(final NPAccount npAccount, final Activity activity, final String leaderboardID, final long score) {
        activity.runOnUiThread(() -> npAccount.submitScore(activity, leaderboardID, score));
    }

    
    public static void submitScoreImmediate(final NPAccount npAccount, final Activity activity, final String leaderboardID, final long score, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.submitScoreImmediate(activity, leaderboardID, score, npListener));
    }

    
    /**
     * Posted to the UI thread; leaderBoardID selects the board shown.
     */
    public static void showLeaderBoard(final NPAccount npAccount, final Activity activity, final String leaderBoardID, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showLeaderBoard(activity, leaderBoardID, npListener));
    }

    
    /**
     * Posted to the UI thread; shows all boards and reports through npListener.
     */
    public static void showAllLeaderBoard(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showAllLeaderBoard(activity, npListener));
    }

    
    /**
     * Parses pushPoliciesJson on the calling thread with no try block, so a parse exception
     * propagates to the engine caller instead of being printed; the cast narrows the parser's
     * result to NPPushPolicies.
     */
    public static void setPushPolicy(final NPAccount npAccount, final String pushPoliciesJson, final NPListener npListener) {
        final NPPushPolicies npPushPolicies = (NPPushPolicies) NXJsonUtil.fromObject(pushPoliciesJson, NPPushPolicies.class);
        npAccount.setPushPolicy(npPushPolicies, npListener);
    }

    
    /**
     * timeScope and collection are integer codes forwarded unchanged to NPAccount.
     */
    public static void loadCurrentPlayerLeaderboardScore(final NPAccount npAccount, final Activity activity, final String leaderBoardID, final int timeScope,
        final int collection, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.loadCurrentPlayerLeaderboardScore(activity, leaderBoardID, timeScope, collection, npListener));
    }

    
    /**
     * Achievement updates come in pairs: the plain forms take no listener, the Immediate forms add
     * an NPListener for the result, and both are posted to the UI thread.
     */
    public static void unlockAchievement(final NPAccount npAccount, final Activity activity, final String achievementID) {
        activity.runOnUiThread(() -> npAccount.unlockAchievement(activity, achievementID));
    }

    
    public static void unlockAchievementImmediate(final NPAccount npAccount, final Activity activity, final String achievementID, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.unlockAchievementImmediate(activity, achievementID, npListener));
    }

    
    /**
     * steps is added to the achievement's progress by NPAccount; setStepsAchievement below sets it
     * instead.
     */
    public static void incrementAchievement(final NPAccount npAccount, final Activity activity, final String achievementID, final int steps) {
        activity.runOnUiThread(() -> npAccount.incrementAchievement(activity, achievementID, steps));
    }

    
    public static void incrementAchievementImmediate(final NPAccount npAccount, final Activity activity, final String achievementID, final int steps, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.incrementAchievementImmediate(activity, achievementID, steps, npListener));
    }

    
    /**
     * reloadForcefully is passed through; the data arrives through npListener.
     */
    public static void loadAchievementData(final NPAccount npAccount, final Activity activity, final boolean reloadForcefully, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.loadAchievementData(activity, reloadForcefully, npListener));
    }

    
    /**
     * Posted to the UI thread; npListener reports when the achievement screen finishes.
     */
    public static void showAchievement(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showAchievement(activity, npListener));
    }

    
    /**
     * Sets the step count rather than incrementing it; the Immediate variant below adds a
     * listener.
     */
    public static void setStepsAchievement(final NPAccount npAccount, final Activity activity, final String achievementID, final int steps) {
        activity.runOnUiThread(() -> npAccount.setStepsAchievement(activity, achievementID, steps));
    }

    
    public static void setStepsAchievementImmediate(final NPAccount npAccount, final Activity activity, final String achievementID, final int steps, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.setStepsAchievementImmediate(activity, achievementID, steps, npListener));
    }

    /**
     * 프로모션을 노출합니다.
     *
     * @param promotionCode 프로모션 코드
     */
    public static void showPromotion(final NPAccount npAccount, final Activity activity, final String promotionCode, final boolean isCache, final NPListener npListener) {
        // Forwards to the six-argument overload, passing promotionCode as its placementId, true
        // for useFullscreen and no display listener.
        showPromotion(npAccount, activity, promotionCode, true, null, npListener);
    }

    /**
     * Posted to the UI thread with isCache forwarded unchanged.
     */
    public static void getPromotion(final NPAccount npAccount, final Activity activity, final String promotionCode, final boolean isCache, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.getPromotion(activity, promotionCode, isCache, npListener));
    }

    /**
     * Passes false for isCache; the overload below lets the engine choose.
     */
    public static void getNexonSN(final NPAccount npAccount, final Activity activity, final NPListener listener) {
        activity.runOnUiThread(() -> npAccount.getNexonSN(activity, false, listener));
    }

    public static void getNexonSN(final NPAccount npAccount, final Activity activity, final boolean isCache, final NPListener listener) {
        activity.runOnUiThread(() -> npAccount.getNexonSN(activity, isCache, listener));
    }

    
    /**
     * Title, customerWording and excludeCurrentSN are forwarded unchanged inside the posted task.
     */
    public static void getNexonSN(final NPAccount npAccount, final Activity activity, final String title, final String customerWording, final boolean excludeCurrentSN, final NPListener listener) {
        activity.runOnUiThread(() -> npAccount.getNexonSN(activity, title, customerWording, excludeCurrentSN, listener));
    }

    
    /**
     * Posted to the UI thread with the Activity and listener only.
     */
    public static void getNexonSNByNaverChannel(final NPAccount npAccount, Activity activity, final NPListener listener) {
        activity.runOnUiThread(() -> npAccount.getNexonSNByNaverChannel(activity, listener));
    }

    
    /**
     * jsonString is converted by convertParamToMap on the calling thread before posting; it
     * accepts a JSON object or a [[keys],[values]] pair array, and empty or unusable input gives a
     * null map that is still forwarded.
     */
    public static void showNexonCustomerCenter(final NPAccount npAccount, final Activity activity, final String jsonString, final NPCloseListener npCloseListener) {
        final Map<String, Object> paramMap = convertParamToMap(jsonString);
        activity.runOnUiThread(() -> npAccount.showNexonCustomerCenter(activity, paramMap, npCloseListener));
    }

    
    /**
     * Posted to the UI thread; closeListener is told when the notice closes.
     */
    public static void showBatchNotice(final NPAccount npAccount, final Activity activity, final NPCloseListener closeListener) {
        activity.runOnUiThread(() -> npAccount.showBatchNotice(activity, closeListener));
    }

    
    /**
     * Posted to the UI thread; takes no listener.
     */
    public static void showItemProbability(final NPAccount npAccount, Activity activity) {
        activity.runOnUiThread(() -> npAccount.showItemProbability(activity));
    }

    /**
     * Deprecated title-and-URL form; the JSON-based showWeb near the end carries the same data
     * plus headers and scheme actions.
     */
    @Deprecated
    public static void showWeb(final NPAccount npAccount, Activity activity, final String title, final String url) {
        activity.runOnUiThread(() -> npAccount.showWeb(activity, title, url));
    }

    /**
     * Deprecated form that also sends postData with the request.
     */
    @Deprecated
    public static void showWeb(final NPAccount npAccount, Activity activity, final String title, final String url, final String postData) {
        activity.runOnUiThread(() -> npAccount.showWeb(activity, title, url, postData));
    }

    
    /**
     * Same as the four-argument overload with a null close listener.
     */
    public static void showNexonCustomerCenter(final NPAccount npAccount, final Activity activity, final String jsonString) {
        showNexonCustomerCenter(npAccount, activity, jsonString, null);
    }

    
    /**
     * Listener form of share: shareChannel and imgPath go to commonShare, and the result is
     * reported through npListener.
     */
    public static void share(final NPAccount npAccount, final Activity activity, final int shareChannel, final String title, final String message, final String imgPath, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.commonShare(activity, shareChannel, title, message, imgPath, npListener));
    }

    
    /**
     * Posted to the UI thread; closeListener may be null.
     */
    public static void showCart(@NonNull final NPAccount npAccount, @NonNull final Activity activity, @NonNull final String userType, @Nullable final NPCloseListener closeListener) {
        activity.runOnUiThread(() -> npAccount.showCart(activity, userType, closeListener));
    }

    
    /**
     * Posted to the UI thread; the sign-out result reaches the listener.
     */
    public static void signOut(final NPAccount npAccount, final Activity activity, final NPSignOutListener listener) {
        activity.runOnUiThread(() -> npAccount.signOut(activity, listener));
    }

    
    /**
     * Not posted: runs on the calling thread with userType forwarded as a string.
     */
    public static void showUserConsentPopup(final NPAccount npAccount, final Activity activity, final String userType, final NXPUserConsentStateListener listener) {
        npAccount.showUserConsentPopup(activity, userType, listener);
    }

    
    /**
     * Posted to the UI thread; settings changes reach the listener.
     */
    public static void showKakaoMessageSettings(final NPAccount npAccount, final Activity activity, final NXPKakaoMessageSettingsListener listener) {
        activity.runOnUiThread(() -> npAccount.showKakaoMessageSettings(activity, listener));
    }

    
    /**
     * cardType is a JSON array of card-type strings. A parse exception or a null result is
     * replaced by an empty list, so NPAccount.getPLCCInfo always receives a non-null list from
     * here.
     */
    public static void getPLCCInfo(final NPAccount npAccount, final Activity activity, final String cardType, @NonNull final NXPGetUrlCallSettingsListener listener) {
        activity.runOnUiThread(() -> {
            List<String> cardTypeList = null;
            try {
                cardTypeList= NXJsonUtil.fromObject(cardType, List.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cardTypeList == null)
                cardTypeList = new ArrayList<>();
            npAccount.getPLCCInfo(activity, cardTypeList, listener);
        });
    }

    
    /**
     * Unlike getPLCCInfo, cardType is passed as the raw string and is not parsed.
     */
    public static void showPLCC(final NPAccount npAccount, final Activity activity, final String cardType, @Nullable final NPListener listener) {
        activity.runOnUiThread(() -> npAccount.showPLCC(activity, cardType, listener));
    }

    
    /**
     * Runs on the calling thread; the status arrives through the listener.
     */
    public static void getTrustedDeviceStatus(@NonNull final NPAccount npAccount, @NonNull final NXPTrustedDeviceStatusListener listener) {
        npAccount.getTrustedDeviceStatus(listener);
    }

    
    /**
     * jsonString is a JSON array of permission names converted to a String[], so
     * ["android.permission.CAMERA"] gives a one-element array; a parse exception leaves the array
     * null and the request is still made. The anonymous NPRuntimePermissionListener repackages the
     * callback's three values into an NXToyRuntimePermissionResultExt so the engine-side listener
     * receives one object.
     */
    public static void requestPermissions(final NPAccount npAccount, final Activity activity, final String jsonString, final int requestCode, final String requestMsg, final NPRuntimePermissionListenerJNISupport listener) {
        activity.runOnUiThread(() -> {
            String[] permissions = null;
            try {
                final List<String> permissionList = NXJsonUtil.fromObject(jsonString, List.class);
                permissions = permissionList.toArray(new String[permissionList.size()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            npAccount.requestPermissions(activity, permissions, requestCode, requestMsg, new NPRuntimePermissionListener() {
                @Override
                public void onResult(int resultRequestCode, String[] resultPermissions, int[] grantResults) {
                    // The three values are written into the ResultSet already held by
                    // resultExt.result; no separate ResultSet is built.
                    final NXToyRuntimePermissionResultExt resultExt = new NXToyRuntimePermissionResultExt();
                    final NXToyRuntimePermissionResultExt.ResultSet resultSet = resultExt.result;
                    resultSet.grantResults = grantResults;
                    resultSet.permissions = resultPermissions;
                    resultSet.requestCode = resultRequestCode;
                    listener.onResult(resultExt);
                }
            });
        });
    }

    
    /**
     * param is decoded with convertParamToMap on the calling thread, so both the JSON object and
     * the [[keys],[values]] forms are accepted; unusable input sends a null map.
     */
    public static void trackingEvent(final NPAccount npAccount, String eventName, final String param) {
        final Map<String, Object> paramMap = convertParamToMap(param);
        npAccount.trackingEvent(eventName, paramMap);
    }

    
    /**
     * Event without parameters, forwarded on the calling thread.
     */
    public static void trackingEvent(final NPAccount npAccount, String eventName) {
        npAccount.trackingEvent(eventName);
    }

    
    /**
     * Posted to the UI thread; the verification result reaches npListener.
     */
    public static void verifyRealNameForNexonMembership(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.verifyRealNameForNexonMembership(activity, npListener));
    }

    
    /**
     * Posted to the UI thread; the result reaches npListener.
     */
    public static void recoverUser(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.recoverUser(activity, npListener));
    }

    
    /**
     * Runs on the calling thread and takes no Activity; the result arrives through npListener.
     */
    public static void unregisterService(final NPAccount npAccount, final NPListener npListener) {
        npAccount.unregisterService(npListener);
    }

    
    /**
     * Synchronous check returned directly to the engine.
     */
    public static boolean canDeleteAccount(final NPAccount npAccount) {
        return npAccount.canDeleteAccount();
    }

    
    /**
     * Posted to the UI thread, unlike unregisterService, which runs on the calling thread.
     */
    public static void unregisterNexonMembership(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.unregisterNexonMembership(activity, npListener));
    }

    
    /**
     * Boolean form; the overload with an NPAnalyticsListener further down reports asynchronously.
     */
    public static boolean setCurrentGameState(final NPAccount npAccount, final String currentGameState) {
        return npAccount.setCurrentGameState(currentGameState);
    }

    
    /**
     * error is an integer code checked by NPAccount; the answer is returned directly.
     */
    public static boolean isAuthCrashError(final NPAccount npAccount, int error) {
        return npAccount.isAuthCrashError(error);
    }

    
    /**
     * Runs on the calling thread without an Activity; the result arrives through npListener.
     */
    public static void logout(final NPAccount npAccount, final NPListener npListener) {
        npAccount.logout(npListener);
    }

    
    /**
     * Runs on the calling thread; the service info is delivered to npListener.
     */
    public static void getServiceInfo(final NPAccount npAccount, final NPListener npListener) {
        npAccount.getServiceInfo(npListener);
    }

    
    /**
     * Synchronous getter; setServiceKey below returns NPAccount's boolean result.
     */
    public static String getServiceKey(final NPAccount npAccount) {
        return npAccount.getServiceKey();
    }

    
    public static boolean setServiceKey(final NPAccount npAccount, final String serviceKey) {
        return npAccount.setServiceKey(serviceKey);
    }

    
    /**
     * Returns NPAccount's UUID string; getToySampleUUID2 further down reads a separate value from
     * preferences.
     */
    public static String getUUID(final NPAccount npAccount) {
        return npAccount.getUUID();
    }

    
    /**
     * Six overloads cover int, boolean, String, long, float and double values so the engine can
     * pass its native type directly; each returns NPAccount's boolean result.
     */
    public static boolean setCrashlyticsCustomKey(final NPAccount npAccount, String key, int value) {
        return npAccount.setCrashlyticsCustomKey(key, value);
    }

    
    public static boolean setCrashlyticsCustomKey(final NPAccount npAccount, String key, boolean value) {
        return npAccount.setCrashlyticsCustomKey(key, value);
    }

    
    public static boolean setCrashlyticsCustomKey(final NPAccount npAccount, String key, String value) {
        return npAccount.setCrashlyticsCustomKey(key, value);
    }

    
    public static boolean setCrashlyticsCustomKey(final NPAccount npAccount, String key, long value) {
        return npAccount.setCrashlyticsCustomKey(key, value);
    }

    
    public static boolean setCrashlyticsCustomKey(final NPAccount npAccount, String key, float value) {
        return npAccount.setCrashlyticsCustomKey(key, value);
    }

    
    public static boolean setCrashlyticsCustomKey(final NPAccount npAccount, String key, double value) {
        return npAccount.setCrashlyticsCustomKey(key, value);
    }

    /**
     * Posted to the UI thread; settings results reach the listener.
     */
    public static void showTrustedDeviceSettings(@NonNull final NPAccount npAccount, @NonNull final Activity activity, @NonNull final NXPTrustedDeviceSettingsListener listener) {
        activity.runOnUiThread(() -> npAccount.showTrustedDeviceSettings(activity, listener));
    }

    /**
     * Listener form of setCurrentGameState; the boolean form appears earlier.
     */
    public static void setCurrentGameState(final NPAccount npAccount, final String userStateInfo, final NPAnalyticsListener listener) {
        npAccount.setCurrentGameState(userStateInfo, listener);
    }

    
    /**
     * margin is the flattened Rect text read by Rect.unflattenFromString: four integers separated
     * by spaces in left, top, right, bottom order, so "0 100 0 50" gives left 0, top 100, right 0,
     * bottom 50. When parsing yields null, an all-zero Rect is passed instead of failing.
     */
    public static void showCustomWeb(final NPAccount npAccount, final Activity activity, final String margin, final NPListener listener) {
        activity.runOnUiThread(() -> {
            ToyLog.dd("marginParam :" + margin);
            final Rect parsedMargin = Rect.unflattenFromString(margin);
            final Rect marginRect = parsedMargin == null ? new Rect(0, 0, 0, 0) : parsedMargin;
            npAccount.showCustomWeb(activity, marginRect, listener);
        });
    }

    /**
     * Callback form of showToday: useDontShowToday and the NPTodayListener are forwarded inside
     * the posted task.
     */
    public static void showToday(final NPAccount npAccount, final Activity activity, final int channelCode, final boolean useDontShowToday, final NPTodayListener listener) {
        activity.runOnUiThread(() -> npAccount.showToday(activity, channelCode, useDontShowToday, listener));
    }

    /**
     * Posted to the UI thread with the URL unchanged.
     */
    public static void showEventWeb(final NPAccount npAccount, final Activity activity, final String url) {
        activity.runOnUiThread(() -> npAccount.showEventWeb(activity, url));
    }

    /**
     * Posted to the UI thread; takes no listener.
     */
    public static void showFAQ(final NPAccount npAccount, final Activity activity) {
        activity.runOnUiThread(() -> npAccount.showFAQ(activity));
    }

    /**
     * Overload without a listener; the closeListener overload further down reports when the notice
     * closes.
     */
    public static void showNotice(final NPAccount npAccount, final Activity activity) {
        activity.runOnUiThread(() -> npAccount.showNotice(activity));
    }

    /**
     * Deprecated; runs on the calling thread.
     */
    @Deprecated
    public static void unregisterPush(NPAccount npAccount, final NPListener npListener) {
        npAccount.unregisterPush(npListener);
    }

    /**
     * Deprecated; runs on the calling thread.
     */
    @Deprecated
    public static void registerPush(NPAccount npAccount, final NPListener npListener) {
        npAccount.registerPush(npListener);
    }

    /**
     * Posted to the UI thread even though NPAccount.checkPurchasableItem receives no Activity.
     */
    public static void checkPurchasableItem(final NPAccount npAccount, final Activity activity, final String itemCode, final NXPBillingCheckPurchasableItemListener listener) {
        activity.runOnUiThread(() -> npAccount.checkPurchasableItem(itemCode, listener));
    }

    /**
     * Posted to the UI thread with no arguments and no listener.
     */
    public static void closeWeb(final NPAccount npAccount, final Activity activity) {
        activity.runOnUiThread(() -> npAccount.closeWeb());
    }

    /**
     * JSON 문자열을 Map 으로 변환합니다.
     * [[key...], [value...]] 형태의 배열이면 key 순서대로 값을 채우고, 값이 모자라면 빈 문자열을 넣습니다.
     */
    public static Map<String, Object> convertParamToMap(final String jsonString) {
        // Null or empty input returns null before any parsing is attempted.
        if (NXStringUtil.isNullOrEmpty(jsonString)) {
            return null;
        }
        Map<String, Object> paramMap = null;
        try {
            // Parsing to a JsonElement first lets the method inspect whether the input is an array
            // or an object before choosing the conversion.
            final JsonElement jsonElement = NXJsonUtil.fromObject(jsonString, JsonElement.class);
            if (jsonElement == null) {
                return null;
            }
            // Array form: exactly two inner lists, keys first, then values. Example:
            // [["a","b","c"],["1","x"]] gives {a="1", b="x", c=""} in key order, because
            // LinkedHashMap keeps insertion order; values past the last key are ignored.
            if (jsonElement.isJsonArray()) {
                final List pairList = NXJsonUtil.fromObject(jsonElement, List.class);
                // Any other array shape, such as an outer length other than two, an empty key list
                // or a null value list, ends in the return null below and never reaches the object
                // conversion.
                if (pairList != null && pairList.size() == 2) {
                    final List keyList = (List) pairList.get(0);
                    final List valueList = (List) pairList.get(1);
                    if (keyList != null && !keyList.isEmpty() && valueList != null) {
                        paramMap = new LinkedHashMap<>();
                        for (int i = 0; i < keyList.size(); i++) {
                            if (i < valueList.size()) {
                                paramMap.put((String) keyList.get(i), valueList.get(i));
                            } else {
                                paramMap.put((String) keyList.get(i), "");
                            }
                        }
                        return paramMap;
                    }
                }
                return null;
            }
            // Non-array input is converted as a raw Map; an exception here is printed and paramMap
            // stays null.
            paramMap = NXJsonUtil.fromObject(jsonElement, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramMap;
    }

    /**
     * Runs on the calling thread; groupCode is forwarded unchanged and the banners arrive through
     * npListener.
     */
    public static void getBanners(final NPAccount npAccount, final int groupCode, final NPListener npListener) {
        npAccount.getBanners(groupCode, npListener);
    }

    /**
     * Runs on the calling thread; cartInfo is passed as a raw string rather than parsed here.
     */
    public static void getCartProductCount(@NonNull final NPAccount npAccount, @NonNull final Activity activity, @NonNull final String cartInfo, @NonNull final NXPGetCartProductCountListener listener) {
        npAccount.getCartProductCount(activity, cartInfo, listener);
    }

    /**
     * Runs on the calling thread; the alarm info reaches the listener.
     */
    public static void getCommunityAlarmInfo(final NPAccount npAccount, final NXPCommunityAlarmInfoListener listener) {
        npAccount.getCommunityAlarmInfo(listener);
    }

    public static void getDeviceNotificationStatus(final NPAccount npAccount, final Activity activity, final NXPDeviceNotificationStatusListenerForEngine engineListener) {
        // Adapts the SDK callback for the engine: the status object NPAccount delivers is reduced
        // to status.getCode(), so the engine listener receives only an int.
        // openDeviceNotificationSettings further down uses the same adapter.
        activity.runOnUiThread(() -> npAccount.getDeviceNotificationStatus(activity, status -> engineListener.onResult(status.getCode())));
    }

    /**
     * Posted to the UI thread even though only the listener reaches NPAccount.getGuestBackupCode.
     */
    public static void getGuestBackupCode(final NPAccount npAccount, final Activity activity, final NXPToyCreateMGTokenListener listener) {
        activity.runOnUiThread(() -> npAccount.getGuestBackupCode(listener));
    }

    /**
     * Posted to the UI thread; the status reaches the listener.
     */
    public static void getKakaoConnectionStatus(final NPAccount npAccount, final Activity activity, final NXPKakaoConnectionStatusListener listener) {
        activity.runOnUiThread(() -> npAccount.getKakaoConnectionStatus(activity, listener));
    }

    /**
     * Posted to the UI thread; only the listener is passed to NPAccount.getKakaoFriends.
     */
    public static void getKakaoFriends(final NPAccount npAccount, final Activity activity, final NXPKakaoFriendsListener listener) {
        activity.runOnUiThread(() -> npAccount.getKakaoFriends(listener));
    }

    /**
     * Posted to the UI thread with the Activity and listener.
     */
    public static void getKakaoUserInfo(final NPAccount npAccount, final Activity activity, final NXPKakaoUserInfoListener listener) {
        activity.runOnUiThread(() -> npAccount.getKakaoUserInfo(activity, listener));
    }

    /**
     * Synchronous getter returning NPAccount's store type string.
     */
    public static String getStoreType(final NPAccount npAccount) {
        return npAccount.getStoreType();
    }

    /**
     * The getToySample helpers take no NPAccount and read configuration or preference singletons
     * directly.
     */
    public static String getToySampleArenaSignUpUrl() {
        return NXPArenaUtil.getSignUpURL();
    }

    @NonNull
    public static String getToySampleServerUrl() {
        // Looks up the server URL registered for ServerType.GameStamp in the application
        // configuration.
        return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.GameStamp);
    }

    public static String getToySampleUUID2() {
        return NXToyCommonPreferenceController.getInstance().getUUID2();
    }

    public static String getToySampleUserArenaRegion() {
        // String.valueOf converts the stored region to text, so the engine always receives a
        // string.
        return String.valueOf(NXToyCommonPreferenceController.getInstance().getUserArenaRegion());
    }

    /**
     * Runs on the calling thread; cartInfo is forwarded as a raw string.
     */
    public static void initCart(@NonNull final NPAccount npAccount, @NonNull final Activity activity, @NonNull final String cartInfo, @NonNull final NXPInitCartListener listener) {
        npAccount.initCart(activity, cartInfo, listener);
    }

    /**
     * Synchronous check using the Activity; the result is returned directly.
     */
    public static boolean isGPGEmulator(@NonNull final NPAccount npAccount, @NonNull final Activity activity) {
        return npAccount.isGPGEmulator(activity);
    }

    /**
     * Synchronous capability check forwarded to NPAccount.
     */
    public static boolean isKakaoConnectionSupported(final NPAccount npAccount) {
        return npAccount.isKakaoConnectionSupported();
    }

    /**
     * Lets native code write to the debug log; each message is logged with the fixed "From NDK : "
     * label.
     */
    public static void loggingNDKString(final String message) {
        TCDetailUtils.logDebug("From NDK : ", message);
    }

    /**
     * Posted to the UI thread; the ID and access token are forwarded unchanged.
     */
    public static void loginForKakao(final NPAccount npAccount, final Activity activity, final String kakaoID, final String accessToken, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.loginForKakao(activity, kakaoID, accessToken, npListener));
    }

    public static void openDeviceNotificationSettings(final NPAccount npAccount, final Activity activity, final NXPDeviceNotificationStatusListenerForEngine engineListener) {
        // Same int-code adapter as getDeviceNotificationStatus, here reporting the status after
        // the settings screen is opened.
        activity.runOnUiThread(() -> npAccount.openDeviceNotificationSettings(activity, status -> engineListener.onResult(status.getCode())));
    }

    /**
     * Posted to the UI thread; the result reaches npListener.
     */
    public static void openKakaoTalkChattingTab(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.openKakaoTalkChattingTab(activity, npListener));
    }

    /**
     * Posted to the UI thread; takes no listener.
     */
    public static void openPaymentMethodsManagement(final NPAccount npAccount, final Activity activity) {
        activity.runOnUiThread(() -> npAccount.openPaymentMethodsManagement(activity));
    }

    /**
     * Posted to the UI thread; productId is forwarded unchanged.
     */
    public static void openSubscriptionManagement(final NPAccount npAccount, final Activity activity, final String productId) {
        activity.runOnUiThread(() -> npAccount.openSubscriptionManagement(activity, productId));
    }

    /**
     * Deprecated overload that passes no push token listener; isEnabled and gcmListener are
     * forwarded inside the posted task.
     */
    @Deprecated
    public static void pushInit(final NPAccount npAccount, final Activity activity, final NPGCMListener gcmListener, final boolean isEnabled, final String unused) {
        activity.runOnUiThread(() -> npAccount.pushInit(activity, isEnabled, null, gcmListener));
    }

    /**
     * Deprecated overload that also forwards pushTokenListener.
     */
    @Deprecated
    public static void pushInit(final NPAccount npAccount, final Activity activity, final NXPPushTokenListener pushTokenListener, final NPGCMListener gcmListener,
            final boolean isEnabled, final String unused) {
        activity.runOnUiThread(() -> npAccount.pushInit(activity, isEnabled, pushTokenListener, gcmListener));
    }

    /**
     * Current push initialization: posted to the UI thread with a single NPPushInitializeListener.
     */
    public static void pushInit(final NPAccount npAccount, final Activity activity, final NPPushInitializeListener listener) {
        activity.runOnUiThread(() -> npAccount.pushInit(activity, listener));
    }

    /**
     * Runs on the calling thread; the listener may be null.
     */
    public static void registerInstantMessage(@NonNull final NPAccount npAccount, @NonNull final String channel, @Nullable final NPInstantMessageListener listener) {
        npAccount.registerInstantMessage(channel, listener);
    }

    /**
     * Not posted: runs on the calling thread.
     */
    public static void requestStoreReview(final NPAccount npAccount, final Activity activity) {
        npAccount.requestStoreReview(activity);
    }

    /**
     * Posted to the UI thread; the resolution result reaches npListener.
     */
    public static void resolveAlreadyLoginedUser(final NPAccount npAccount, final Activity activity, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.resolveAlreadyLoginedUser(activity, npListener));
    }

    /**
     * Posted to the UI thread; backupCode and the listener reach NPAccount, the Activity does not.
     */
    public static void restoreGuestData(final NPAccount npAccount, final Activity activity, final String backupCode, final NXPToyRestoreGuestDataListener listener) {
        activity.runOnUiThread(() -> npAccount.restoreGuestData(backupCode, listener));
    }

    /**
     * Boolean form; the overload below reports through an NPAnalyticsListener.
     */
    public static boolean sendSystemInfoLog(final NPAccount npAccount, final String logMessage) {
        return npAccount.sendSystemInfoLog(logMessage);
    }

    public static void sendSystemInfoLog(final NPAccount npAccount, final String logMessage, final NPAnalyticsListener npListener) {
        npAccount.sendSystemInfoLog(logMessage, npListener);
    }

    /**
     * Posted to the UI thread; only the observer is passed to NPAccount.
     */
    public static void setOutOfAppPurchasesObserver(final NPAccount npAccount, final Activity activity, final NXPBillingOutOfAppPurchasesObserver observer) {
        activity.runOnUiThread(() -> npAccount.setOutOfAppPurchasesObserver(observer));
    }

    /**
     * Posted to the UI thread; groupCode selects the banners shown.
     */
    public static void showBanner(final NPAccount npAccount, final Activity activity, final int groupCode, final NPBannerListener bannerListener) {
        activity.runOnUiThread(() -> npAccount.showBanner(activity, groupCode, bannerListener));
    }

    /**
     * Posted to the UI thread; the ending banner listener is passed through.
     */
    public static void showEndingBanner(final NPAccount npAccount, final Activity activity, final NPEndingBannerListener endingBannerListener) {
        activity.runOnUiThread(() -> npAccount.showEndingBanner(activity, endingBannerListener));
    }

    /**
     * Same as the four-argument overload with a null close listener.
     */
    public static void showHelpCenter(final NPAccount npAccount, final Activity activity, final String jsonString) {
        showHelpCenter(npAccount, activity, jsonString, null);
    }

    public static void showHelpCenter(final NPAccount npAccount, final Activity activity, final String jsonString, final NPCloseListener closeListener) {
        // jsonString is decoded with convertParamToMap on the calling thread; the resulting map,
        // possibly null, is captured by the posted task.
        final Map<String, Object> paramMap = convertParamToMap(jsonString);
        activity.runOnUiThread(() -> npAccount.showHelpCenter(activity, paramMap, closeListener));
    }

    /**
     * Overload with a close listener; the earlier showNotice has none.
     */
    public static void showNotice(final NPAccount npAccount, final Activity activity, final NPCloseListener closeListener) {
        activity.runOnUiThread(() -> npAccount.showNotice(activity, closeListener));
    }

    /**
     * Adapter overload: the engine passes a plain NPListener, and an anonymous NPPlateListener
     * forwards each onActionPerformedResult to its onResult. The parameter map is decoded by
     * convertParamToMap on the calling thread before posting.
     */
    public static void showPlate(final NPAccount npAccount, final Activity activity, final int group, final String jsonString, final NPListener plateListener) {
        final Map<String, Object> paramMap = convertParamToMap(jsonString);
        activity.runOnUiThread(() -> npAccount.showPlate(activity, group, paramMap, new NPPlateListener() {
            @Override
            public void onActionPerformedResult(NXToyResult result) {
                plateListener.onResult(result);
            }
        }));
    }

    /**
     * Full overload: the map is decoded before posting and all five listeners go to
     * NPAccount.showPlate unchanged.
     */
    public static void showPlate(final NPAccount npAccount, final Activity activity, final int group, final String jsonString, final NPCloseListener closeListener,
            final NPListener dataBackupListener, final NPListener dataRestoreListener, final NPListener nexonUnregisterListener, final NPPlateListener plateListener) {
        final Map<String, Object> paramMap = convertParamToMap(jsonString);
        activity.runOnUiThread(() -> npAccount.showPlate(activity, group, paramMap, closeListener, dataBackupListener, dataRestoreListener, nexonUnregisterListener, plateListener));
    }

    /**
     * Chains to the five-argument overload with true as its flag, which in turn calls the
     * six-argument form.
     */
    public static void showPromotion(final NPAccount npAccount, final Activity activity, final String promotionCode, final NPListener npListener) {
        showPromotion(npAccount, activity, promotionCode, true, npListener);
    }

    /**
     * The overload every showPromotion call eventually reaches; the display listener may be null.
     */
    public static void showPromotion(final NPAccount npAccount, final Activity activity, final String placementId, final boolean useFullscreen,
            final NXPPromotionDisplayListener displayListener, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showPromotion(activity, placementId, useFullscreen, displayListener, npListener));
    }

    /**
     * Posted to the UI thread; itemName and itemPrice are forwarded as strings.
     */
    public static void showSettlementFund(final NPAccount npAccount, final Activity activity, final String itemName, final String itemPrice, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showSettlementFund(activity, itemName, itemPrice, npListener));
    }

    /**
     * Same as the overload above, with pid added.
     */
    public static void showSettlementFund(final NPAccount npAccount, final Activity activity, final String itemName, final String itemPrice, final String pid, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.showSettlementFund(activity, itemName, itemPrice, pid, npListener));
    }

    /**
     * itemDetailsJson is a JSON array parsed into a raw List inside the UI-thread task and passed
     * to the showSettlementFund overload that takes item details and a total price; a parse
     * exception forwards null.
     */
    public static void showSettlementFundMP(final NPAccount npAccount, final Activity activity, final String itemName, final String itemDetailsJson,
            final String totalPrice, final NPListener npListener) {
        activity.runOnUiThread(() -> {
            List itemDetails = null;
            try {
                itemDetails = NXJsonUtil.fromObject(itemDetailsJson, List.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            npAccount.showSettlementFund(activity, itemName, itemDetails, totalPrice, npListener);
        });
    }

    /**
     * The parse and the subscribe call share one try block, so invalid JSON skips the subscription
     * entirely, and an exception thrown by NPAccount is printed and swallowed as well.
     */
    public static void subscribeInstantMessage(@NonNull final NPAccount npAccount, @NonNull final String jsonString) {
        try {
            npAccount.subscribeInstantMessage(NXJsonUtil.fromObject(jsonString, List.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same structure as subscribeInstantMessage: a parse failure means no unsubscribe call is
     * made.
     */
    public static void unsubscribeInstantMessage(@NonNull final NPAccount npAccount, @NonNull final String jsonString) {
        try {
            npAccount.unsubscribeInstantMessage(NXJsonUtil.fromObject(jsonString, List.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread; backupCode and npListener reach NPAccount, the Activity does not.
     */
    public static void validateGuestBackupCode(final NPAccount npAccount, final Activity activity, final String backupCode, final NPListener npListener) {
        activity.runOnUiThread(() -> npAccount.validateGuestBackupCode(backupCode, npListener));
    }

    /**
     * webInfoJson is read into NXPWebInfoBridge and converted to NXPWebInfo inside the UI-thread
     * task. When the info, its scheme action list and schemeActionListener are all present, that
     * one listener is set on every scheme action before the page is shown; if parsing fails, null
     * info is forwarded with the close listener.
     */
    public static void showWeb(final NPAccount npAccount, final Activity activity, final String webInfoJson,
            final NXPWebSchemeActionListener schemeActionListener, final NPCloseListener closeListener) {
        activity.runOnUiThread(() -> {
            NXPWebInfoBridge webInfoBridge = null;
            try {
                webInfoBridge = NXJsonUtil.fromObject(webInfoJson, NXPWebInfoBridge.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final NXPWebInfo webInfo = webInfoBridge == null ? null : webInfoBridge.convertWebInfoBridgeToWebInfo();
            if (webInfo != null && webInfo.getSchemeActions() != null && schemeActionListener != null) {
                for (NXPSchemeAction schemeAction : webInfo.getSchemeActions()) {
                    schemeAction.setSchemeActionListener(schemeActionListener);
                }
            }
            npAccount.showWeb(activity, webInfo, closeListener);
        });
    }

    /**
     * Posts the calling-thread billingRequestProducts overload to the UI thread; the JSON parsing
     * therefore happens on the UI thread too.
     */
    public static void billingRequestProducts(final NPAccount npAccount, final Activity activity, final String productIdsJson, final NPListener npListener) {
        activity.runOnUiThread(() -> NPAccountJNISupport.billingRequestProducts(npAccount, productIdsJson, npListener));
    }

    /**
     * Listener form of setExtraCommonField; the boolean form appears earlier.
     */
    public static void setExtraCommonField(final NPAccount npAccount, final String key, final String value, final NPAnalyticsListener npListener) {
        npAccount.setExtraCommonField(key, value, npListener);
    }

    /**
     * Listener form of removeExtraCommonField.
     */
    public static void removeExtraCommonField(final NPAccount npAccount, final String key, final NPAnalyticsListener npListener) {
        npAccount.removeExtraCommonField(key, npListener);
    }

    /**
     * Listener form of setNexonAnalyticsDevLogLevel.
     */
    public static void setNexonAnalyticsDevLogLevel(final NPAccount npAccount, int level, final NPAnalyticsListener npListener) {
        npAccount.setNexonAnalyticsDevLogLevel(level, npListener);
    }

    /**
     * Listener form of setNexonAnalyticsUserExtraInfo.
     */
    public static void setNexonAnalyticsUserExtraInfo(final NPAccount npAccount, final String userIdentifier, final String authToken, final NPAnalyticsListener npListener) {
        npAccount.setNexonAnalyticsUserExtraInfo(userIdentifier, authToken, npListener);
    }

    /**
     * Listener form of sendNXLog.
     */
    public static void sendNXLog(final NPAccount npAccount, String key, String logMessage, final NPAnalyticsListener npListener) {
        npAccount.sendNXLog(key, logMessage, npListener);
    }

    /**
     * Listener form of sendStageLog.
     */
    public static void sendStageLog(final NPAccount npAccount, int stage, String stageName, final NPAnalyticsListener npListener) {
        npAccount.sendStageLog(stage, stageName, npListener);
    }

    /**
     * Same conversion and result repackaging as the requestPermissions overload with a message,
     * but null is passed as the request message.
     */
    public static void requestPermissions(final NPAccount npAccount, final Activity activity, final String jsonString, final int requestCode, final NPRuntimePermissionListenerJNISupport listener) {
        activity.runOnUiThread(() -> {
            String[] permissions = null;
            try {
                final List<String> permissionList = NXJsonUtil.fromObject(jsonString, List.class);
                permissions = permissionList.toArray(new String[permissionList.size()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            npAccount.requestPermissions(activity, permissions, requestCode, null, new NPRuntimePermissionListener() {
                @Override
                public void onResult(int resultRequestCode, String[] resultPermissions, int[] grantResults) {
                    final NXToyRuntimePermissionResultExt resultExt = new NXToyRuntimePermissionResultExt();
                    final NXToyRuntimePermissionResultExt.ResultSet resultSet = resultExt.result;
                    resultSet.grantResults = grantResults;
                    resultSet.permissions = resultPermissions;
                    resultSet.requestCode = resultRequestCode;
                    listener.onResult(resultExt);
                }
            });
        });
    }

    public static void setDisableLoginTypes(final NPAccount npAccount, final int[] loginTypes) {
        // 아무 동작도 하지 않습니다.
    }

    /**
     * JSON shape read by the showWeb overload that takes webInfoJson. Field names double as JSON
     * keys, except inSignSSO, which is read from "insignSSO". The constructor is private, so
     * instances come only from deserialization, and the field initializers supply defaults when a
     * key is missing, such as titleBar true and an empty scheme action list.
     */
    public static class NXPWebInfoBridge {
        private String completionUrl;
        private boolean eventWeb;
        private Map<String, String> headers;
        @SerializedName("insignSSO")
        private boolean inSignSSO;
        private String postData;
        private String title;
        private String url;
        private boolean titleBar = true;
        private List<NXPSchemeAction> schemeActions = new ArrayList<>();

        private NXPWebInfoBridge() {}

        /**
         * Copies each field onto a new NXPWebInfo constructed from url; headers stays null when
         * the JSON omitted it.
         */
        public NXPWebInfo convertWebInfoBridgeToWebInfo() {
            NXPWebInfo webInfo = new NXPWebInfo(url);
            webInfo.setTitleBar(titleBar);
            webInfo.setTitle(title);
            webInfo.setPostData(postData);
            webInfo.setEventWeb(eventWeb);
            webInfo.setHeaders(headers);
            webInfo.setSchemeActions(schemeActions);
            webInfo.setCompletionUrl(completionUrl);
            webInfo.setInSignSSO(inSignSSO);
            return webInfo;
        }
    }

}
