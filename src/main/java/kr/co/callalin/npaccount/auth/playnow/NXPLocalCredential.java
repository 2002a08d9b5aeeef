/*
 * Holds a service id, an identifier and a play-now user id, and persists them as three string
 * entries in a SecureSharedPreference file named by PREF_NAME. Callers fill a new instance through
 * generate and then call saveLocalCredential to write it. load reads the three entries back and
 * treats a missing identifier as no stored credential. deleteLocalCredential clears the whole
 * file.
 */
package kr.co.callalin.npaccount.auth.playnow;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.callalin.core.preference.SecureSharedPreference;

public class NXPLocalCredential {

    private static final String PREF_NAME = "encryptedLocalCredentialPref";

    public String serviceID;

    public String identifier;

    public String playNowUserID;

    private final SecureSharedPreference encryptedSharedPreferences;

    public NXPLocalCredential(@NonNull Context context) {
        encryptedSharedPreferences = new SecureSharedPreference(context, PREF_NAME);
    }

    @NonNull
    public static NXPLocalCredential generate(@NonNull Context context, @NonNull Consumer<NXPLocalCredential> builderConsumer) {
        NXPLocalCredential localCredential = new NXPLocalCredential(context);
        builderConsumer.accept(localCredential);
        return localCredential;
    }

    @Nullable
    private String getValue(@NonNull String key) {
        return encryptedSharedPreferences.getString(key, null);
    }

    @Nullable
    public static NXPLocalCredential load(@NonNull Context context) {
        NXPLocalCredential localCredential = new NXPLocalCredential(context);
        localCredential.serviceID = localCredential.getValue("serviceID");
        localCredential.identifier = localCredential.getValue("identifier");
        localCredential.playNowUserID = localCredential.getValue("playNowUserID");
        // Only identifier decides whether a credential exists, so a returned instance may still
        // have null serviceID or playNowUserID, and a stored serviceID alone yields null.
        if (localCredential.identifier == null) {
            return null;
        }
        return localCredential;
    }

    private void setValue(@NonNull String key, @Nullable String value) {
        encryptedSharedPreferences.edit().putString(key, value).apply();
    }

    public void deleteLocalCredential() {
        // Clears every entry in this preference file at once, rather than removing the three keys
        // one by one.
        encryptedSharedPreferences.edit().clear().apply();
    }

    /**
     * Each field is written as it stands, null included, through its own edit and apply.
     */
    public void saveLocalCredential() {
        setValue("serviceID", serviceID);
        setValue("identifier", identifier);
        setValue("playNowUserID", playNowUserID);
    }
}
