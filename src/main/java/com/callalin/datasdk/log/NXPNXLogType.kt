package com.callalin.datasdk.log

/**
 * Each constant carries the type string written into the log; only Initialize lacks the NXLog_
 * prefix.
 */
enum class NXPNXLogType(val logType: String) {
    // init & meta
    Initialize("initialize"),
    InternalStage("NXLog_InternalStage"),
    /**
     * 수집 정책 설정의 타겟 회수에 따라 전송되는 기기 시스템 정보
     */
    SystemSnapshot("NXLog_SystemSnapshotM"),
    /**
     * SDK 정책 및 시스템 설정 정보 로그
     */
    Summary("NXLog_SdkSummary"),
    /**
     * 수집 정책 설정의 타겟 회수에 따라 전송되는 유저 인풋 로그
     */
    InputEvent("NXLog_InputEventSequenceM"),
    DeviceSenso("NXLog_DeviceSensor"),
    Exception("NXLog_Exception")
}
