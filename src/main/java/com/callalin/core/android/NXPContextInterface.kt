package com.callalin.core.android

import android.content.Context

/**
 * SDK 별 내부 작업을 위해 사용할 Android Context 를 제공하는 인터페이스.<br/>
 */
interface NXPContextInterface {

    /**
     * Application Context 를 반환합니다.
     *
     * @return Application Context. 없으면 null 을 반환합니다.
     */
    val applicationContext: Context?

    /**
     * ApplicationContext 대신 사용할 BaseContext 를 반환합니다.<br/>
     *
     * @return BaseContext. 없으면 null 을 반환합니다.<br/>
     */
    val baseContext: Context?
}
