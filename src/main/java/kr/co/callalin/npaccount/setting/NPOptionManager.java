/*
 * Keeps the game's NPOptions as JSON in the common preferences and notifies registered listeners
 * when they change. setOptions writes before it notifies, so a listener that calls getOptions
 * reads the new values. The instance is made lazily; after the finalizer clears it, getInstance
 * builds a new manager whose listener list is empty.
 */
package kr.co.callalin.npaccount.setting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.NXPFinalizer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the game's NPOptions. They are kept in the common preferences, so modules that start with
 * the application (before the game calls setOptions) read the options of the last run.
 */
public class NPOptionManager {
    private static final String KEY_OPTIONS = "NPOptions";

    private static volatile NPOptionManager instance;

    /**
     * NXPDisposalUtil finds this field by reflection under the exact name "finalizer".
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    public interface OptionChangeListener {
        void onUpdate(NPOptions options);
    }

    private final List<OptionChangeListener> optionChangeListeners = new CopyOnWriteArrayList<>();

    private NPOptionManager() {
    }

    public static NPOptionManager getInstance() {
        // The check inside the lock keeps two threads that both saw null from building two
        // managers; volatile publishes the finished object.
        if (instance == null) {
            synchronized (NPOptionManager.class) {
                if (instance == null) {
                    instance = new NPOptionManager();
                }
            }
        }
        return instance;
    }

    /**
     * The stored options, or defaults (every option off) when none were set.
     */
    @NonNull
    public NPOptions getOptions() {
        String json = NXToyCommonPreferenceController.getInstance().getString(KEY_OPTIONS);
        // An absent or empty string skips parsing, and either that case or a null parse leads to
        // defaults on the next line.
        NPOptions options = json == null || json.isEmpty() ? null : NXJsonUtil.fromObject(json, NPOptions.class);
        return options == null ? new NPOptions() : options;
    }

    /**
     * Stores the options and tells the listeners; null resets to the defaults.
     */
    public void setOptions(@Nullable NPOptions options) {
        NPOptions newOptions = options == null ? new NPOptions() : options;
        NXToyCommonPreferenceController.getInstance().setString(KEY_OPTIONS, NXJsonUtil.toJsonString(newOptions));
        // Iterates a snapshot, so a listener added during notification misses this update; a
        // listener added twice is called twice.
        for (OptionChangeListener listener : optionChangeListeners) {
            listener.onUpdate(newOptions);
        }
    }

    public void addOptionChangeListener(@NonNull OptionChangeListener listener) {
        optionChangeListeners.add(listener);
    }
}
