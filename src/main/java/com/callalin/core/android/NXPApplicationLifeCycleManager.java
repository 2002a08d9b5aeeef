/*
 * Keeps a list of listeners for the application's creation and calls each one, in the order added,
 * when onCreateApplication is given the Application. NXPActivityLifecycleCallbackManager adds
 * itself here from its static initializer. A listener hears only about creations announced after
 * it was added; nothing is replayed to a late listener.
 */
package com.callalin.core.android;

import android.app.Application;

import androidx.annotation.NonNull;

import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

import java.util.ArrayList;
import java.util.List;

@ExcludeFromDocs
public class NXPApplicationLifeCycleManager {
    // Lazy initialization
    public static class Singleton {
        private static final NXPApplicationLifeCycleManager instance = new NXPApplicationLifeCycleManager();

        private Singleton() {}
    }
    @NonNull
    public static NXPApplicationLifeCycleManager getInstance() {
        return Singleton.instance;
    }

    public interface ApplicationLifecycleCallbacks {
        void onCreate(Application application);
    }

    private List<ApplicationLifecycleCallbacks> callbacks = new ArrayList<>();

    private NXPApplicationLifeCycleManager(){

    }

    public void addApplicationLifecycleCallbacks(@NonNull ApplicationLifecycleCallbacks callback) {
        // Duplicates are ignored by equals, so each listener runs once per onCreateApplication
        // call.
        if (callbacks.contains(callback)) {
            return;
        }

        callbacks.add(callback);
    }

    public void onCreateApplication(Application application) {
        // Iterates a copy, so a listener may add or remove listeners inside onCreate without a
        // ConcurrentModificationException. Such changes affect only later calls.
        ArrayList<ApplicationLifecycleCallbacks> notifyCallbacks = new ArrayList<>(callbacks);

        for (ApplicationLifecycleCallbacks callback : notifyCallbacks) {
            ToyLog.dd("onCreateApplication(). Callback class name : " + callback.getClass().getName());
            callback.onCreate(application);
        }
        notifyCallbacks.clear();
    }

    public void removeApplicationLifeCycleCallbacks(@NonNull ApplicationLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

}
