package com.callalin.core_ktx.core.android

/**
 * Application 의 LifeCycle 이벤트를 처리하기 위한 Manager 클래스.
 */
object NXPApplicationLifeCycleManager {
}
