/*
 * A fun interface, so Kotlin callers can pass a lambda; meta may be null.
 */
package kr.co.callalin.npaccount.listener

/**
 * 배너 클릭 시 배너의 meta 를 받는 리스너
 */
fun interface NPBannerClickListener {
    fun onClickBanner(meta: String?)
}
