package com.callalin.core_ktx.core.networking.rpcs

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

/**
 * 응답 body 가 없는 요청(2xx, empty body)의 성공 응답.
 */
class NXPEmptyResponse : NXPResponse
