/*
 * Sends each log call to the registered loggers. The Plex logger is registered from the start, and
 * setupLogcatLogger adds a logcat logger only when the controller app with a matching signature is
 * installed. log captures the caller's stack frame once and hands it to every logger. parseVarargs
 * turns flat key/value arguments into a map.
 */
package com.callalin.core_ktx.core.log

import android.content.pm.PackageManager
import android.util.Base64
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.constant.NXPLogLevel
import com.callalin.core_ktx.core.log.logger.NXPLogcatLogger
import com.callalin.core_ktx.core.log.logger.NXPLogger
import com.callalin.core_ktx.core.log.logger.NXPPlexLogger
import com.callalin.core_ktx.core.log.model.NXPLogCategory
import com.callalin.core_ktx.core.log.model.NXPStackTraceInfo
import java.security.MessageDigest

object NXPLogManager {
    private val loggers = mutableMapOf<Class<out NXPLogger>, NXPLogger>(
        NXPPlexLogger::class.java to NXPPlexLogger
    )

    fun setupLogcatLogger(packageManager: PackageManager) {
        // Repeat calls do nothing once the logcat logger is registered.
        if (loggers[NXPLogcatLogger::class.java] != null) return

        if (isToyControllerAppInstalled(packageManager)) {
            loggers[NXPLogcatLogger::class.java] = NXPLogcatLogger()
        }
    }

    private fun isToyControllerAppInstalled(packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo("com.callalin.platform.mobile.toycontroller", PackageManager.GET_SIGNATURES)
                .run {
                    if (signatures.isNullOrEmpty()) false
                    else {
                        val digest = MessageDigest.getInstance("SHA-1")
                        // True when any signature's SHA-1, Base64-encoded, equals the expected
                        // value; Base64.DEFAULT ends its output with a newline, so the literal
                        // includes one.
                        signatures!!.any { signature ->
                            digest.update(signature.toByteArray())
                            val sha1 = Base64.encodeToString(digest.digest(), Base64.DEFAULT)
                            sha1 == "8bv6YOGFv0JgnF+aEwTIpKoHA3w=\n"
                        }
                    }
                }
        } catch (e: Exception) {
            ToyLog.d(message = "ToyControllerApp was not installed.")
            false
        }
    }

    internal fun parseVarargs(vararg varargMap: Any): Map<String, Any> {
        // Pairs the flat arguments: ("code", 3, "x") gives {code=3, x="null value"}; a repeated
        // key keeps its last value.
        val varargMapList = varargMap.toList().chunked(2)
        return varargMapList.associate {
            val key = it[0].toString()
            val value = if (it.size > 1) {
                it[1]
            } else {
                "null value"
            }
            key to value
        }
    }

    /**
     * Does nothing if no Plex logger is registered.
     */
    fun setSendToServer(sendToServer: Boolean) {
        (loggers[NXPPlexLogger::class.java] as NXPPlexLogger?)?.setSendToServer(sendToServer)
    }

    fun log(logLevel: NXPLogLevel, category: NXPLogCategory?, integrationTestCode: NXPIntegrationTestCode, message: String, featureMap: Map<Any, Any>?) {
        if (loggers.isEmpty()) return

        val testCode = integrationTestCode.name
        // Captured once here so that every logger reports the same caller frame.
        val stackTraceInfo = extractStackTrace()
        loggers.entries.forEach {
            it.value?.addLog(logLevel, category, testCode, message, featureMap, stackTraceInfo)
        }
    }

    private fun extractStackTrace(): NXPStackTraceInfo {
        var idx = 5
        var element = Thread.currentThread().stackTrace[idx]
        // When the frame found is ToyLog itself, as when one ToyLog overload calls another, the
        // next frame out is used.
        if (element.className == ToyLog::class.java.name) {
            idx++
            element = Thread.currentThread().stackTrace[idx]
        }
        // Only the simple class name is kept, so "a.b.Foo" gives "Foo".
        return NXPStackTraceInfo(
            className = element.className.substring(element.className.lastIndexOf(".") + 1),
            methodName = element.methodName,
            lineNumber = element.lineNumber.toString()
        )
    }
}
