package com.callalin.core_ktx.core.android

import android.content.Intent
import com.callalin.core_ktx.core.log.ToyLog
import java.util.concurrent.ConcurrentHashMap

/**
 * ActivityResult 를 처리하는 Manager 클래스.<br/>
 * ActivityResult 콜백을 static 인스턴스로 관리합니다.
 */
object NXPActivityResultManager {
    /**
     * 각 모듈로부터 등록된 ActivityResultCallback 을 담는 Map.
     */
    private val activityResultCallbacks: ConcurrentHashMap<Int, ActivityResultCallback> = ConcurrentHashMap()

    /**
     * Activity 의 onActivityResult() 콜백을 다른 모듈의 콜백으로 전달하기 위한 Callback 인터페이스.
     */
    interface ActivityResultCallback {
        /**
         * Activity 의 onActivityResult() 콜백을 다른 모듈의 콜백으로 전달하기 위한 Callback 메소드.
         *
         * @param requestCode onActivityResult 호출에 사용된 requestCode 값.
         * @param resultCode onActivityResult 호출에 사용된 resultCode 값.
         * @param data onActivityResult 호출에 사용된 Intent(data) 값.
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent)
    }

    /**
     * onActivityResult() 콜백 이벤트 처리를 위한 메소드.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // remove() makes each registration one-shot: a second result with the same requestCode
        // finds no callback, so register again before every launch.
        val callback = activityResultCallbacks.remove(requestCode)
        ToyLog.d(message = "onActivityResult(). requestCode :" + requestCode + ", callback :" + callback)
        // If nothing is registered, the result is only logged and then dropped.
        callback?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * onActivityResult() 콜백을 전달받을 각 모듈의 ActivityResultCallback 을 등록하는 메소드.
     */
    fun registerActivityResultCallback(requestCode: Int, callback: ActivityResultCallback?) {
        if (callback == null) return
        // A later registration for the same requestCode replaces the earlier one; a null callback
        // leaves any existing entry untouched.
        activityResultCallbacks[requestCode] = callback
    }
}
