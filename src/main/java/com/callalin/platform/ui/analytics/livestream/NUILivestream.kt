package com.callalin.platform.ui.analytics.livestream

import android.content.Context
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.analytics.livestream.NXPLivestream
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
object NUILivestream {

    /**
     * 라이브 스트림 library initialize
     *
     * @param context context
     * @param isEnabled
     * @param countryCode
     * @param localeCode
     * @param runnable
     */
    fun initialize(
        context: Context,
        isEnabled: Boolean,
        countryCode: String,
        localeCode: String,
        runnable: Runnable
    ) {
        // All arguments are forwarded unchanged to NXPLivestream.
        NXPLivestream.initialize(context, isEnabled, countryCode, localeCode, runnable)
    }

    /**
     * 게임서버의 연결 정보를 알린다.
     *
     * @param worldID 로그인 성공 시점의 world 값
     * @param channelID 로그인 성공 시점의 channel 값
     *
     * @return NXPLivestream 응답 코드
     */
    fun notifyConnectGame(worldID: String, channelID: String): Int {
        // Returns the NXPLivestream response code as is.
        return NXPLivestream.notifyConnectGame(worldID, channelID)
    }

    /**
     * 라이브 스트림 이벤트 등록.
     *
     * @param key
     * @param listener
     */
    fun registerEvent(key: String, listener: ((eventName: String, eventBody: String) -> Unit)?) {
        // A null listener is forwarded as null. Otherwise the callback is invoked through a new
        // lambda with the same arguments.
        NXPLivestream.registerEvent(key, listener?.let {
            { eventName: String, eventBody: String ->
                it(eventName, eventBody)
            }
        })
    }

    /**
     * 라이브 스트림 sdk target 이벤트 등록.
     *
     * @param key
     * @param listener
     */
    fun registerSdkTargetEvent(key: String, listener: ((eventName: String, eventBody: String) -> Unit)?) {
        // Same forwarding as registerEvent: null stays null.
        NXPLivestream.registerSdkTargetEvent(key, listener?.let {
            { eventName: String, eventBody: String ->
                it(eventName, eventBody)
            }
        })
    }

    /**
     * 유효한 세션이 있을 때만 구독한다.
     *
     * @param body
     */
    fun subscribe(body: String) {
        // With no valid session the call is silently skipped. Unlike unsubscribe, no code is
        // returned, so callers cannot tell whether the subscription happened.
        NXToySessionManager.getInstance().validSession?.let {
            NXPLivestream.subscribe(body)
        }
    }

    /**
     * 인게임에서 sdk 로 전달을 원하는 target 이벤트를 sdk 로 전송한다.
     *
     * @param streamName
     */
    fun subscribeSdkTarget(streamName: String): Int {
        // Sends without a session check, unlike subscribe, and returns the response code.
        return NXPLivestream.subscribeSdkTarget(streamName)
    }

    /**
     * 전달받던 이벤트를 오는 것을 중단시킨다.
     *
     * @param body
     */
    fun unsubscribe(body: String): Int {
        return NXPLivestream.unsubscribe(body)
    }
}
