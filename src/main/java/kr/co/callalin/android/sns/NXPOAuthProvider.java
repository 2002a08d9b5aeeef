/*
 * signIn fetches the issuer's discovery document, builds an authorization code request with the
 * openid scope, and opens it with startActivityForResult. The host activity must pass its results
 * to onActivityResult, which, for REQUEST_CODE_OAUTH, exchanges the code at getTokenEndpoint() and
 * hands the token to fetchUserInfo. The fields carry the state from signIn to that result, so a
 * second signIn before the result replaces them. Every failure goes through onFailure, which
 * reports at most once per listener.
 */
package kr.co.callalin.android.sns;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ClientSecretPost;
import net.openid.appauth.NoClientAuthentication;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

/**
 * Sign-in through a provider's OAuth 2.0 / OpenID Connect authorization code flow in the browser.
 * The provider's configuration is read from its issuer's discovery document; the code is exchanged
 * at getTokenEndpoint(), and the subclass turns the token into the provider's credentials in
 * fetchUserInfo.
 */
public abstract class NXPOAuthProvider implements NXPSignIn {
    /**
     * Request code of the browser authorization activity; its result is passed to onActivityResult.
     */
    public static final int REQUEST_CODE_OAUTH = 38501;
    /**
     * Error code of every failure that this class reports.
     */
    private static final int ERROR_CODE_OAUTH_FAILED = 90299;

    protected final int providerType;
    private final String issuer;
    protected Activity currentActivity;
    protected NXPProviderAuthenticationListener resultListener;
    /**
     * Kept for its configuration and code verifier, which the token step uses again.
     */
    protected AuthorizationRequest authorizationRequest;
    /**
     * Stays null until the authorization page has been launched.
     */
    private AuthorizationService authorizationService;

    public NXPOAuthProvider(int providerType, String issuer) {
        this.providerType = providerType;
        this.issuer = issuer;
    }

    @NonNull
    public abstract String getRedirectUrl();

    @NonNull
    public abstract String getClientID();

    @NonNull
    public abstract String getSecretID();

    @NonNull
    public abstract String getTokenEndpoint();

    /**
     * Reads the provider's user for the token and reports it to resultListener on the UI thread.
     */
    public abstract void fetchUserInfo(@NonNull TokenResponse tokenResponse);

    @Override
    public void signIn(@NonNull Activity activity, @NonNull NXPProviderAuthenticationListener listener) {
        currentActivity = activity;
        resultListener = listener;
        // Runs asynchronously; when the document cannot be read, the callback gets a null
        // configuration and an exception.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(issuer), (configuration, ex) -> {
            if (configuration == null) {
                onFailure("failed to fetch the provider configuration: " + ex);
                return;
            }
            // AppAuth's builder adds a PKCE code verifier by default, and the token request sends
            // it again.
            authorizationRequest = new AuthorizationRequest.Builder(configuration, getClientID(),
                    ResponseTypeValues.CODE, Uri.parse(getRedirectUrl()))
                    .setScope("openid")
                    .build();
            authorizationService = new AuthorizationService(activity);
            // The result comes back only to this activity's onActivityResult, which must call the
            // method below.
            activity.startActivityForResult(authorizationService.getAuthorizationRequestIntent(authorizationRequest), REQUEST_CODE_OAUTH);
        });
    }

    /**
     * The result of the browser authorization: exchanges the code for a token and fetches the user.
     * Returns false for the results of other requests.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null service means signIn never reached the browser, e.g. discovery failed, so the
        // result is not handled here.
        if (requestCode != REQUEST_CODE_OAUTH || authorizationService == null) {
            return false;
        }
        // A missing response covers both an error sent back by the provider and a browser closed
        // without any answer.
        AuthorizationResponse response = data == null ? null : AuthorizationResponse.fromIntent(data);
        if (response == null) {
            AuthorizationException ex = data == null ? null : AuthorizationException.fromIntent(data);
            // A null intent, or one with no error in it, is reported as a cancel.
            onFailure(ex == null ? "user cancel" : ex.getMessage());
            return true;
        }
        // Keeps the discovered authorization endpoint but replaces the token endpoint with the
        // provider's own.
        AuthorizationServiceConfiguration tokenConfiguration = new AuthorizationServiceConfiguration(
                authorizationRequest.configuration.authorizationEndpoint, Uri.parse(getTokenEndpoint()));
        TokenRequest tokenRequest = new TokenRequest.Builder(tokenConfiguration, getClientID())
                .setAuthorizationCode(response.authorizationCode)
                .setRedirectUri(Uri.parse(getRedirectUrl()))
                .setCodeVerifier(authorizationRequest.codeVerifier)
                .build();
        // When NXStringUtil.isNull holds for the secret, no client authentication is sent;
        // otherwise client_secret_post puts the secret in the token request body.
        ClientAuthentication clientAuthentication = NXStringUtil.isNull(getSecretID())
                ? NoClientAuthentication.INSTANCE : new ClientSecretPost(getSecretID());
        // The callback runs asynchronously, and fetchUserInfo then reports the success.
        authorizationService.performTokenRequest(tokenRequest, clientAuthentication, (tokenResponse, ex) -> {
            if (tokenResponse == null) {
                onFailure("token exchange failed: " + ex);
                return;
            }
            fetchUserInfo(tokenResponse);
        });
        return true;
    }

    /**
     * OAuth providers keep no sign-in state of their own.
     */
    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * Reports the failure once, on the UI thread.
     */
    protected void onFailure(String message) {
        ToyLog.d("OAuth sign-in failed: " + message);
        Runnable report = () -> {
            // The listener is cleared after it reports, so later failures report nothing until
            // signIn sets a new one.
            if (resultListener != null) {
                resultListener.onFailure(new NXPAuthError(ERROR_CODE_OAUTH_FAILED, message, message));
                resultListener = null;
            }
        };
        // Without an activity, the report runs on the calling thread.
        if (currentActivity != null) {
            currentActivity.runOnUiThread(report);
        } else {
            report.run();
        }
    }
}
