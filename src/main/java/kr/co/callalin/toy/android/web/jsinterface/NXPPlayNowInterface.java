/*
 * Connects a web page shown in an NXPWebDialog to native code under the script name "ToyNative".
 * Each @JavascriptInterface method takes a Base64-encoded JSON string that holds "parameter" and
 * "callback". parseJavaScriptData decodes it, and the method then does one of three things:
 * forwards the parameter to interfaceCallback, acts locally (local credential storage, the
 * clipboard, game and device identifiers), or builds a reply. Every reply starts as a
 * createResponse map with an optional RESULT entry. It is serialized to JSON, Base64-encoded and
 * wrapped by makeJavaScript into a call of the page's callback, which webDialog.evaluateJavascript
 * runs. Methods that only forward or change state send nothing back to the page.
 */
package kr.co.callalin.toy.android.web.jsinterface;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.gson.JsonObject;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.core_ktx.service.games.NXPGameIdentifiers;
import com.callalin.platform.games.Games;
import com.callalin.platform.ui.R;
import com.callalin.tfdc.activity.detail.TCDetailUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kr.co.callalin.mdev.android.web.jsinterface.NXPWebJavascriptInterface;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.playnow.NXPLocalCredential;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

/**
 * PlayNow로 요청되는 Java Script 인터페이스.
 *
 * @see kr.co.callalin.toy.android.web.jsinterface.NXPPlayNowInterface#signOutPlayNow
 * @see kr.co.callalin.toy.android.web.jsinterface.NXPPlayNowInterface#onCompleteSignIn
 * @see kr.co.callalin.toy.android.web.jsinterface.NXPPlayNowInterface#onAgreeTermsResponse
 * @see kr.co.callalin.toy.android.web.jsinterface.NXPPlayNowInterface#onSignInResponse
 * @see kr.co.callalin.toy.android.web.jsinterface.NXPPlayNowInterface#cancelSignOut
 * @see kr.co.callalin.toy.android.web.jsinterface.NXPPlayNowInterface#onClose
 */
public class NXPPlayNowInterface implements NXPWebJavascriptInterface {
    /**
     * Returned from getName as the name under which the page reaches these methods.
     */
    @NonNull
    private static final String NAME = "ToyNative";
    /**
     * CALLBACK and PARAMETER are the two keys parseJavaScriptData reads from every decoded
     * payload.
     */
    @NonNull
    private static final String CALLBACK = "callback";
    @NonNull
    private static final String PARAMETER = "parameter";
    /**
     * Key under which reply data is placed next to the three error fields.
     */
    @NonNull
    private static final String RESULT = "result";

    /**
     * Used for two things: the Activity whose application context the credential and clipboard
     * code needs, and evaluateJavascript, which runs every reply.
     */
    @NonNull
    private final NXPWebDialog webDialog;
    @NonNull
    private final NXToyLocaleManager localeManager;
    /**
     * Public and non-final, so it can be replaced after construction; every forwarding method
     * reads the current value at call time.
     */
    public NXPPlayNowInterfaceCallback interfaceCallback;

    /**
     * onAgreeTerms, onSignIn and onCompleteSignIn receive the page's parameter object
     * re-serialized as a JSON string. execute receives a navigation or close request.
     * openNewWindow receives the "url" value from the page.
     */
    public interface NXPPlayNowInterfaceCallback {
        void onAgreeTerms(String parameter);
        void onSignIn(String parameter);
        void onCompleteSignIn(String parameter);
        void execute(Method method);
        void openNewWindow(String url);
    }

    /**
     * onClose, onConfirmCode and cancelSignOut all send CLOSE, so an implementation cannot tell
     * these three apart.
     */
    public enum Method {
        CLOSE,
        SIGN_OUT,
        MOVE_LOGIN_SELECTOR,
        MOVE_ACCOUNT_SETTINGS
    }

