/*
 * Providers carry out each operation and answer through an NPAuthListener or an
 * NPAuthFriendsListener, while isConnected answers directly. The two boolean hooks return false
 * unless a provider overrides them.
 */
package kr.co.callalin.android.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the sign-in providers. Each provider keeps its sign-in state under its own keys in the
 * shared "NPSNS" preferences.
 */
public abstract class NPAuthPlugin {
    private static final String NPSNS_PREF_NAME = "NPSNS";

    /**
     * Kept as given; getPref opens the preferences through it.
     */
    protected Context applicationContext;
    /**
     * Caller-given extra value that a provider passes on to its sign-in UI (the dialog theme).
     */
    public String extraData;

    public NPAuthPlugin(Context context) {
        this.applicationContext = context;
    }

    protected SharedPreferences getPref() {
        // Private mode limits the file to this app.
        return applicationContext.getSharedPreferences(NPSNS_PREF_NAME, Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor getEditor() {
        // Each call returns a new editor, and its changes take effect only after apply or commit
        // on that editor.
        return getPref().edit();
    }

    public abstract int getProviderCode();

    public abstract String getServiceName();

    public abstract void login(Activity activity, NPAuthListener listener);

    public abstract void logout(Context context, NPAuthListener listener);

    public abstract void isConnect(Context context, NPAuthListener listener);

    /**
     * Answers at once, unlike isConnect, which answers through its listener.
     */
    public abstract boolean isConnected();

    public abstract void getAccessToken(Context context, NPAuthListener listener);

    public abstract void getUserInfo(Context context, NPAuthListener listener);

    public abstract void getFriends(Context context, boolean nextPage, NPAuthFriendsListener listener);

    /**
     * Whether a sign-in with this provider must be linked to the member id of the NPSN.
     */
    public boolean needToLinkMemIdToNpsn() {
        return false;
    }

    /**
     * Whether this provider can be connected as a social account to a guest user.
     */
    public boolean supportSocialConnectWithGuest() {
        return false;
    }
}
