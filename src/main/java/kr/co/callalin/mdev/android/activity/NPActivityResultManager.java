/*
 * Keeps a process-wide table of one-shot callbacks keyed by request code and routes forwarded
 * activity results to them. Callers register a callback under a request code before starting an
 * activity. When a result is forwarded to onActivityResult, the matching callback is removed and
 * called once. The static finalizer clears the singleton, so the next getInstance call builds an
 * empty table; NXPDisposalUtil calls it by reflection.
 */
package kr.co.callalin.mdev.android.activity;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.platform.NXPFinalizer;

import java.util.concurrent.ConcurrentHashMap;

public class NPActivityResultManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile NPActivityResultManager instance = null;
    /**
     * Registering the same request code twice replaces the earlier callback.
     */
    private ConcurrentHashMap<Integer, ActivityResultCallback> activityResultCallbacks = new ConcurrentHashMap<>();
    /**
     * NXPDisposalUtil.disposeToyInstance reads this static field by the exact name "finalizer", so
     * renaming it breaks disposal.
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    private NPActivityResultManager() {}

    public static NPActivityResultManager getInstance() {
        if (instance == null) {
            synchronized (NPActivityResultManager.class) {
                if (instance == null) {
                    instance = new NPActivityResultManager();
                }
            }
        }

        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // remove rather than get makes each callback fire at most once; an unregistered code
        // yields null and nothing is called.
        ActivityResultCallback activityResultCallback = activityResultCallbacks.remove(requestCode);
        ToyLog.d("onActivityResult(). requestCode :" + requestCode + ", callback :" + activityResultCallback);
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void registerActivityResultCallback(int requestCode, ActivityResultCallback activityResultCallback) {
        // ConcurrentHashMap rejects null values, so a null callback is dropped here instead of
        // throwing.
        if (activityResultCallback == null)
            return;
        activityResultCallbacks.put(requestCode, activityResultCallback);
    }

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
