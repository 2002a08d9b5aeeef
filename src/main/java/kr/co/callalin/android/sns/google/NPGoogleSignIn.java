/*
 * Wraps the Google Sign-In API behind the plugin's NPAuthListener methods and the NXPSignIn
 * interface. The constructor builds one GoogleApiClient that asks for email, id and profile, plus
 * an ID token when the manifest names a server web client id, and starts connecting it. isConnect,
 * getAccessToken and getUserInfo need that client connected and then run a silent sign-in. login
 * launches the interactive sign-in activity and receives its result through
 * NPActivityResultManager. Results travel as a Bundle with KEY_* strings, which
 * deliverSignInResult turns into an NXPProviderAuthenticationInfo for signIn callers.
 */
package kr.co.callalin.android.sns.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;


import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

public class NPGoogleSignIn extends NPAuthPlugin implements GoogleApiClient.ConnectionCallbacks, NXPSignIn {

    /**
     * Request code handed to the Play services error dialog in showGoogleErrorDialog.
     */
    public static final int REQUEST_PLAY_SERVICES_RESOLUTION = 9001;

    public static final String SERVICE_NAME = "google";

    /**
     * Result code sent to listeners on success by handleSignInResult, logout and getUserInfo.
     */
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    /**
     * Request code for the sign-in activity; login registers its result callback under this same
     * code.
     */
    public static final int RC_SIGN_IN = 9010;
    private final GoogleApiClient mGoogleApiClient;

    public NPGoogleSignIn(Context context) {
        super(context);

        // Stays null when the meta-data is absent or the package lookup fails, and then no ID
        // token is requested.
        String serverWebClientId = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle value = appInfo.metaData;
            if (value != null) {
                serverWebClientId = value.getString("com.google.oauth.server_web_client_id");
            }

            String strGoogleSignInLog = "NPGoogleSignIn(), serverWebClientId:" + serverWebClientId;
            ToyLog.it(NXPIntegrationTestCode.ActivateGoogleSignIn, strGoogleSignInLog);
        } catch (PackageManager.NameNotFoundException e) {
            ToyLog.e("Google server web clientID CHECK! " + e.getMessage());
        }

        // Configure sign-in to request the user's ID, email address, and basic
        // profile.

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile();

