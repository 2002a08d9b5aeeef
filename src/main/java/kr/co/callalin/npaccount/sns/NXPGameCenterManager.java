package kr.co.callalin.npaccount.sns;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.npaccount.auth.NXPProviderManager;
import kr.co.callalin.toy.listener.NPListener;

/**
 * The game platform (game center) connection that runs beside the sign-in provider.
 */
public class NXPGameCenterManager {
    private static final NXPGameCenterManager instance = new NXPGameCenterManager();

    private NXPGameCenterManager() {
    }

    public static NXPGameCenterManager getInstance() {
        return instance;
    }

    /**
     * Connects the game platform's provider; without one in the app the answer is UNSUPPORTED.
     */
    public void connect(@NonNull Activity activity, @NonNull NPListener listener) {
        NPAuthPlugin provider = NXPProviderManager.getInstance().getProvider(NXToyLoginType.LoginTypeGameCenter.getValue());
        if (provider == null) {
            listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "game center is not supported"));
            return;
        }
        provider.login(activity, (errorCode, message, bundle) -> listener.onResult(new NXToyResult(errorCode, message)));
    }
}
