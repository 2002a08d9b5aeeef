package com.callalin.core_ktx.core.android

/**
 * ToyApplicationConfig 클래스를 사용하지 않을 경우 사용하는 기본 NXPApplicationConfig 구현 클래스.
 */
open class NXPDefaultApplicationConfig(contextInterface: NXPContextInterface) : NXPApplicationConfig(contextInterface)
