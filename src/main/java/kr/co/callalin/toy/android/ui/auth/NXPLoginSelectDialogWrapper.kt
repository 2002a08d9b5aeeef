/*
 * Shows the login select dialog and hands its result to a listener set earlier through
 * setResultListener. The flag passed to the dialog is read from the shared option manager on each
 * call, and each dialog gets a new login view delegate. The result is forwarded as it arrives,
 * with no log entry on the way.
 */
package kr.co.callalin.toy.android.ui.auth

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.ui.auth.loginselector.NUILoginSelectDialog
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import kr.co.callalin.npaccount.auth.NXPLoginViewDelegateImpl
import kr.co.callalin.npaccount.setting.NPOptionManager
import kr.co.callalin.toy.listener.NPListener

/**
 * 로그인 선택 Dialog 를 보여주는 Wrapper 클래스
 */
class NXPLoginSelectDialogWrapper {
    private var resultListener: NPListener? = null

    fun setResultListener(resultListener: NPListener?) {
        this.resultListener = resultListener
    }

    /**
     * 로그인 선택 Dialog 를 보여주는 함수
     *
     * @param activity Activity
     * @param useMembershipList 사용할 멤버십 목록
     * @param formerLoginType 마지막 로그인한 Login Type
     */
    fun showLoginSelectDialog(activity: Activity, useMembershipList: List<Int>, formerLoginType: Int) {
        val useNexonCI = NPOptionManager.getInstance().options.useNexonCI()

        val loginSelectDialog =
            NUILoginSelectDialog.newInstance(
                activity,
                useMembershipList,
                formerLoginType,
                useNexonCI,
                NXPLoginViewDelegateImpl(),
                object : NUILegacyListener {
                    override fun onResult(result: NXToyResult) {
                        // The listener field is read when the result arrives, not when the dialog
                        // is created. If it is null at that moment, the result is lost.
                        resultListener?.onResult(result)
                    }
                })

        loginSelectDialog.showDialog(activity, "NUILoginSelectDialog")
    }
}
