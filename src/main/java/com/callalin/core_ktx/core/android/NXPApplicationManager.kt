package com.callalin.core_ktx.core.android

/**
 * ToyApplication 과 AppConfig(ToyApplicationConfig) 를 관리하는 매니저 클래스
 */
object NXPApplicationManager {
}
