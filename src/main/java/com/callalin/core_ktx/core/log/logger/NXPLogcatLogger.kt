/*
 * Builds one text entry per call and writes it to Logcat from a background coroutine. addLog joins
 * the optional test code, the message, the feature map as JSON and the stack trace info into one
 * string. It then sends the string over a channel to a loop started in init on
 * Dispatchers.Default. That loop writes each entry in chunks under one tag, at a Logcat priority
 * chosen from the entry's level. Entries reach Logcat in the order they were sent.
 */
package com.callalin.core_ktx.core.log.logger

import android.util.Log

import com.callalin.core_ktx.core.log.constant.NXPLogLevel
import com.callalin.core_ktx.core.log.model.NXPLogCategory
import com.callalin.core_ktx.core.log.model.NXPStackTraceInfo
import com.callalin.core_ktx.core.log.model.NXPToyLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class NXPLogcatLogger : NXPLogger() {
    private val LOG_CHUNK_SIZE = 2048
    private val TOY_LOG_TAG = "[ToyLog]"
    private val CONTINUE_DELIMITER = "!CONTINUE!"
    /**
     * The channel has no buffer, so each send waits until the loop in init takes the entry.
     */
    private val channel = Channel<NXPToyLog>()

    init {
        CoroutineScope(Dispatchers.Default).launch {
            for (log in channel) {

                val logEnd = log.log.length

                // Logcat truncates long lines, so the log is written in chunks
                for (i in 0 until logEnd step LOG_CHUNK_SIZE) {
                    val start = i
                    // A 5000-character log gives chunks 0–2048, 2048–4096 and 4096–5000.
                    val end = minOf(logEnd, LOG_CHUNK_SIZE + start)

                    var chunk = log.log.substring(start, end)
                    // Each chunk after the first gets the delimiter prefix, marking it as a
                    // continuation of the chunk before.
                    if (start > 0) {
                        chunk = CONTINUE_DELIMITER + chunk
                    }
                    when(log.logLevel) {
                        NXPLogLevel.VERBOSE -> Log.v(TOY_LOG_TAG, chunk)
                        NXPLogLevel.DEBUG -> Log.d(TOY_LOG_TAG, chunk)
                        NXPLogLevel.ERROR -> Log.e(TOY_LOG_TAG, chunk)
                        NXPLogLevel.INFO -> Log.i(TOY_LOG_TAG, chunk)
                        // DEVELOP has no priority of its own and is written at debug priority,
                        // like DEBUG.
                        NXPLogLevel.DEVELOP -> Log.d(TOY_LOG_TAG, chunk)
                    }
                }
            }
        }
    }

    override fun addLog(
        logLevel: NXPLogLevel,
        category: NXPLogCategory?,
        integrationTestCode: String?,
        message: String?,
        featureMap: Map<Any, Any?>?,
        stackTraceInfo: NXPStackTraceInfo
    ) {
        // A null or empty message logs nothing, even if a feature map or stack info is given.
        if (message.isNullOrEmpty()) {
            return
        }

        var log = ""
        log += when {
            // An empty test code leaves only a leading space; otherwise the code is wrapped in
            // angle brackets.
            integrationTestCode?.isEmpty() == true -> " "
            else -> "<$integrationTestCode> "
        }

        log += "$message "

        if (!featureMap.isNullOrEmpty()) {
            log += featureMap.toPrettyJsonString()
        }

        log += stackTraceInfo

        // Blocks the calling thread until the consumer loop receives the entry.
        runBlocking {
            channel.send(NXPToyLog(logLevel, log))
        }
    }
}
