package com.callalin.core_ktx.core.android

/**
 * Application 객체를 대체하기 위한 클래스.
 */
abstract class NXPApplicationConfig(@Transient val contextInterface: NXPContextInterface) : NXPApplicationConfigInterface
