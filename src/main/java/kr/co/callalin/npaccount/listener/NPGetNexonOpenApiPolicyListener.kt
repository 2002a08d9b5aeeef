package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.policy.result.NPNexonOpenApiPolicyResult

/**
 * Open API 정책 조회 결과를 수신하기 위한 리스너
 */
interface NPGetNexonOpenApiPolicyListener {

    /**
     * 요청 결과를 전달하는 콜백
     * @param result [NPNexonOpenApiPolicyResult]
     */
    fun onResult(
        result: NPNexonOpenApiPolicyResult,
    )
}
