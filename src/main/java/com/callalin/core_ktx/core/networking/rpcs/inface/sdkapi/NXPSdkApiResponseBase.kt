package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi

import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceResponseBase

/**
 * 네트워킹 결과 응답 데이터를 정의하는 베이스 클래스입니다. <br></br>
 * 내부에 ErrorCode, ErrorText, ErrorDetail 필드를 포함합니다.
 */
abstract class NXPSdkApiResponseBase : NXPInfaceResponseBase() {
    /**
     * Outside code can only read these fields. They start as 0 and empty strings.
     */
    var errorCode: Int = 0
        private set
    val errorText: String = ""
    val errorDetail: String = ""
}
