/*
 * Implements all seven Application.ActivityLifecycleCallbacks methods with empty bodies, so a
 * subclass, such as the one in NXPProcessLifecycleCallbackManager, overrides only the events it
 * handles.
 */
package com.callalin.core.android

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity LifecycleCallbacks 의 Adapter 클래스.
 */
abstract class NXPActivityLifecycleCallbackAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }

    override fun onActivityStarted(activity: Activity) { }

    override fun onActivityResumed(activity: Activity) { }

    override fun onActivityPaused(activity: Activity) { }

    override fun onActivityStopped(activity: Activity) { }

    /**
     * Leaves outState untouched, so nothing extra is saved unless a subclass writes to it.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    override fun onActivityDestroyed(activity: Activity) { }
}
