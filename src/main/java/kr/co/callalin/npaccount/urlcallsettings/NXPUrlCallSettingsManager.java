/*
 * Opens a url in a custom tab through NUICustomTabs and turns the callback's error into an
 * NXToyResult for the caller's listener; the manager holds no state beyond its eagerly made single
 * instance.
 */
package kr.co.callalin.npaccount.urlcallsettings;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.web.NUICustomTabs;

import kotlin.Unit;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Opens the URLs a service calls outside the SDK's web views, in a browser's custom tab.
 */
public class NXPUrlCallSettingsManager {
    private static final NXPUrlCallSettingsManager instance = new NXPUrlCallSettingsManager();

    private NXPUrlCallSettingsManager() {
    }

    public static NXPUrlCallSettingsManager getInstance() {
        return instance;
    }

    /**
     * The listener hears when the tab is closed, or URL_CALL_SETTINGS_CUSTOM_TAB_NOT_SUPPORTED when
     * no browser can show one.
     */
    public void showCustomTab(@NonNull Activity activity, @NonNull String url, @Nullable NPListener listener) {
        NUICustomTabs.INSTANCE.showCustomTab(activity, url, error -> {
            // With a null listener, the callback's error is dropped.
            if (listener != null) {
                listener.onResult(new NXToyResult(error.getErrorCode(), error.getErrorText(), error.getErrorDetail()));
            }
            // The callback is a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }
}
