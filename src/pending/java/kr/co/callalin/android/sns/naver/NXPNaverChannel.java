/*
 * Wraps a NUINaver so it can serve as an auth plugin, sign-in provider and OAuth source under the
 * Naver channel login type. Every plugin, OAuth and sign-in call is passed through to the wrapped
 * instance, with two exceptions. getProviderCode answers from this class, and signIn rebuilds its
 * success info so the login type is this class's provider code. The service name and connection
 * state come from the wrapped NUINaver, so both depend on it.
 */
package kr.co.callalin.android.sns.naver;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.platform.auth.NXPOAuth;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.auth.provider.naver.NUINaver;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;

public class NXPNaverChannel extends NPAuthPlugin implements NXPSignIn, NXPOAuth {
    /**
     * Set once in the constructor and never reassigned here; every call below depends on it being
     * non-null.
     */
    private NUINaver naver;

    public NXPNaverChannel(Context context, @NonNull NUINaver naver) {
        super(context);
        this.naver = naver;
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeNaverChannel.getValue();
    }

    @Override
    public String getServiceName() {
        // The service name is taken from the wrapped object, while getProviderCode answers with
        // the channel login type.
        return naver.getServiceName();
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        naver.getUserInfo(context, listener);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        naver.isConnect(context, listener);
    }

    @Override
    public void login(Activity activity, NPAuthListener listener) {
        naver.login(activity, listener);
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        naver.logout(context, listener);
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        naver.getAccessToken(context, listener);
    }

    @Override
    public void getFriends(Context context, boolean force, NPAuthFriendsListener listener) {
        naver.getFriends(context, force, listener);
    }

    @Override
    public void refreshAccessToken(@NonNull Context context, @NonNull NXPOAuth.RefreshAccessTokenCallback callback) {
        naver.refreshAccessToken(context, callback);
    }

    @Override
    public void signIn(@NonNull Activity activity, @NonNull NXPProviderAuthenticationListener listener) {
        // Failures pass through unchanged. Only a success is changed before it reaches the
        // caller's listener.
        naver.signIn(activity, new NXPProviderAuthenticationListener() {
            @Override
            public void onFailure(@NonNull NXPAuthError nxpAuthError) {
                listener.onFailure(nxpAuthError);
            }

            @Override
            public void onSuccess(@NonNull NXPProviderAuthenticationInfo nxpProviderAuthenticationInfo) {
                // Copies the wrapped provider's info and replaces its login type with
                // LoginTypeNaverChannel. This lets the caller tell channel sign-ins apart from
                // whatever type the wrapped instance reported.
                NXPProviderAuthenticationInfo newInfo = new NXPProviderAuthenticationInfo.UpdateBuilder(nxpProviderAuthenticationInfo)
                    .setLoginType(NXPNaverChannel.this.getProviderCode()).build();

                listener.onSuccess(newInfo);
            }
        });
    }

    @Override
    public boolean isConnected() {
        // Reports the wrapped instance's state directly, so this plugin holds no connection state
        // of its own.
        return naver.isConnected();
    }
}
