package kr.co.callalin.android.sns.nxcom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.HashMap;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.nxcom.ui.NPNXComSearchIDPWDialog;
import kr.co.callalin.android.sns.nxcom.ui.NXPNXComSignInDialog;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.insign.NXPInSign;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.services.NXPService;
import kr.co.callalin.toy.android.ui.auth.otp.NXPNexonOtp;
import kr.co.callalin.toy.android.ui.auth.otp.NXPNexonOtpAuthenticationResult;

public class NPNexonCom extends NPAuthPlugin implements NXPNexonComEventDelegate, NXPSignIn {
    private static final String NPSNS_PREF_NXCOM = "nxcom";
    private static final String NEXON_COM_SHARED_PREFERENCE_NAME = "nxinfo";
    private static final String NEXON_ACCOUNT_ID_SHARED_KEY = "nxid";
    public static String SERVICE_NAME = "nexon";
    public static final String KEY_NEXON_ACCOUNT_ID = "key_nexon_id";
    public static final String KEY_ENCODED_PASSWORD = "base64EncodedPassword";
    public static final String KEY_FEATURE_GET_NEXONSN = "featureGetNexonSN";

    /**
     * Opened once in the constructor; it holds the cached account id that sign-in and sign-up
     * write and that the sign-in dialog and sign-up close read.
     */
    private SharedPreferences sharedPreferences;

