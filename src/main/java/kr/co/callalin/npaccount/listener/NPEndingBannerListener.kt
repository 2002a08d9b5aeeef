/*
 * Callbacks from the ending banner: a banner click with its landInfo, a dismissal, and the exit
 * choice.
 */
package kr.co.callalin.npaccount.listener

import android.app.Activity

/**
 * 종료 배너의 클릭, 닫힘, 종료 선택을 받는 리스너
 */
interface NPEndingBannerListener {
    fun onBannerClick(activity: Activity, landInfo: String?)

    fun onDismissBanner()

    /**
     * 종료 배너에서 종료를 고르면 호출됩니다.
     */
    fun onExit(activity: Activity)
}
