/*
 * Fans a single Android activity lifecycle registration out to a list of listeners that other code
 * can add or remove at any time. A static initializer hooks this class into
 * NXPApplicationLifeCycleManager. When that manager announces the application's creation,
 * onApplicationCreated fetches the shared instance and calls registerToApplication, which
 * registers one forwarding callback with the Application. Each event the forwarder receives is
 * logged and then passed, in list order, to every listener in activityLifecycleObserverList. The
 * forwarder reads the list at each event, so listeners added before or after registration both
 * receive later events.
 */
package com.callalin.core.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@ExcludeFromDocs
public class NXPActivityLifecycleCallbackManager {
    /**
     * Copy-on-write list, so each forwarding loop iterates a snapshot. A listener can add or
     * remove listeners, itself included, during an event without a
     * ConcurrentModificationException, and the change applies from the next event.
     */
    private final List<Application.ActivityLifecycleCallbacks> activityLifecycleObserverList = new CopyOnWriteArrayList<>();
    /**
     * The one forwarder given to the Application. It is null until registerToApplication first
     * runs with a non-null application, and its non-null state is what blocks a second
     * registration.
     */
    private Application.ActivityLifecycleCallbacks lifeCycleCallbacks;
    private static NXPActivityLifecycleCallbackManager instance;

    static {
        // Runs once, when the class is first initialized. The class must be initialized, for
        // example by a getInstance call, before NXPApplicationLifeCycleManager.onCreateApplication
        // runs, or this hook is not yet in the list when creation is announced.
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks(application -> NXPActivityLifecycleCallbackManager.onApplicationCreated(application));
    }

    private NXPActivityLifecycleCallbackManager() {

    }

    @NonNull
    public static NXPActivityLifecycleCallbackManager getInstance() {
        // The second check, made under the lock, stops two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (NXPActivityLifecycleCallbackManager.class) {
                if (instance == null) {
                    instance = new NXPActivityLifecycleCallbackManager();
                }
            }
        }
        return instance;
    }

    private static void onApplicationCreated(Application application) {
        ToyLog.dd("NXPActivityLifecycleCallbackManager." + "onApplicationCreated" + ", application:" + application);
        NXPActivityLifecycleCallbackManager.getInstance().registerToApplication(application);
    }

    /**
     * Duplicates are detected with equals through contains, so a listener added twice still
     * receives each event once.
     */
    public void addActivityLifecycleCallbacks(@NonNull Application.ActivityLifecycleCallbacks callback) {
        if (activityLifecycleObserverList.contains(callback)) {
            ToyLog.dd("Already exist. callback:" + callback);
            return;
        }
        activityLifecycleObserverList.add(callback);
    }

    public void registerToApplication(@NonNull Application application) {
        // A null application only logs and returns without creating the forwarder, so a later call
        // with a real application can still register.
        if (application == null) {
            ToyLog.d("In registerToApplication, application param is null.");
            return;
        }

        // Only the first call with a non-null application registers. Later calls only log, even
        // with a different Application object, so events are never forwarded twice by this
        // manager.
        if (lifeCycleCallbacks == null) {
            lifeCycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                    ToyLog.dd("onActivityCreated(). activity:" + activity);
                    // Iterates the snapshot in insertion order. An exception thrown by one
                    // listener propagates out of this loop, and the listeners after it get nothing
                    // for this event.
                    for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
                        callback.onActivityCreated(activity, savedInstanceState);
                    }
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    ToyLog.dd("onActivityDestroyed(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
                        callback.onActivityDestroyed(activity);
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    ToyLog.dd("onActivityPaused(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
                        callback.onActivityPaused(activity);
                    }
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    ToyLog.dd("onActivityResumed(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
                        callback.onActivityResumed(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                    ToyLog.dd("onActivitySaveInstanceState(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
                        callback.onActivitySaveInstanceState(activity, outState);
                    }
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    ToyLog.dd("onActivityStarted(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
                        callback.onActivityStarted(activity);
                    }
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    ToyLog.dd("onActivityStopped(). activity:" + activity);
                    for (Application.ActivityLifecycleCallbacks callback : activityLifecycleObserverList) {
                        callback.onActivityStopped(activity);
                    }
                }
            };

            ToyLog.dd("Register ActivityLifeCycle to application.");
            // The Application reports only events that happen after this registration; earlier
            // activity events are not replayed to the listeners.
            application.registerActivityLifecycleCallbacks(lifeCycleCallbacks);

        } else {
            ToyLog.dd("lifecycleCallback is already added.");
        }

    }

    public void removeActivityLifecycleCallbacks(@NonNull Application.ActivityLifecycleCallbacks callback) {
        // Removal matches by equals and does nothing for an unknown listener. The removed listener
        // still receives any event whose loop had already taken its snapshot.
        activityLifecycleObserverList.remove(callback);
    }

}
