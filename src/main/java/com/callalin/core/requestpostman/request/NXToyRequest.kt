/*
 * Callers set it up through the setters, and NXToyRequestPostman reads it again on every send. A
 * change made between the first send and a retry therefore applies to the retry.
 */
package com.callalin.core.requestpostman.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.result.NXToyResult

/**
 * NXToyRequestPostman 으로 보내는 요청의 기본 클래스.
 * 서버 종류(serverType)의 기본 URL 뒤에 addPathToHttpURL 로 더한 경로로, method 에 따라 messageBody 를 보내고
 * 응답을 resultClass 로 변환합니다.
 */
open class NXToyRequest {

    var serverType: NXPApplicationConfigInterface.ServerType = NXPApplicationConfigInterface.ServerType.Bolt

    var requestPath: String = ""
        private set

    var requestMethod: NXToyRequestMethod = NXToyRequestMethod.GET
        private set

    var requestBody: Map<String, *> = emptyMap<String, Any?>()
        private set

    /**
     * Defaults to the base result, so a request that sets no class still gets errorCode, errorText
     * and errorDetail parsed.
     */
    var requestResultClass: Class<out NXToyResult> = NXToyResult::class.java
        private set

    open val headers: MutableMap<String, String> = mutableMapOf()

    fun addPathToHttpURL(path: String) {
        // Appends instead of replacing: calling it with "/a" and then "/b" gives "/a/b".
        requestPath += path
    }

    fun setMethod(method: NXToyRequestMethod) {
        requestMethod = method
    }

    fun setMessageBody(messageBody: Map<String, *>) {
        requestBody = messageBody
    }

    fun setResultClass(resultClass: Class<out NXToyResult>) {
        requestResultClass = resultClass
    }
}