        // Without a server web client id the account carries no ID token, so later bundles fall
        // back to the placeholder string GoogleSignIn_Token.
        if (NXStringUtil.isNotEmpty(serverWebClientId)) {
            builder.requestIdToken(serverWebClientId);
        }
        GoogleSignInOptions gso = builder.build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Connecting is asynchronous. Until it completes, isConnected is false, and isConnect,
        // getAccessToken and getUserInfo report GOOGLE_NOT_CONNECTED. In that state logout reports
        // success without calling signOut.
        mGoogleApiClient.connect();
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeGoogle.getValue();
    }

    @Override
    public void isConnect(final Context context, final NPAuthListener listener) {
        // Google api client is connected ?
        if (mGoogleApiClient.isConnected()) {

            // A successful silent sign-in yields code 0 with no bundle; any failure maps to
            // GOOGLE_NOT_CONNECTED.
            Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient).setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    // Silent Sign-in SUCCESS
                    if (googleSignInResult.isSuccess()) {
                        ToyLog.d("isSuccess");
                        listener.onResult(0, "", null);

                    }
                    // Silent Sign-in FAIL
                    else {
                        ToyLog.d("isFailed");
                        listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "silent login failed", null);

                    }
                }
            });

        } else {
            listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "api client not connected", null);
        }
    }

    @Override
    public void login(Activity activity, final NPAuthListener listener) {

        // The callback must be registered before the activity starts so that the RC_SIGN_IN result
        // has a receiver. The request code is checked again inside.
        NPActivityResultManager.getInstance().registerActivityResultCallback(RC_SIGN_IN, new NPActivityResultManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int responseCode, @Nullable Intent intent) {
                if (requestCode == RC_SIGN_IN) {
                    // 로그인 성공
                    if (responseCode == Activity.RESULT_OK) {
                        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                        handleSignInResult(result, listener);
                    }
                    // 로그인 취소
                    else if (responseCode == Activity.RESULT_CANCELED) {
                        // A failure that the sign-in activity reports with its status; an intent without a status reads
                        // as an internal error, and that stays a user cancel.
                        GoogleSignInResult result = (intent != null) ? Auth.GoogleSignInApi.getSignInResultFromIntent(intent) : null;
                        // For example, a null intent, or a result whose status is
                        // SIGN_IN_CANCELLED or INTERNAL_ERROR, ends in GOOGLE_LOGIN_USER_CANCEL.
                        // Any other status goes to handleSignInResult, which passes that status
                        // code and message through.
                        int status = result != null ? result.getStatus().getStatusCode() : GoogleSignInStatusCodes.SIGN_IN_CANCELLED;
                        if (status != GoogleSignInStatusCodes.SIGN_IN_CANCELLED && status != GoogleSignInStatusCodes.INTERNAL_ERROR) {
                            handleSignInResult(result, listener);
                            return;
                        }
                        listener.onResult(NXToyErrorCode.GOOGLE_LOGIN_USER_CANCEL.getCode(), "user cancel", null);

                    }
                    // 로그인 중 에러 발생
                    else {
                        // Any other response code is reported as GOOGLE_LOGIN_FAIL, with the raw
                        // code in the message; for example, code 5 gives "google error code:5".
                        listener.onResult(NXToyErrorCode.GOOGLE_LOGIN_FAIL.getCode(), "google error code:" + responseCode, null);
                    }
                }
            }
        });

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The outcome returns through the callback registered above under RC_SIGN_IN.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void logout(Context context, final NPAuthListener listener) {
        if (mGoogleApiClient.isConnected()) {
            // The returned Status is not inspected, so the listener gets SUCCESS whatever it
            // holds.
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    if (listener != null) {
                        listener.onResult(SUCCESS, "", null);
                    }
                }
            });
        } else {
            // An unconnected client skips signOut, and a non-null listener still receives SUCCESS.
            if (listener != null) {
                listener.onResult(SUCCESS, "", null);
            }
        }
    }

    /**
     * Returns the Play services availability code. When that code is user-resolvable and autoShow
     * is true, the error dialog is shown as well.
     */
    public static int isAvailable(Activity activity, boolean autoShow) {
        int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity.getApplicationContext());


        if (GoogleApiAvailability.getInstance().isUserResolvableError(isAvailable) && autoShow) {
            showGoogleErrorDialog(activity, isAvailable);
        }

        return isAvailable;
    }

    @Override
    public boolean isConnected() {
        return mGoogleApiClient.isConnected();
    }

    /**
     * These connection callbacks do nothing; connection state is read on demand through
     * isConnected.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }


    /**
     * Serves both interactive and silent sign-in. On success KEY_ACCESSTOKEN holds the ID token,
     * or the placeholder when none was issued. On failure the Google status code and message pass
     * through unchanged, so listeners can receive codes outside NXToyErrorCode.
     */
    public void handleSignInResult(GoogleSignInResult result, NPAuthListener listener) {
        ToyLog.d("Handle google SignIn. handleSignInResult:" + result.toString());

        if (result.isSuccess()) {
            // Signed in successfully.
            GoogleSignInAccount acct = result.getSignInAccount();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_ID", acct.getId());
            bundle.putString("KEY_SNS_NAME", SERVICE_NAME);
            bundle.putString("KEY_ACCESSTOKEN", (acct.getIdToken() != null) ? acct.getIdToken() : "GoogleSignIn_Token");
            bundle.putString("KEY_EMAIL", acct.getEmail());
            bundle.putString("KEY_PERSON_NAME", acct.getDisplayName());

            if (listener != null) {
                listener.onResult(SUCCESS, "", bundle);
            }

        } else {
            if (listener != null) {
                listener.onResult(result.getStatus().getStatusCode(), result.getStatus().getStatusMessage(), null);
            }
        }
    }

    @Override
    public void getAccessToken(Context context, final NPAuthListener listener) {
        // Same silent sign-in as isConnect, but a success goes through handleSignInResult, so the
        // listener gets the account bundle.
        if (mGoogleApiClient.isConnected()) {

            Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient).setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    // Silent Sign-in SUCCESS
                    if (googleSignInResult.isSuccess()) {
                        ToyLog.d("isSuccess");

                        handleSignInResult(googleSignInResult, listener);
                    }
                    // Silent Sign-in FAIL
                    else {
                        ToyLog.d("isFailed");

                        listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "silent login failed", null);

                    }
                }
            });

        } else {
            listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "api client not connected", null);
        }
    }

    @Override
    public void getFriends(Context context, boolean nextPage, NPAuthFriendsListener listener) {
        // Friends lists are not provided here; the listener always gets code 90200, false and no
        // data.
        listener.onResult(90200, "not support", false, null);
    }

    @Override
    public void getUserInfo(Context context, final NPAuthListener listener) {
        if (mGoogleApiClient.isConnected()) {

            Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient).setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    // Silent Sign-in SUCCESS
                    if (googleSignInResult.isSuccess()) {
                        //Successfully signed in.

                        GoogleSignInAccount acct = googleSignInResult.getSignInAccount();

                        ToyLog.dd("Google signIn was succeed. account id is " + acct.getId());

                        // Unlike handleSignInResult, this bundle also carries KEY_ACCOUNTNAME,
                        // which repeats the display name, and KEY_PICTURE_URL, which is empty when
                        // the account has no photo.
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_ID", acct.getId());
                        bundle.putString("KEY_ACCOUNTNAME", acct.getDisplayName());
                        bundle.putString("KEY_EMAIL", acct.getEmail());
                        bundle.putString("KEY_PERSON_NAME", acct.getDisplayName());
                        bundle.putString("KEY_PICTURE_URL", (acct.getPhotoUrl() != null) ? acct.getPhotoUrl().toString() : "");

                        GoogleSignInAccount signInAccount = googleSignInResult.getSignInAccount();
                        String token = "GoogleSignIn_Token";
                        // The token falls back to the placeholder when the account or its ID token
                        // is null.
                        if (signInAccount != null && NXStringUtil.isNotNull(signInAccount.getIdToken())) {
                            token = signInAccount.getIdToken();
                        }

                        bundle.putString("KEY_ACCESSTOKEN", token);
                        listener.onResult(SUCCESS, "", bundle);
                    }
                    // Silent Sign-in FAIL
                    else {
                        // A silent failure here is reported as GOOGLE_GET_PERSON_FAILED rather
                        // than GOOGLE_NOT_CONNECTED as in the other silent paths.
                        listener.onResult(NXToyErrorCode.GOOGLE_GET_PERSON_FAILED.getCode(), "silent login failed", null);
                    }
                }
            });

        } else {
            listener.onResult(NXToyErrorCode.GOOGLE_NOT_CONNECTED.getCode(), "api client not connected", null);
        }
    }


    public static void showGoogleErrorDialog(final Activity activity, final int isAvailable) {
        // The dialog is built and shown on the UI thread whatever thread calls this method.
        activity.runOnUiThread(new Runnable() {
            public void run() {

                GoogleApiAvailability.getInstance().getErrorDialog(activity, isAvailable, REQUEST_PLAY_SERVICES_RESOLUTION).show();

            }
        });
    }

    @Override
    public void signIn(@NonNull Activity activity, @NonNull NXPProviderAuthenticationListener listener) {
        // NXPSignIn entry point. It runs the same login flow and hands its result to
        // onSignInResult.
        login(activity, (errorCode, errorDesc, resultBundle) -> onSignInResult(listener, errorCode, errorDesc, resultBundle));
    }

    /**
     * Adapts a result in NPAuthListener form (code, message, bundle) to an
     * NXPProviderAuthenticationListener.
     */
    public static void onSignInResult(NXPProviderAuthenticationListener listener, int errorCode, String errorDesc, Bundle resultBundle) {
        deliverSignInResult(listener, errorCode, errorDesc, resultBundle);
    }

    private static void deliverSignInResult(NXPProviderAuthenticationListener listener, int errorCode, String errorDesc, Bundle resultBundle) {

        // Any code other than NXToyErrorCode.SUCCESS's code becomes an NXPAuthError with an empty
        // third field, and the bundle is not read.
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onFailure(new NXPAuthError(errorCode, errorDesc, ""));
            return;
        }
        String signInId = resultBundle.getString("KEY_ID");
        // The empty default covers a missing or null token, so toCharArray below has a string to
        // work on.
        String signInPw = resultBundle.getString("KEY_ACCESSTOKEN", "");
        String signInEmail = resultBundle.getString("KEY_EMAIL");
        String signInPersonName = resultBundle.getString("KEY_PERSON_NAME");

        // The log shows only the id, a literal pw:pw and a masked email, never the token.
        String strGoogleSignIn = "google id:" + signInId + " , pw:pw" + " ,email:" + NXStringUtil.getMaskedEmail(signInEmail);
        ToyLog.d(strGoogleSignIn);

        // The ID token becomes the credential char array, and the display name is added through
        // UpdateBuilder.
        NXPProviderAuthenticationInfo.UpdateBuilder builder = new NXPProviderAuthenticationInfo.UpdateBuilder(new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeGoogle.getValue(), signInId, signInPw.toCharArray(), signInEmail));
        listener.onSuccess(builder.setName(signInPersonName)
                .build());

    }
}
