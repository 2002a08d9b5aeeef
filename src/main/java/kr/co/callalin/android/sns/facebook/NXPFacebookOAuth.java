/*
 * Supplies the Facebook settings for the shared OAuth provider flow and turns a token response
 * into an authentication result. The redirect URL is built from the configured Bolt server URL and
 * the application client id. The Facebook app id is read from the manifest meta-data, and the
 * secret is empty. After the token exchange, fetchUserInfo queries the Graph API on a new
 * background thread for the token_for_business field. It then hands the result to resultListener
 * on currentActivity's UI thread, or reports through onFailure.
 */
package kr.co.callalin.android.sns.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.Executors;

import kr.co.callalin.android.sns.NXPOAuthProvider;

import net.openid.appauth.TokenResponse;

import okio.BufferedSource;
import okio.Okio;

public class NXPFacebookOAuth extends NXPOAuthProvider {

    public NXPFacebookOAuth(int pProviderType) {
        super(pProviderType, "https://www.facebook.com/");

    }

    @NonNull
    @Override
    public String getRedirectUrl() {
        // This is the application client id from the config manager, not the Facebook app id that
        // getClientID reads. For example, Bolt URL plus client id abc gives
        // <bolt>/auth/callback/facebook/v2/abc.nx.
        String clientId = NXPApplicationConfigManager.getInstance().getClientId();
        return NXPApplicationConfigManager.getInstance()
                .getServerURL(NXPApplicationConfigInterface.ServerType.Bolt)
                + "/auth/callback/facebook/v2/" + clientId + ".nx";
    }

    @NonNull
    @Override
    public String getClientID() {
        Context pContext = NXPApplicationManager.getInstance().getApplicationContext();
        try {
            ApplicationInfo appInfo = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle value = appInfo.metaData;
            // Reads the Facebook SDK application id meta-data entry. When the package lookup
            // fails, the branch below returns an empty string instead.
            return value.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            ToyLog.d("failed Get Facebook AppID. exception:" + e);
            return "";
        }
    }

    @NonNull
    @Override
    public String getSecretID() {
        return "";
    }

    @Override
    public void fetchUserInfo(@NonNull final TokenResponse tokenResponse) {
        // With no listener there is nobody to notify, so no request is made.
        if (resultListener == null) return;

        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the token_for_business field is requested, and the access token travels
                    // as a query parameter.
                    String targetUrl = "https://graph.facebook.com/v2.11/me?fields=token_for_business&access_token=" + tokenResponse.accessToken;
                    URL url = new URL(targetUrl);

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // A redirect response is read as it stands rather than followed.
                    connection.setInstanceFollowRedirects(false);

                    BufferedSource pSource = Okio.buffer(Okio.source(connection.getInputStream()));
                    JsonObject response = NXJsonUtil.fromJsonString(pSource.readString(Charset.forName("UTF-8")));
                    if (response == null) {
                        ToyLog.d("Failed to fetch userInfo");
                        onFailure("internal parsing error occurred.");
                        return;
                    }

                    // A missing token_for_business member makes get return null, and the call
                    // throws. That lands in the catch below and is reported as a failure.
                    String tfb = response.get("token_for_business").getAsString();

                    String id = tokenResponse.accessToken;

                    // The result combines the constructor's provider type, the access token in the
                    // id position and the token_for_business value, with the two middle fields
                    // passed as null.
                    final NXPProviderAuthenticationInfo authenticationInfo = new NXPProviderAuthenticationInfo(providerType, id, null, null, tfb);
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resultListener != null) {
                                resultListener.onSuccess(authenticationInfo);
                                // Clearing the listener after delivery keeps a later result from
                                // reaching it a second time.
                                resultListener = null;
                            }
                        }
                    });
                } catch (Exception e) {
                    ToyLog.d("Exception occurred while fetch userInfo : " + e.toString());
                    onFailure("internal parsing error occurred.");
                }
            }
        });
    }

    @NonNull
    @Override
    public String getTokenEndpoint() {
        return "https://graph.facebook.com/oauth/access_token";
    }
}