    public NPNexonCom(Context context) {
        super(context);
        sharedPreferences = context.getSharedPreferences(NEXON_COM_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeNXCom.getValue();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public boolean isConnected() {
        // The plugin counts as connected when the "nxcom" entry of getPref() passes
        // NXStringUtil.isNotNull; isConnect applies the same test, inverted.
        SharedPreferences pref = getPref();
        if (NXStringUtil.isNotNull(pref.getString(NPSNS_PREF_NXCOM, ""))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void login(Activity activity, NPAuthListener listener) {
        throw new IllegalStateException("do not support anymore. use signIn method");
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        // Only the "nxcom" key is removed, so the account id cached under "nxid" survives logout;
        // commit() writes before the listener gets status 0.
        getEditor().remove(NPSNS_PREF_NXCOM).commit();
        if (listener != null) {
            (listener).onResult(0, null, null);
        }
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        // Reports connection status only: the listener receives 0 or 90200 from isConnect, and the
        // data is null.
        isConnect(context, new NPAuthListener() {
            @Override
            public void onResult(final int status, String message, Bundle data) {
                listener.onResult(status, message, data);
            }
        });
    }

    @Override
    public void getFriends(Context context, boolean nextPage, NPAuthFriendsListener listener) {
        // The listener always gets 90200, with no next page and no list.
        listener.onResult(90200, null, false, null);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        SharedPreferences pref = getPref();
        if (NXStringUtil.isNull(pref.getString(NPSNS_PREF_NXCOM, ""))) {
            listener.onResult(90200, null, null);
        } else {
            listener.onResult(0, null, null);
        }
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        Bundle bundle = new Bundle();
        // Returns status 0 with both token keys present but set to empty strings.
        bundle.putString("KEY_ACCESSTOKEN", "");
        bundle.putString("KEY_SECRETTOKEN", "");
        listener.onResult(0, null, bundle);
    }

    /**
     * Runs when the in-app sign-up web view closes, whatever the close reason. On the UI thread it
     * hands the listener the cached id: the id decrypted on JoinSuccess if there was one,
     * otherwise whatever was cached before, or "" if nothing was.
     */
    private void onSignupClosed(final NPAuthListener listener, NXToyCloseResult reason) {
        NXActivityUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                returnCachedAccountId(listener);
            }
        });
    }

    /**
     * Handles the OTP scheme from the withdrawal page. The data is parsed as a query string, and
     * its "openurl" value drives NXPNexonOtp; a missing or empty openurl shows a toast and closes
     * the web view.
     */
    private void onNexonOtpPopup(final Activity activity, final NXBoardManager manager, String action, String data) {
        HashMap<String, String> queryStrings = new HashMap<>(NXStringUtil.parseQueryString(data));
        final String url = queryStrings.get("openurl");
        if (NXStringUtil.isNullOrEmpty(url)) {
            NXToastUtil.show(activity.getApplicationContext(), "failed to parse openurl");
            manager.closeWeb();
            return;
        }

        NXPNexonOtp otp = new NXPNexonOtp();
        // On success, the page's own callback is invoked in the web view with the token and
        // request type as string arguments, so a callback name cb gives javascript:cb('token',
        // 'type'). On failure, the web view is closed.
        otp.authenticateWithOtp(activity, url, new NXPNexonOtp.OtpCallback() {
            @Override
            public void onComplete(@NonNull NXPNexonOtpAuthenticationResult result) {
                final String callbackFunctionName = result.callbackFunctionName;
                final String token = result.token;
                final String requestType = result.requestType;
                String url = "javascript:" + callbackFunctionName + "('" + token + "', '" + requestType + "')";
                manager.evaluateJavascript(url);
            }

            @Override
            public void onFailure(int errorCode) {
                manager.closeWeb();
            }
        });
    }

    /**
     * Closes the board web view on the UI thread; action and data are ignored.
     */
    public static void closeWebAfterSignup(NXBoardManager manager, String action, String data) {
        NXActivityUtil.runOnUiThread(manager::closeWeb);
    }

    public void showSignUpDialog(Activity activity, NPAuthListener listener) {
        NXToyCommonPreferenceController common = NXToyCommonPreferenceController.getInstance();
        // The GbKrpc flag picks the flow. When it is set, sign-up runs in an in-app web view whose
        // close reports back to listener; when it is unset, sign-up opens in an external browser,
        // and listener is never called.
        if (common.getUseGbKrpc()) {
            nxcomSignupInAppWebview(activity, common.getNkMemberAccessCode(), listener);
        } else {
            nxcomSignupInBrowser(activity, common.getNxkATL(), common.getNkMemberAccessCode());
        }
    }

    /**
     * The argument named action actually carries the scheme's data string. Its "email" parameter
     * is hex, which is turned into bytes, decrypted with the NXCOMSIGNUP crypto type and cached as
     * the account id. The web view is closed whether or not an email was present.
     */
    private void onSignupEmailResult(String action, NXBoardManager manager) {
        String id = parseQueryString(action).get("email");
        if (NXStringUtil.isNotNull(id)) {
            byte[] idData = NXByteUtil.HexStringToBytes(id);
            String accountId = new String(new NXCrypto().decrypt(idData, NXToyCryptoType.NXCOMSIGNUP, 0));
            cacheNexonAccountId(accountId);
        }
        manager.closeWeb();
    }

    private void postSignupBrowser(NXBoardManager manager, String action, String data) {
        // Data, not action, is passed to onSignupEmailResult, and that work, which ends by closing
        // the web view, runs on the UI thread.
        NXActivityUtil.runOnUiThread(() -> onSignupEmailResult(data, manager));
    }

    /**
     * Opens the join page in another app through ACTION_VIEW, with the access code, pagetype=1 and
     * the create_new_tab extra set to true. needverify is "1" only when choice equals "2";
     * otherwise it is "0".
     */
    private void nxcomSignupInBrowser(Activity activity, String choice, String nkMemberAccessCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse("https://member.portal.example/mobile/join/mobilejoin.aspx?accesscode="
                        + nkMemberAccessCode + "&pagetype=1&needverify=" + ("2".equals(choice) ? "1" : "0"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Bundle bundle = new Bundle();
                bundle.putBoolean("create_new_tab", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Opens the withdrawal page (pagetype=2) with the given appCrypt and access code, and sets its
     * completion URL. The close and success schemes both just close the page, the OTP scheme runs
     * onNexonOtpPopup, and listener receives the close result.
     */
    public void unregisterNexonMembership(@NonNull Activity activity, @NonNull String appCrypt, @NonNull String accessCode, @NonNull NPCloseListener listener) {
        NXBoardManager manager = NXBoardManager.getInstance();
        StringBuilder b = new StringBuilder();
        b.append("https://member.portal.example/mobile/secede/mobilesecede.aspx");
        b.append("?appcrypt=").append(appCrypt);
        b.append("&accesscode=").append(accessCode);
        b.append("&pagetype=2");
        NXPWebInfo webInfo = new NXPWebInfo(b.toString());
        webInfo.setCompletionUrl("https://member.portal.example/mobile/secede/mobilesecedecomplete.aspx");
        webInfo.setTitleBar(false);

        webInfo.addSchemeAction("nxp://webviewclose", new SchemeActionListener(manager, 0));
        webInfo.addSchemeAction("nxp://NexonComSecedeSuccess", new SchemeActionListener(manager, 1));
        webInfo.addSchemeAction("nxp://nexonotppopup", (action, data) -> onNexonOtpPopup(activity, manager, action, data));

        manager.showWeb(activity, webInfo, true, listener);
    }

    /**
     * Opens the real-name verification page in a board web view; its close and success schemes close the page,
     * and the close reaches listener.
     */
    public void verifyRealName(@NonNull Activity activity, @NonNull String accessCode, @NonNull NPCloseListener listener) {
        NXBoardManager manager = NXBoardManager.getInstance();
        NXPWebInfo webInfo = new NXPWebInfo("https://member.portal.example/mobile/realname/mobilerealname.aspx?accesscode="
                + accessCode + "&pagetype=2");
        webInfo.setTitleBar(false);
        webInfo.addSchemeAction("nxp://webviewclose", new SchemeActionListener(manager, 0));
        webInfo.addSchemeAction("nxp://NexonComRealNameSuccess", new SchemeActionListener(manager, 1));
        manager.showWeb(activity, webInfo, true, listener);
    }

    /**
     * In-app sign-up: JoinSuccess decrypts and caches the new id, and webviewclose closes the page
     * through mode 2. Once the web view has closed, onSignupClosed reports the cached id to
     * listener.
     */
    private void nxcomSignupInAppWebview(Activity activity, String accessCode, @NonNull NPAuthListener listener) {
        NXBoardManager manager = NXBoardManager.getInstance();

        StringBuilder b = new StringBuilder();
        b.append("https://member.portal.example/mobile/join/mobilejoin.aspx").append("?accesscode=").append(accessCode).append("&pagetype=2");
        NXPWebInfo webInfo = new NXPWebInfo(b.toString());
        webInfo.setTitleBar(false);
        webInfo.addSchemeAction("nxp://NexonComJoinSuccess", (action, data) -> postSignupBrowser(manager, action, data));
        webInfo.addSchemeAction("nxp://webviewclose", new SchemeActionListener(manager, 2));
        manager.showWeb(activity, webInfo, true, result -> onSignupClosed(listener, result));
    }

    public void showSearchIDDialog(Activity activity) {
        ToyLog.d("Search ID");
        // Dialog type 0 searches for the ID and type 1, below, for the password; both receive the
        // plugin's extraData.
        NPNXComSearchIDPWDialog dlg = NPNXComSearchIDPWDialog.newInstance(activity, super.extraData, 0);
        dlg.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int hr, String msg, Bundle bundle) {

            }
        });
        dlg.showDialog(activity, "NPNXComSearchIDPWDialog");
    }

    public void showSearchPasswordDialog(Activity activity) {
        ToyLog.d("Search PW");
        NPNXComSearchIDPWDialog dlg = NPNXComSearchIDPWDialog.newInstance(activity, super.extraData, 1);
        dlg.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int hr, String msg, Bundle bundle) {

            }
        });
        dlg.showDialog(activity, "NPNXComSearchIDPWDialog");
    }

    @Override
    public void onSignUpNXCom(Activity activity, @NonNull NPAuthListener event) {
        showSignUpDialog(activity, event);
    }

    @Override
    public void onSearchID(Activity activity) {
        showSearchIDDialog(activity);
    }

    @Override
    public void onSearchPassword(Activity activity) {
        showSearchPasswordDialog(activity);
    }

    /**
     * Reports success, with status 0 and an empty message, and puts the cached id under
     * KEY_NEXON_ACCOUNT_ID; that id is "" when nothing has been cached.
     */
    private void returnCachedAccountId(NPAuthListener listener) {
        final Bundle data = new Bundle();

        String nexonAccountId = getCachedNexonAccountId();
        data.putString(KEY_NEXON_ACCOUNT_ID, nexonAccountId);
        listener.onResult(0, "", data);
    }

    public static void closeWebOnEvent(NXBoardManager manager, String action, String data) {
        manager.closeWeb();
    }

    /**
     * On success, the account id is base64-decoded, but the password is passed on still
     * base64-encoded under KEY_ENCODED_PASSWORD. Failures forward the page's code and message with
     * Bundle.EMPTY. Unlike signIn, this method does not cache the id.
     */
    public void onSimpleSignUp(Activity activity, @NonNull final NPAuthListener listener) {
        NXPInSign inSign = new NXPInSign();
        inSign.showSimpleSignUpPage(activity, new NXPInSign.SimpleSignUpCallback() {
            @Override
            public void onSuccess(@NonNull String base64EncodedAccountID, @NonNull String base64EncodedPassword) {
                final String nexonAccountId = NXStringUtil.base64DecodeStr(base64EncodedAccountID);

                final Bundle data = new Bundle();
                data.putString(KEY_NEXON_ACCOUNT_ID, nexonAccountId);
                data.putString(KEY_ENCODED_PASSWORD, base64EncodedPassword);
                listener.onResult(0, "", data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                listener.onResult(errorCode, errorMessage, Bundle.EMPTY);
            }
        });
    }

    public static void closeWebOnSecedeComplete(NXBoardManager manager, String action, String data) {
        manager.closeWeb();
    }

    /**
     * Splits on "&" and then "=", keeping a pair only when it has exactly two pieces and a value
     * that NXStringUtil.isNull does not reject; a later duplicate key overwrites an earlier one.
     * For example, "email=ab&x=&y=1=2" yields only email=ab, because "x=" splits into one piece
     * (trailing empty strings are dropped) and "y=1=2" into three. Values are not URL-decoded.
     */
    public static HashMap<String, String> parseQueryString(String query) {
        HashMap<String, String> queryStrings = new HashMap<>();
        String[] parts = query.split("&");
        for (String part : parts) {
            String[] keyValue = part.split("=");
            if (keyValue.length == 2 && !NXStringUtil.isNull(keyValue[1])) {
                queryStrings.put(keyValue[0], keyValue[1]);
            }
        }

        return queryStrings;
    }

    /**
     * Shows the sign-in dialog prefilled with the cached id, with this object handling its sign-up
     * and search events. On success, the returned id is cached before the listener runs, so later
     * dialogs and sign-up closes report it. A null listener is tolerated.
     */
    public void signIn(final Activity activity, boolean hasUnregisterFeature, final NXPProviderAuthenticationListener listener) {
        NXPNXComSignInDialog dialog = NXPNXComSignInDialog
                .newInstance(activity, getCachedNexonAccountId(), hasUnregisterFeature);
        dialog.setEventHandler(this);
        dialog.setResultListener(new NXPProviderAuthenticationListener() {
            @Override
            public void onSuccess(@NonNull NXPProviderAuthenticationInfo info) {
                String accountID = info.getId();
                cacheNexonAccountId(accountID);

                if(listener != null) {
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onFailure(@NonNull NXPAuthError error) {
                if(listener != null) {
                    listener.onFailure(error);
                }
            }
        });
        dialog.showDialog(activity, "NXPNXComSignInDialog");
    }

    @Override
    public void signIn(@NonNull Activity activity, @NonNull NXPProviderAuthenticationListener listener) {
        boolean featureGetNexonSN = false;
        Intent intent = activity.getIntent();
        // The extra is read once and then removed from the activity's intent, so a later sign-in
        // on the same activity falls back to the default path.
        if(intent != null && intent.hasExtra(KEY_FEATURE_GET_NEXONSN)) {
            featureGetNexonSN = intent.getBooleanExtra(KEY_FEATURE_GET_NEXONSN, featureGetNexonSN);
            intent.removeExtra(KEY_FEATURE_GET_NEXONSN);
        }

        if(!featureGetNexonSN) {
            // Outside the TPA environment the unregister option is always on; in TPA it follows
            // the withdrawal-enabled flag in app config.
            NXPAuthenticationEnvironment env = NXPService.getInstance().getAuthenticationEnvironment();
            boolean tpaEnv = env == NXPAuthenticationEnvironment.TPA;
            boolean answer = false;
            if (tpaEnv) {
                answer = NXPApplicationConfigManager.getInstance().getNexonAccountWithdrawalEnabled();
            } else {
                answer = true;
            }
            this.signIn(activity, answer, listener);
        } else {
            // The unregister feature stays off when the Nexon SN was requested
            this.signIn(activity, false, listener);
        }
    }

    /**
     * apply() writes to disk asynchronously, but getCachedNexonAccountId sees the new value at
     * once.
     */
    private void cacheNexonAccountId(String nexonAccountId) {
        sharedPreferences.edit().putString(NEXON_ACCOUNT_ID_SHARED_KEY, nexonAccountId).apply();
    }

    private String getCachedNexonAccountId() {
        return sharedPreferences.getString(NEXON_ACCOUNT_ID_SHARED_KEY, "");
    }
}