    public NXPPlayNowInterface(@NonNull Activity activity, @NonNull NXPWebDialog webDialog, @NonNull NXPPlayNowInterfaceCallback interfaceCallback) {
        this.webDialog = webDialog;
        this.interfaceCallback = interfaceCallback;
        // Used for the "locale" value in the sign-in body and for the clipboard toast text.
        this.localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Called from native code rather than from the page. It calls a page function literally named
     * onResume with a success response and no result, so the page needs a function of that name to
     * receive it.
     */
    public void onResume() {
        ToyLog.d("[PlayNow] onResume");
        Map<String, Object> response = createResponse(0, "", "");
        String javaScript = makeJavaScript("onResume", NXJsonUtil.toDefaultJsonString(response));
        webDialog.evaluateJavascript(javaScript);
    }

    @NonNull
    private Map<String, Object> createResponse(int errorCode, @NonNull String errorText, @NonNull String errorDetail) {
        Map<String, Object> response = new HashMap<>();
        response.put("errorCode", errorCode);
        response.put("errorText", errorText);
        response.put("errorDetail", errorDetail);
        return response;
    }

    @Nullable
    private Pair<String, String> parseJavaScriptData(String jsonParams) {
        ToyLog.dd("[PlayNow] parseJavaScriptData. data: " + jsonParams);
        String data = NXStringUtil.base64DecodeStr(jsonParams, Base64.NO_WRAP);
        JsonObject jsonData = NXJsonUtil.fromJsonString(data);
        if (jsonData == null) {
            return new Pair<>("", "");
        }

        String parameter = NXJsonUtil.toDefaultJsonString(jsonData.get(PARAMETER));
        String callback = NXJsonUtil.getStringFromJsonObject(jsonData, CALLBACK);

        return new Pair<>(parameter, callback);
    }

    @NonNull
    private String makeJavaScript(String callback, String data) {
        // A callback rejected by isJavaScriptName is never placed in the script. An empty string
        // is returned instead, and that is what evaluateJavascript then receives.
        if (!NXStringUtil.isJavaScriptName(callback)) {
            return "";
        }
        // NO_WRAP keeps the encoding on one line, and the Base64 alphabet has no quote characters,
        // so the data cannot leave its single-quoted literal. For example, callback "cb" with data
        // "{}" gives "javascript:cb('e30=');".
        String base64EncData = NXStringUtil.base64EncodeStr(data, Base64.NO_WRAP);
        return "javascript:" + callback + "(" + "'" + base64EncData + "'" + ")" + ";";
    }

    /** playnow sign out */
    @JavascriptInterface
    public void signOutPlayNow(String jsonParams) {
        // The callback name is only logged. Sign-out is delegated, and nothing is sent back to the
        // page.
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] signOutPlayNow. parameter: ").append(pair.first).append(", callback: "));
        interfaceCallback.execute(Method.SIGN_OUT);
    }

