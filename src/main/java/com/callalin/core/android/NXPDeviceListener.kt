package com.callalin.core.android

/**
 * Device 의 AppSetId 정보 획득 결과를 전달받기 위한 리스너 인터페이스.
 */
interface NXPDeviceListener {

    /**
     * Device 의 AppSetId 정보 획득 성공 시 호출되는 메소드.
     *
     * @param scope Device 의 AppSet Scope 값.
     * @param idValue AppSet Id 값.
     */
    fun onSuccessGetAppSetId(scope: Int, idValue: String)

    /**
     * Device 의 AppSetId 정보 획득 실패 시 호출되는 메소드.
     *
     * @param errorCode 에러 코드값.
     * @param errorMessage 에러 메시지.
     */
    fun onFailureGetAppSetId(errorCode: Int, errorMessage: String)


}
