package com.callalin.platform.ui.analytics.eventkeys.core

import android.content.Context
import android.content.Intent

/**
 * Contract for each analytics vendor. Only the two tracking functions are abstract; the rest
 * default to no-ops, so a provider overrides just what its vendor needs.
 */
internal interface NUIEventKey {
    /**
     * @brief MCT 연동 키 초기화 함수
     * @param applicationContext application context
     */
    fun initializeEventKeys(applicationContext: Context) {}

    /**
     * @brief 유저 식별키 설정
     */
    fun setUserID(applicationContext: Context, userID: String) {}

    /**
     * @brief 이벤트 트래킹 함수
     */
    fun trackingEvent(applicationContext: Context, eventTitle: String, parameters: Map<String, Any>)

    /**
     * @brief 결제이벤트 트래킹 함수
     */
    fun trackingPurchase(applicationContext: Context, eventKey: String, parameters: Map<String, Any>)

    /**
     * @brief Application 진입점을 처리하는 함수
     */
    fun deepLink(applicationContext: Context, intent: Intent?) {}

    /**
     * @brief 디버깅 모드 설정을 처리하는 함수
     */
    fun setDebugMode(applicationContext: Context, debugMode: Boolean) {}
}
