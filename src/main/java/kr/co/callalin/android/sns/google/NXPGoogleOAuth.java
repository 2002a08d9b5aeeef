/*
 * Supplies the Google settings for the shared OAuth provider flow and resolves the signed-in user
 * after the token exchange. The redirect URL comes from the configured redirect scheme, the client
 * id comes from the config manager, and the secret is empty. fetchUserInfo runs on a new
 * background thread and calls the userinfo endpoint named in the authorization request's discovery
 * document, with the access token as a Bearer header. It reads the sub field as the user id and
 * delivers it with the ID token to resultListener on currentActivity's UI thread.
 */
package kr.co.callalin.android.sns.google;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.Executors;

import kr.co.callalin.android.sns.NXPOAuthProvider;

import net.openid.appauth.TokenResponse;

import okio.BufferedSource;
import okio.Okio;

public class NXPGoogleOAuth extends NXPOAuthProvider {

    /**
     * JSON key of the user identifier in the userinfo response.
     */
    private final String GOOGLE_SUB_KEY = "sub";

    public NXPGoogleOAuth(int pProviderType) {
        super(pProviderType, "https://accounts.google.com");
    }

    @NonNull
    @Override
    public String getRedirectUrl() {
        String redirectScheme = NXPApplicationConfigManager.getInstance().getGoogleRedirectUrl();
        // A null or blank scheme yields an empty URL. Otherwise a scheme such as com.example.app
        // becomes com.example.app:/.
        if (NXStringUtil.isNullOrBlank(redirectScheme)) {
            return "";
        }
        return redirectScheme + ":/";
    }

    @NonNull
    @Override
    public String getClientID() {
        return NXPApplicationConfigManager.getInstance().getGoogleClientId();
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
                    // Needs authorizationRequest to carry a discovery document. If it is absent,
                    // the exception is caught below and reported as a failure.
                    URL userInfoEndpoint = new URL(authorizationRequest.configuration.discoveryDoc.getUserinfoEndpoint().toString());
                    HttpURLConnection conn = (HttpURLConnection) userInfoEndpoint.openConnection();
                    conn.setRequestProperty("Authorization", "Bearer " + tokenResponse.accessToken);

                    conn.setInstanceFollowRedirects(false);

                    BufferedSource pSource = Okio.buffer(Okio.source(conn.getInputStream()));
                    JsonObject response = NXJsonUtil.fromJsonString(pSource.readString(Charset.forName("UTF-8")));
                    if (response == null) {
                        ToyLog.d("Failed to fetch userInfo");
                        onFailure("internal parsing error occurred.");
                        return;
                    }

                    // Stays null when the token response holds no ID token.
                    char[] pIdToken = null;
                    if (tokenResponse.idToken != null) {
                        pIdToken = tokenResponse.idToken.toCharArray();
                    }

                    // The sub value becomes the account id in the result.
                    String id = NXJsonUtil.getStringFromJsonObject(response, GOOGLE_SUB_KEY);
                    final NXPProviderAuthenticationInfo authenticationInfo = new NXPProviderAuthenticationInfo(providerType, id, pIdToken);
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resultListener != null) {
                                resultListener.onSuccess(authenticationInfo);
                                // Cleared after the first delivery so that the listener fires only
                                // once.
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
        return "https://oauth2.googleapis.com/token";
    }
}
