package com.callalin.core.android

import android.app.Activity
import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Application 객체를 이용하지 않고, Local 로 ProcessLifecycleCallbacks 구현을 제공하기 위한 Manager 클래스.
 * 재개된 Activity 가 처음 생기면 onResume, 마지막 Activity 가 멈추면 onPause 를 Observer 에 전달합니다.
 */
object NXPProcessLifecycleCallbackManager {

    private val observers = CopyOnWriteArrayList<NXPProcessLifecycleObserver>()
    private var registeredApplication: Application? = null
    private var resumedActivityCount = 0

    private val activityLifecycleCallbacks = object : NXPActivityLifecycleCallbackAdapter() {
        override fun onActivityResumed(activity: Activity) {
            if (resumedActivityCount++ == 0) {
                observers.forEach { it.onResume() }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (resumedActivityCount > 0 && --resumedActivityCount == 0) {
                observers.forEach { it.onPause() }
            }
        }
    }

    @JvmStatic
    fun getInstance(): NXPProcessLifecycleCallbackManager = this

    /**
     * 처음 전달된 Application 에만 한 번 등록합니다.
     */
    @JvmStatic
    fun initialize(application: Application) {
        if (registeredApplication != null) return
        registeredApplication = application
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    fun addProcessLifecycleObserver(observer: NXPProcessLifecycleObserver) {
        observers.addIfAbsent(observer)
    }

    fun removeProcessLifecycleObserver(observer: NXPProcessLifecycleObserver) {
        observers.remove(observer)
    }
}
