package com.callalin.core_ktx.core.log.logger

import android.os.Bundle
import com.callalin.core_ktx.core.log.constant.NXPLogLevel
import com.callalin.core_ktx.core.log.model.NXPLogCategory
import com.callalin.core_ktx.core.log.model.NXPStackTraceInfo
import com.callalin.core_ktx.core.log.model.NXPToyLog
import com.callalin.core_ktx.core.extensions.containsEmail
import com.callalin.core_ktx.core.extensions.getMaskedEmail
import com.callalin.core_ktx.core.networking.rpcs.NXPEmptyResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestManager
import com.callalin.core_ktx.core.networking.rpcs.log.NXPPlexLoggingRequest
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.log.ToyLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import kotlin.reflect.KProperty1
import kotlin.reflect.KVisibility
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

// 멤버 이름을 키로, 멤버 호출 결과를 값으로 하는 Map 생성
inline fun <reified T : Any> T.asMap(): Map<String, Any?> {
    val props = this::class.members.filter { it is KProperty1<*, *> && it.visibility == KVisibility.PUBLIC }.associateBy { it.name }
    return props.keys.associateWith { props[it]?.call(this) }
}

/**
 * Shared by every schedule, so actions started by scheduleCoroutineAtFixedRate never run
 * concurrently, even across different scopes.
 */
val mutex = Mutex()

internal fun maskPersonalDataInObject(sourceObjects: Any?): Any? {
    if (sourceObjects == null) return sourceObjects
    return when {
        sourceObjects.javaClass.isPrimitive -> sourceObjects // 기본 타입은 변환하지 않음
        sourceObjects is Byte -> sourceObjects
        sourceObjects is Short -> sourceObjects
        sourceObjects is Int -> sourceObjects
        sourceObjects is Long -> sourceObjects
        sourceObjects is Float -> sourceObjects
        sourceObjects is Double -> sourceObjects
        sourceObjects is Char -> sourceObjects
        sourceObjects is Boolean -> sourceObjects
        sourceObjects is Void -> sourceObjects // Void 타입도 변환하지 않음 (거의 발생하지 않지만 예외 처리)
        sourceObjects is String -> {
            if (sourceObjects.containsEmail()) {
                sourceObjects.getMaskedEmail()
            } else sourceObjects
        }

        // Members become map keys, so a sensitive property name is hidden just like a sensitive
        // map key.
        sourceObjects::class.isData -> { // data class인 경우
            maskPersonalDataInObject(sourceObjects.asMap())
        }

        sourceObjects is Bundle -> { // 번들 객체를 Map으로 변환
            val kp = sourceObjects.keySet()
            val map = kp.associateWith {
                // Null entries are kept as the string "null".
                sourceObjects.get(it) ?: "null"
            }
            maskPersonalDataInObject(map)
        }

        sourceObjects is List<*> -> { // 리스트는 각 요소를 재귀적으로 처리
            sourceObjects.map { maskPersonalDataInObject(it) }
        }

        sourceObjects is Map<*, *> -> {
            val preDefinedSensitiveKeysReverse = arrayOf(
                "pw",
                "password",
                "pass_word",
                "passwd",
                "token",
                "thirdPartyToken",
                "accessToken",
                "key_accessToken",
                "nptoken",
                "access_Token",
                "PhoneNumber",
                "Phone_Number"
            )

            val maskedMap = LinkedHashMap<Any, Any>()
            for (key in sourceObjects.keys) {
                // Null keys are dropped from the result.
                if (key == null) continue
                // Exact case-insensitive match on String keys only; the value is replaced without
                // being inspected.
                if (key is String && preDefinedSensitiveKeysReverse.any { key.equals(it, ignoreCase = true) }) {
                    maskedMap[key] = "hidden"
                    continue
                }
                // Null values become "null" because the result map holds no nulls.
                maskedMap[key] = maskPersonalDataInObject(sourceObjects[key]) ?: "null"
            }
            maskedMap
        }

        else -> {
            // 그 외 타입은 문자열로 변환
            sourceObjects.toString()
        }
    }
}

fun scheduleCoroutineAtFixedRate(
    scope: CoroutineScope,
    period: Duration,
    initialDelay: Duration = Duration.ZERO,
    action: RunnableCoroutine
) {
    scope.launch {
        delay(initialDelay)
        do {
            // Each run is launched separately, so a slow action does not shift the next tick;
            // overlapping runs wait on the mutex instead. A run that throws ends that run only:
            // as a child of this loop it would otherwise cancel the schedule for good.
            launch {
                mutex.withLock {
                    try {
                        action.run()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        ToyLog.d("scheduled run failed: $e")
                    }
                }
            }
            delay(period)
        } while (period != Duration.ZERO)
    }
}

internal fun <K, V> HashMap<K, V>.toJsonString(): String {
    return JSONObject(this as Map<*, *>).toString()
}

/**
 * Keeps entries for the Plex log server while sending is switched on (off until the server's
 * setting arrives through setSendToServer). Each entry is one JSON line with personal data masked.
 * Entries without a category (v, dd) are for logcat only.
 */
object NXPPlexLogger : NXPLogger() {
    @Volatile
    private var sendToServer = false

    /**
     * Entries waiting to be sent, oldest first.
     */
    internal val pendingLogs = mutableListOf<NXPToyLog>()

    private val requestManager = NXPInfaceRequestManager()

    /**
     * Every 5 seconds the queued entries are sent oldest first, one request each, until one fails;
     * the entries the server accepted leave the queue.
     */
    init {
        scheduleCoroutineAtFixedRate(CoroutineScope(Dispatchers.IO), 5.seconds, action = object : RunnableCoroutine {
            override suspend fun run() {
                val requests = synchronized(pendingLogs) { pendingLogs.map { NXPPlexLoggingRequest(it) } }
                for (request in requests) {
                    request.requestValues = NXPJsonUtil.fromJsonString(request.toyLog.log)!!.asMap()
                    request.isSentLog = requestManager.execute(request, NXPEmptyResponse::class.java).isSuccess
                    if (!request.isSentLog) break
                }
                synchronized(pendingLogs) { requests.filter { it.isSentLog }.forEach { pendingLogs.remove(it.toyLog) } }
            }
        })
    }

    fun setSendToServer(sendToServer: Boolean) {
        this.sendToServer = sendToServer
    }

    override fun addLog(
        logLevel: NXPLogLevel,
        category: NXPLogCategory?,
        integrationTestCode: String?,
        message: String?,
        featureMap: Map<Any, Any?>?,
        stackTraceInfo: NXPStackTraceInfo
    ) {
        if (!sendToServer || category == null) return

        val log = hashMapOf<String, Any?>(
            "logLevel" to logLevel.name,
            "major" to category.major,
            "sub" to category.sub,
            "integrationTestCode" to (integrationTestCode ?: ""),
            "message" to (maskPersonalDataInObject(message) ?: ""),
            "features" to (maskPersonalDataInObject(featureMap ?: emptyMap<Any, Any?>()) ?: emptyMap<Any, Any>()),
            "className" to stackTraceInfo.className,
            "methodName" to stackTraceInfo.methodName,
            "lineNumber" to stackTraceInfo.lineNumber,
            "timestamp" to System.currentTimeMillis()
        ).toJsonString()
        synchronized(pendingLogs) {
            pendingLogs.add(NXPToyLog(logLevel, log))
        }
    }
}
