package com.callalin.core.android

import android.app.Application
import android.content.Context
import com.callalin.core.preference.NXPToyApplicationPreferences
import com.callalin.core.preference.NXToyCommonPreferenceController

/**
 * ToyApplication 과 AppConfig(ToyApplicationConfig) 를 관리하는 매니저 클래스
 */
object NXPApplicationManager : NXPContextInterface {

    /**
     * onCreate 로 전달받은 Application. onCreate 전에는 null 입니다.
     */
    var application: Application? = null
        private set

    override val applicationContext: Context?
        get() = application?.applicationContext

    override val baseContext: Context?
        get() = application?.baseContext

    @JvmStatic
    fun getInstance(): NXPApplicationManager = this

    /**
     * Application 생성 시 호출합니다. 설정 저장소와 AppConfig 를 준비한 뒤 등록된 Application LifeCycle 콜백에 알립니다.
     */
    fun onCreate(application: Application) {
        this.application = application
        NXPToyApplicationPreferences.getInstance().initialize(application)
        NXToyCommonPreferenceController.getInstance().initialize(application)
        NXPApplicationConfigManager.getInstance().initialize(this)
        NXPApplicationLifeCycleManager.getInstance().onCreateApplication(application)
    }
}
