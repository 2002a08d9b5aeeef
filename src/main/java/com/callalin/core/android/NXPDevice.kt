package com.callalin.core.android

/**
 * Device 정보를 제공하기 위한 클래스.
 */
object NXPDevice {

    /**
     * AppSet Scope 를 나타내는 변수.
     */
    var appSetScope: Int = -1

    /**
     * AppSet Id 를 제공하기 위한 변수.<br/>
     */
    var appSetId: String? = null
        get() {
            // Reads never return null: until setAppSetIdInfo runs, this is an empty string and
            // appSetScope stays -1.
            return field ?: ""
        }

    /**
     * Device 의 AppSet Id 정보를 셋팅합니다.<br/>
     *
     * @param scope AppSet 의 Scope 값.
     * @param idValue AppSet Id 값.
     */
    fun setAppSetIdInfo(scope: Int, idValue: String) {
        this.appSetScope = scope
        this.appSetId = idValue
     }
}
