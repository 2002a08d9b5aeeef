/*
 * Subclasses override only the callbacks they need; both default to doing nothing.
 */
package com.callalin.core.android

/**
 * 앱 프로세스가 Foreground(onResume) / Background(onPause) 로 바뀔 때 알림을 받는 Observer.
 */
abstract class NXPProcessLifecycleObserver {

    open fun onResume() { }

    open fun onPause() { }
}
