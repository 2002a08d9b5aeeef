/*
 * Banner callbacks: a click that carries the activity and landing info, a dismissal, and a failure
 * with its result.
 */
package kr.co.callalin.npaccount.listener

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult

/**
 * 배너 클릭과 닫힘을 받는 리스너
 */
interface NPBannerListener {
    /**
     * 배너를 누르면 그 배너의 랜딩 정보와 함께 호출됩니다.
     */
    fun onBannerClick(activity: Activity, landInfo: String?)

    fun onDismissBanner()

    /**
     * 배너 목록을 받지 못했거나 보일 배너가 없을 때 호출됩니다.
     */
    fun onFailed(result: NXToyResult)
}
