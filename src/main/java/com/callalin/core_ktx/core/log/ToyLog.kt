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
     * d, and the message-only e, i and it, use the category NONE. v and dd always pass a null
     * category.
     */
    @JvmStatic
    fun d(category: NXPLogCategory = DefaultCategory.NONE, message: String, features: Map<Any, Any> = emptyMap()) {
        NXPLogManager.log(NXPLogLevel.DEBUG, category, NXPIntegrationTestCode.NotDefine, message, features)
    }

    /**
     * For callers that log a message alone; the category is NONE. The extra ToyLog frame is
     * skipped when the caller frame is looked up.
     */
    @JvmStatic
    fun d(message: String) {
        d(DefaultCategory.NONE, message)
    }

    /**
     * Only it sets an integration test code. All others pass NotDefine.
     */
    @JvmStatic
    fun it(category: NXPLogCategory, integrationTestCode: NXPIntegrationTestCode, message: String) {
        NXPLogManager.log(NXPLogLevel.DEBUG, category, integrationTestCode, message, emptyMap())
    }

    @JvmStatic
    fun v(message: String) {
        NXPLogManager.log(NXPLogLevel.VERBOSE, null, NXPIntegrationTestCode.NotDefine, message, emptyMap())
    }

    @JvmStatic
    fun dd(message: String) {
        NXPLogManager.log(NXPLogLevel.DEVELOP, null, NXPIntegrationTestCode.NotDefine, message, emptyMap())
    }

    @JvmStatic
    fun e(category: NXPLogCategory, message: String, features: Map<Any, Any> = emptyMap()) {
        NXPLogManager.log(NXPLogLevel.ERROR, category, NXPIntegrationTestCode.NotDefine, message, features)
    }

    /**
     * features are key/value pairs: e("failed", "code", 3) logs {code=3}.
     */
    @JvmStatic
    fun e(message: String, vararg features: Any) {
        e(DefaultCategory.NONE, message, HashMap<Any, Any>(NXPLogManager.parseVarargs(*features)))
    }

    @JvmStatic
    fun i(category: NXPLogCategory, message: String, features: Map<Any, Any> = emptyMap()) {
        NXPLogManager.log(NXPLogLevel.INFO, category, NXPIntegrationTestCode.NotDefine, message, features)
    }

    @JvmStatic
    fun i(message: String) {
        i(DefaultCategory.NONE, message)
    }

    @JvmStatic
    fun it(integrationTestCode: NXPIntegrationTestCode, message: String) {
        it(DefaultCategory.NONE, integrationTestCode, message)
    }

    @JvmStatic
    fun setSendToServer(sendToServer: Boolean) {
        NXPLogManager.setSendToServer(sendToServer)
    }

    /**
     * Until this is called, entries reach only the Plex logger.
     */
    @JvmStatic
    fun setupLogcatLogger(packageManager: PackageManager) {
        NXPLogManager.setupLogcatLogger(packageManager)
    }
}
