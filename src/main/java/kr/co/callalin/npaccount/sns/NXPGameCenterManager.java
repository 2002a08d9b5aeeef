/*
 * Connects the Play Games provider for a game and reports its answers to an NPListener. connect
 * fetches the one shared NPGoogleGame and starts its login with a listener adapter. toAuthListener
 * wraps the caller's listener, so each answer becomes an NXPGameCenterResult whose map holds the
 * bundle's strings.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.google.NPGoogleGame;
import kr.co.callalin.npaccount.sns.result.NXPGameCenterResult;
import kr.co.callalin.toy.listener.NPListener;

/**
 * The game platform (game center) connection that runs beside the sign-in provider.
 */
public class NXPGameCenterManager {
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final NXPGameCenterManager instance = new NXPGameCenterManager();

    private NXPGameCenterManager() {
    }

    public static NXPGameCenterManager getInstance() {
        return instance;
    }

    /**
     * Connects the game platform's provider (Play Games); without a Play Games app id it answers
     * not supported.
     */
    public void connect(@NonNull Activity activity, @NonNull NPListener listener) {
        getGoogleGame(activity).login(activity, toAuthListener(listener));
    }

    private NPGoogleGame googleGame;

    /**
     * The Play Games provider, made once with the first activity that asks (it needs an activity,
     * so the provider manager's context-made providers can't hold it).
     */
    @NonNull
    public synchronized NPGoogleGame getGoogleGame(@NonNull Activity activity) {
        // The lock keeps two threads from each creating a provider; an activity passed on a later
        // call is ignored.
        if (googleGame == null) {
            googleGame = new NPGoogleGame(activity);
        }
        return googleGame;
    }

    /**
     * The provider's answer (code, message, bundle of strings) as the SDK listener's result.
     */
    @Nullable
    public static NPAuthListener toAuthListener(@Nullable NPListener listener) {
        // A null listener yields a null adapter rather than a no-op one.
        return listener == null ? null : (errorCode, message, bundle) -> listener.onResult(toResult(errorCode, message, bundle));
    }

    private static NXPGameCenterResult toResult(int errorCode, String message, @Nullable Bundle bundle) {
        NXPGameCenterResult result = new NXPGameCenterResult(errorCode, message);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Bundle.getString gives null for a value that is not a String, so such keys map
                // to null; a null bundle leaves the map empty.
                result.result.put(key, bundle.getString(key));
            }
        }
        return result;
    }
}
