/*
 * JvmName keeps the Java class name NXPErrorKt instead of NXPErrorKtKt. The three factories build
 * NXPError for a body that cannot be parsed, a request that never reached the server and an error
 * status without a usable body, each localizing its text with the default locale when called.
 */
@file:JvmName("NXPErrorKt")

package com.callalin.core_ktx.core.networking

import com.callalin.core_ktx.core.NXPErrorCode
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.utils.NXPNetworkUtil
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

/**
 * 응답 body 를 responseType 으로 변환하지 못한 경우의 에러 (PARSE_ERR3).
 */
fun <T> createParseError(responseType: Class<T>): NXPError {
    // The detail names only the type, e.g. "NXPInitCartResponse parse error"; the body itself is
    // not kept.
    return NXPError(
        NXPErrorCode.PARSE_ERR3.code,
        NXPNetworkUtil.convertLocalizedErrorText(Locale.getDefault().toString(), NXPErrorCode.PARSE_ERR3),
        "${responseType.simpleName} parse error"
    )
}

/**
 * 요청이 서버에 닿지 못한 경우의 에러. Timeouts, unreachable hosts and any other I/O failure each
 * get their own network code; the detail names the request and the exception.
 */
fun createConnectionError(request: NXPRequest, e: IOException): NXPError {
    // A refused connection throws ConnectException and gives NETWORK_UNAVAILABLE; another
    // SocketException, such as a reset, falls to CONNECTION_LOST.
    val errorCode = when (e) {
        is SocketTimeoutException -> NXPErrorCode.NETWORK_TIMEOUT
        is UnknownHostException, is ConnectException -> NXPErrorCode.NETWORK_UNAVAILABLE
        else -> NXPErrorCode.NETWORK_CONNECTION_LOST
    }
    return NXPError(
        errorCode.code,
        NXPNetworkUtil.convertLocalizedErrorText(Locale.getDefault().toString(), errorCode),
        "${request.javaClass.simpleName} : $e"
    )
}

/**
 * 에러 응답에 해석할 body 가 없을 때 HTTP status 를 그대로 에러 코드로 사용합니다.
 */
fun <T> getErrorCodeByHttpStatus(httpStatus: Int, responseType: Class<T>): NXPError {
    // A 503 gives errorCode 503 and detail "NXPEmptyResponse http status 503", so statuses share
    // the errorCode range with NXPErrorCode codes.
    return NXPError(
        httpStatus,
        NXPNetworkUtil.getLocaleText(Locale.getDefault().toString(), NXPNetworkUtil.ResourceId.request_failed),
        "${responseType.simpleName} http status $httpStatus"
    )
}
