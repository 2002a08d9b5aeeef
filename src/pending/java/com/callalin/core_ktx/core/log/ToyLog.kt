package com.callalin.core_ktx.core.log

import android.content.pm.PackageManager
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.constant.NXPLogLevel
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.log.model.NXPLogCategory

/**
 * Each call forwards to NXPLogManager with a fixed level. Wrapping these calls in another helper
 * changes which caller frame gets reported.
 */
object ToyLog {

    /**
     * Only d lets the category default to NONE. v and dd always pass a null category.
     */
    fun d(category: NXPLogCategory = DefaultCategory.NONE, message: String, features: Map<Any, Any> = emptyMap()) {
        NXPLogManager.log(NXPLogLevel.DEBUG, category, NXPIntegrationTestCode.NotDefine, message, features)
    }

    /**
     * Only this method sets an integration test code. All others pass NotDefine.
     */
    fun it(category: NXPLogCategory, integrationTestCode: NXPIntegrationTestCode, message: String) {
        NXPLogManager.log(NXPLogLevel.DEBUG, category, integrationTestCode, message, emptyMap())
    }

    fun v(message: String) {
        NXPLogManager.log(NXPLogLevel.VERBOSE, null, NXPIntegrationTestCode.NotDefine, message, emptyMap())
    }

    fun dd(message: String) {
        NXPLogManager.log(NXPLogLevel.DEVELOP, null, NXPIntegrationTestCode.NotDefine, message, emptyMap())
    }

    fun e(category: NXPLogCategory, message: String, features: Map<Any, Any> = emptyMap()) {
        NXPLogManager.log(NXPLogLevel.ERROR, category, NXPIntegrationTestCode.NotDefine, message, features)
    }

    fun i(category: NXPLogCategory, message: String, features: Map<Any, Any> = emptyMap()) {
        NXPLogManager.log(NXPLogLevel.INFO, category, NXPIntegrationTestCode.NotDefine, message, features)
    }

    fun setSendToServer(sendToServer: Boolean) {
        NXPLogManager.setSendToServer(sendToServer)
    }

    /**
     * Until this is called, entries reach only the Plex logger.
     */
    fun setupLogcatLogger(packageManager: PackageManager) {
        NXPLogManager.setupLogcatLogger(packageManager)
    }
}
