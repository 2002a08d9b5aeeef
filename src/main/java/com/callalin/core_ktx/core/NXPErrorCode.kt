package com.callalin.core_ktx.core

/**
 * NXP 내부 에러 코드.
 */
enum class NXPErrorCode(val code: Int) {

    /**
     * 성공
     */
    SUCCESS(0),

    /**
     * 알 수 없는 에러 발생.
     */
    UNKNOWN_ERROR(1004),

    /**
     * Library 를 정상적으로 설정하지 않았습니다. (NXPAdvertiserImpl.INFO)<br/>
     */
    ID_FOR_VENDOR_FAIL_INFO(9201),

    /**
     * Library 를 정상적으로 설정하지 않았습니다. (Context)<br/>
     * Context 를 설정해주지 않았거나, Application 레벨이 아닌 Activity 레벨의 Context 가 설정된 상태입니다.<br/>
     */
    ID_FOR_VENDOR_FAIL_CONTEXT(9202),

    /**
     * 일반적인 Advertising
     */
    ID_FOR_VENDOR_EXCEPTION(9203),

    /**
     * Advertising 작업의 취소
     */
    ID_FOR_VENDOR_CANCEL(9204),

    /**
     * 알 수 없는 Service
     */
    PARSE_ERR1(10001),

    /**
     * Response Data 가 정상적인 JSON 형식이 아닐 경우 (Header)
     */
    PARSE_ERR2(10002),

    /**
     * Response Data 가 정상적인 JSON 형식이 아닐 경우 (Body)
     */
    PARSE_ERR3(10003),

    /**
     * 네트워크 환경이 잘못되었습니다.
     */
    INVALID_NETWORK(10004),

    /**
     * 잘못된 인자가 포함되었습니다.
     */
    INVALID_ARGS(10005),

    /**
     * 네트워크 취소.
     */
    NETWORK_CANCELED(10007),

    /**
     * 네트워크 수행 시간 초과
     */
    NETWORK_TIMEOUT(10008),

    /**
     * 네트워크를 사용할 수 없습니다.
     */
    NETWORK_UNAVAILABLE(10009),

    /**
     * 네트워크 연결 끊김 또는 응답에 대해 Buffer 를 read 하는 과정에서 발생한 에러입니다.
     */
    NETWORK_CONNECTION_LOST(10010),

    /**
     * Toy 서버 내부 에러
     */
    TOYSERVER_INTERNAL_SERVER_ERROR(10019),

    /**
     * Codes skip numbers, so an entry's ordinal never matches its code; compare by code value, and
     * keep each code unique.
     */
    NEED_ADDITIONAL_ACTION(10024),
    GOOGLE_GET_ADVERTISING_FAILED(90618)
}
