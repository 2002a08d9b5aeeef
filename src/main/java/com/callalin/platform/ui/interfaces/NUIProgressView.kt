package com.callalin.platform.ui.interfaces

import android.view.View

/**
 * View 를 상속받은 객체의 Progress를 처리하는 Interface Default 구현입니다.<br></br>
 *
 *
 */
interface NUIProgressView<T : View> : NUIProgress {

    /**
     * The view whose visibility the default show and hide methods below toggle.
     */
    val progressView: T

    /**
     * Progress View 를 표시합니다.
     */
    override fun showProgress() {
        progressView.visibility = View.VISIBLE
    }

    /**
     * Progress View 를 숨깁니다.
     */
    override fun hideProgress() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        progressView.visibility = View.GONE
    }

    /**
     * @return true if view is visible, false otherwise
     */
    override fun isShowingProgress(): Boolean = progressView.isShown

}
