package com.callalin.core_ktx.core.android

/**
 * Application 객체를 이용하지 않고, Local 로 Activity LifecycleCallbacks 구현을 제공하기 위한 Manager 클래스.<br/>
 */
object NXPActivityLifecycleCallbackManager {
}
