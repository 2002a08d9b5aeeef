package com.callalin.datasdk.util

/**
 * Ranges: 0 success, 1004 generic, 10007-10010 network, 1501xx invalid parameters, 150210 meta
 * off, 1510xx-151210 context, storage and user state. NXPLog.toyErrorCode starts as UNKNOWN_ERROR.
 */
enum class NXDErrorUtil(val code: Int) {
    /** 요청이 성공적으로 처리됨. */
    SUCCESS(0),

    /** 알 수 없는 내부 오류가 발생함. */
    UNKNOWN_ERROR(1004),

    /** 네트워크 요청이 취소됨. 최대 재시도 횟수를 초과한 경우를 포함. */
    NETWORK_CANCELED(10007),

    /** 네트워크 요청이 시간 초과됨. */
    NETWORK_TIMEOUT(10008),

    /** 요청이 전송되지 않음. DNS 실패와 같은 네트워크 연결 오류가 발생함. */
    NETWORK_UNAVAILABLE(10009),

    /** 요청이 전송되었지만 응답이 없음. 채널 예외가 발생함. */
    NETWORK_CONNECTION_LOST(10010),

    /** SDK 상태가 유효하지 않음. 요청 파라미터가 유효하지 않아서 수행할 수 없음. */
    NXLOG_INVALID_PARAMETER(150100),

    /** 로그에 키 값의 타입이 Map에서 사용 가능한 값이 아님. */
    NXLOG_INVALID_PARAMETER_KEY_TYPE(150101),

    /** 로그의 값 정보가 유효하지 않음. */
    NXLOG_INVALID_PARAMETER_VALUE_INFO(150102),

    /** 로그를 Map으로 변환하지 못함. */
    NXLOG_INVALID_PARAMETER_CONVERT_TO_MAP(150103),

    /** 개발로그의 logType 미등록 */
    NXLOG_INVALID_PARAMETER_DEV_LOG(150104),

    /** 개발로그의 message 값이 nil */
    NXLOG_INVALID_PARAMETER_DEV_MESSAGE(150105),

    /** 스테이지 전송에서 stageCode 값이 누락 */
    NXLOG_INVALID_PARAMETER_STAGE_CODE(150106),

    /** 기획로그 logType 미등록 */
    NXLOG_INVALID_PARAMETER_CUSTOM_TYPE(150107),

    /** 메타 수집 여부가 OFF 되어 있어서 수행하지 않음. */
    NXLOG_META_OFF_SEND_LOG(150210),

    /** NXL 컨텍스트가 준비되지 않았거나 복구할 수 없음. 무조건 재시도 불가. */
    NXLOG_NOT_INITIALIZE(151001),

    /** 요청을 enqueue에 실패했음. 잠깐 뒤에 재시도 필요. */
    NXLOG_DB_ENQUEUE_FAILED(151110),

    /** 로그 전송을 위한 유효한 유저 아이디가 없음. */
    NXLOG_USER_NOT_LOGIN(151210);
}