    /** playnow complete sign in */
    @JavascriptInterface
    public void onCompleteSignIn(@NonNull String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] onCompleteSignIn. parameter: ").append(pair.first).append(", callback: "));
        // Only the parameter JSON is forwarded; the page's callback name is not used here.
        interfaceCallback.onCompleteSignIn(pair.first);
    }

    /** 로컬 정보 저장 */
    @JavascriptInterface
    public void saveLocalCredential(@NonNull String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] saveLocalCredential. parameter: ").append(pair.first).append(", callback: "));
        String callback = pair.second;

        String playNowUserID, identifier, gid;
        // The page supplies playNowUserID, localCredentialID and gid. They are stored on the
        // credential as playNowUserID, identifier and serviceID.
        JsonObject parameter = NXJsonUtil.fromJsonString(pair.first);
        playNowUserID = NXJsonUtil.getStringFromJsonObject(parameter, "playNowUserID");
        identifier = NXJsonUtil.getStringFromJsonObject(parameter, "localCredentialID");
        gid = NXJsonUtil.getStringFromJsonObject(parameter, "gid");

        // The lambda sets the three fields on the generated credential, and saveLocalCredential is
        // then called on the value generate returns.
        NXPLocalCredential.generate(webDialog.getActivity().getApplicationContext(), localCredential -> {
            localCredential.playNowUserID = playNowUserID;
            localCredential.identifier = identifier;
            localCredential.serviceID = gid;
        }).saveLocalCredential();

        // The reply is sent after saving, with success code 0 and an empty object under "result".
        Map<String, Object> result = createResponse(0, "", "");

        HashMap<String, String> hashMap = new HashMap<>();
        result.put("result", hashMap);

        String data = NXJsonUtil.toDefaultJsonString(result);
        String javaScript = makeJavaScript(callback, data);

        webDialog.evaluateJavascript(javaScript);
    }

    /** 로컬 정보 삭제 */
    @JavascriptInterface
    public void deleteLocalCredential(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] deleteLocalCredential. parameter: ").append(pair.first).append(", callback: "));
        // Nothing is sent back to the page, whether a stored credential was deleted or none was
        // found.
        NXPLocalCredential credential = NXPLocalCredential.load(webDialog.getActivity().getApplicationContext());
        if (credential == null) {
            ToyLog.d("[PlayNow] DeleteLocalCredential fail, because local credential is null.");
            return;
        }
        credential.deleteLocalCredential();
    }

    /** 로컬 정보 생성 */
    @JavascriptInterface
    public void generateLocalCredential(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] generateLocalCredential. parameter: ").append(pair.first).append(", callback: "));

        String callback = pair.second;
        Map<String, String> result = new HashMap<>();
        // A new random UUID is made on every call. It is not stored here; it is only returned
        // under "localCredentialID", the key saveLocalCredential later reads.
        String credentials = UUID.randomUUID().toString();
        result.put("localCredentialID", credentials);

        Map<String, Object> response = createResponse(0, "", "");
        response.put("result", result);

        String data = NXJsonUtil.toJsonString(response);
        String javaScript = makeJavaScript(callback, data);

        webDialog.evaluateJavascript(javaScript);
    }

    /** NXCMD용 게임 정보 전달 */
    @JavascriptInterface
    public void getGameInfoForNxcmd(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] getGameInfoForNxcmd. parameter: ").append(pair.first).append(", callback: "));

        String callback = pair.second;
        Map<String, Object> response = createResponse(0, "", "");
        Map<String, Object> gameInfo = new HashMap<>();
        // Values come from shared instances: the config manager for gid, the session's auth
        // credential for guid, and Games for the server, character, world and channel IDs.
        NXPGameIdentifiers gameIdentifiers = Games.getInstance();
        NXPAuthRequestCredential authRequestCredential = NXToySessionManager.getInstance().getAuthRequestCredential();
        gameInfo.put("gid", NXPApplicationConfigManager.getInstance().getServiceId());
        // Every value except gid passes through getOrEmpty before it is put in the map.
        gameInfo.put("guid", NXStringUtil.getOrEmpty(authRequestCredential.getGuid()));
        gameInfo.put("gsid", NXStringUtil.getOrEmpty(gameIdentifiers.getNXCMDServerID()));
        gameInfo.put("gcid", NXStringUtil.getOrEmpty(gameIdentifiers.getCharacterID()));
        gameInfo.put("world_id", NXStringUtil.getOrEmpty(gameIdentifiers.getWorldID()));
        gameInfo.put("channel_id", NXStringUtil.getOrEmpty(gameIdentifiers.getChannelID()));
        response.put(RESULT, gameInfo);

        String data = NXJsonUtil.toDefaultJsonString(response);
        String javaScript = makeJavaScript(callback, data);

        webDialog.evaluateJavascript(javaScript);
    }

    /** 약관 동의 응답 */
    @JavascriptInterface
    public void onAgreeTermsResponse(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] onAgreeTermsResponse. parameter: ").append(pair.first).append(", callback: "));
        // The parameter JSON is handed to the callback as-is; no reply is built here.
        interfaceCallback.onAgreeTerms(pair.first);
    }

    /** 로그인 처리 응답 */
    @JavascriptInterface
    public void onSignInResponse(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] onSignInResponse. parameter: ").append(pair.first).append(", callback: "));
        // As with terms agreement, the sign-in result goes to the callback, and the page's
        // callback name is only logged.
        interfaceCallback.onSignIn(pair.first);
    }

    /** 로그인 셀렉터 화면 이동 */
    @JavascriptInterface
    public void moveLoginSelector(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] moveLoginSelector. parameter: ").append(pair.first).append(", callback: "));
        // Only the navigation request is forwarded; the parameter is logged and not used.
        interfaceCallback.execute(Method.MOVE_LOGIN_SELECTOR);
    }

    /** 계정 설정 화면 이동 */
    @JavascriptInterface
    public void moveAccountSettings(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] moveAccountSettings. parameter: ").append(pair.first).append(", callback: "));
        interfaceCallback.execute(Method.MOVE_ACCOUNT_SETTINGS);
    }

    /** 브라우저 닫기 */
    @JavascriptInterface
    public void onClose(String jsonParams) {
        // The parsed result is discarded; this call only logs the raw payload. Any payload, even
        // one that does not parse, leads to CLOSE.
        parseJavaScriptData(jsonParams);
        ToyLog.d("[PlayNow] onClose");
        interfaceCallback.execute(Method.CLOSE);
    }

    /** 코드 확인 후 닫기 */
    @JavascriptInterface
    public void onConfirmCode(String jsonParams) {
        // Behaves exactly like onClose, apart from the log text.
        parseJavaScriptData(jsonParams);
        ToyLog.d("[PlayNow] onConfirmCode");
        interfaceCallback.execute(Method.CLOSE);
    }

    @NonNull
    private Map<String, String> createQueryPlayNowCodeBody() {
        // Body for "queryPlayNowCode": the device UUID from common preferences, and the current
        // session's nptoken under "game_token".
        String deviceId = NXToyCommonPreferenceController.getInstance().getUUID();
        String gameToken = NXToySessionManager.getInstance().getSession().getNptoken();

        HashMap<String, String> body = new HashMap<>();
        body.put("client_platform", "android");
        body.put("device_id", deviceId);
        body.put("game_token", gameToken);
        return body;
    }

    @JavascriptInterface
    public void copyCodeText(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] copyCodeText. parameter: ").append(pair.first).append(", callback: "));
        // The "code" value from the parameter is copied to the system clipboard as plain text
        // labelled "code".
        JsonObject jsonData = NXJsonUtil.fromJsonString(pair.first);
        String code = NXJsonUtil.getStringFromJsonObject(jsonData, "code");
        Context context = webDialog.getActivity().getApplicationContext();
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("code", code);
        clipboardManager.setPrimaryClip(clipData);

        // From Android 13 (TIRAMISU) the system shows its own confirmation when an app writes to
        // the clipboard, so the localized toast appears only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            String message = localeManager.getString(R.string.npres_clipboard_copy_completion_message);
            NXToastUtil.show(context, message, Toast.LENGTH_LONG);
        }
        String callback = pair.second;
        HashMap<String, Object> value = new HashMap<>();
        // showToast is false in the reply on every Android version.
        value.put("showToast", false);
        Map<String, Object> result = createResponse(0, "", "");

        result.put("result", value);

        String data = NXJsonUtil.toDefaultJsonString(result);
        String javaScript = makeJavaScript(callback, data);

        webDialog.evaluateJavascript(javaScript);
    }

    /** Sign out 취소. */
    @JavascriptInterface
    public void cancelSignOut(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] cancelSignOut. parameter: ").append(pair.first).append(", callback: "));
        // Sends the same CLOSE as onClose; no sign-out step runs here.
        interfaceCallback.execute(Method.CLOSE);
    }

    /** 다른 윈도우를 띄워야 하는 경우. */
    @JavascriptInterface
    public void openNewWindow(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] openNewWindow. parameter: ").append(pair.first).append(", callback: "));
        JsonObject jsonData = NXJsonUtil.fromJsonString(pair.first);
        // Only the "url" value is forwarded; the window is opened by the callback implementation.
        String url = NXJsonUtil.getStringFromJsonObject(jsonData, "url");
        interfaceCallback.openNewWindow(url);
    }

    /** 로그인 요청에 사용할 Body 데이터 생성. */
    @NonNull
    private Map<String, String> createSignInBody() {
        // The current locale code goes under "locale" and the device UUID under "uuid".
        String sid = localeManager.getLocale().getLocaleCode();
        String deviceId = NXToyCommonPreferenceController.getInstance().getUUID();

        HashMap<String, String> body = new HashMap<>();
        body.put("os", "A"); // 고정 데이터
        body.put("locale", sid);
        body.put("uuid", deviceId);
        return body;
    }

    @NonNull
    private Map<String, String> createSignGuestBody() {
        // Used for both "signUpGuest" and "signInGuest", so both get the same two fields.
        String deviceId = NXToyCommonPreferenceController.getInstance().getUUID();

        HashMap<String, String> body = new HashMap<>();
        body.put("client_platform", "android");
        body.put("device_id", deviceId);
        return body;
    }

    @NonNull
    private Map<String, String> createAgreeTermsBody() {
        // Body for "agreeTermsWithTicket", which carries only the device UUID.
        String deviceId = NXToyCommonPreferenceController.getInstance().getUUID();

        HashMap<String, String> body = new HashMap<>();
        body.put("uuid", deviceId);
        return body;
    }

    /** Request body를 PlayNow에 전달. (payload) */
    @JavascriptInterface
    public void getRequestBody(String jsonParams) {
        Pair<String, String> pair = parseJavaScriptData(jsonParams);
        TCDetailUtils.logDebugAppend(pair.second, new StringBuilder("[PlayNow] getRequestBody. parameter: ").append(pair.first).append(", callback: "));
        // "methodName" selects which body builder fills RESULT. For an unlisted name, the method
        // returns without calling back, so the page gets no reply.
        JsonObject jsonData = NXJsonUtil.fromJsonString(pair.first);

        String callback = pair.second;
        Map<String, Object> response = createResponse(0, "", "");

        String methodName = NXJsonUtil.getStringFromJsonObject(jsonData, "methodName");
        // For example, "signUpGuest" falls through to the "signInGuest" case, and the reply's
        // result holds client_platform "android" and device_id set to the stored UUID.
        switch (methodName) {
            case "signInWithTicket": {
                Map<String, String> body = createSignInBody();
                response.put(RESULT, body);
            } break;

            case "signUpGuest":
            case "signInGuest": {
                Map<String, String> body = createSignGuestBody();
                response.put(RESULT, body);
            } break;

            case "queryPlayNowCode": {
                Map<String, String> body = createQueryPlayNowCodeBody();
                response.put(RESULT, body);
            } break;

            case "agreeTermsWithTicket": {
                Map<String, String> body = createAgreeTermsBody();
                response.put(RESULT, body);
            } break;

            default:
                return;
        }

        // Only the four known method names reach this point, so every reply sent from here carries
        // a body under RESULT.
        String data = NXJsonUtil.toDefaultJsonString(response);
        String javaScript = makeJavaScript(callback, data);
        webDialog.evaluateJavascript(javaScript);
    }
}
