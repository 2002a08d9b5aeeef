package com.callalin.core_ktx.core.networking

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

/**
 * 네트워킹 실패를 나타내는 에러 객체입니다. <br></br>
 * Result.failure 로 전달할 수 있도록 Exception 이며, 서버 에러 응답을 그대로 담는 NXPResponse 이기도 합니다.
 * Every field has a default, so the class also has the no-argument constructor Gson uses.
 */
open class NXPError(
    var errorCode: Int = 0,
    var errorText: String? = "",
    var errorDetail: String? = ""
) : Exception(), NXPResponse
