package com.callalin.core_ktx.core.networking.rpcs.inface

/**
 * Codes substituted for errors parsed from the gateway's nested error object.
 */
internal enum class NXPInfaceErrorCode(val code: Int) {
    Unauthorized(401), // 401
    InfaceGatewayNotReached(10404) // Infrastructure 및 네트워크 오류, 알 수 없는 응답
}
