/*
 * Shows the account menu dialog and passes its result on to a listener that the caller supplies.
 * The caller sets the listener with setResultListener, then calls showAccountMenuDialog. The
 * dialog is built from the given activity, membership list and former login type, plus a flag read
 * from the shared option manager. When the dialog reports a result, it is logged as an integration
 * test event and forwarded unchanged.
 */
package kr.co.callalin.toy.android.ui.auth

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import kr.co.callalin.npaccount.auth.NXPLoginViewDelegateImpl
import kr.co.callalin.npaccount.setting.NPOptionManager
import kr.co.callalin.toy.listener.NPListener

/**
 * 계정 메뉴 Dialog 를 보여주는 Wrapper 클래스
 */
class NXPAccountMenuDialogWrapper {
    /**
     * This listener is read only when the dialog reports its result, so replacing it before then
     * changes who receives that result. If it is null, the result is dropped after it has been
     * logged.
     */
    private var resultListener: NPListener? = null

    fun setResultListener(resultListener: NPListener?) {
        this.resultListener = resultListener
    }

    /**
     * 계정 메뉴 Dialog 를 보여주는 함수
     *
     * @param activity Activity
     * @param useMembershipList 사용할 멤버십 목록
     * @param formerLoginType 마지막 로그인한 Login Type
     */
    fun showAccountMenuDialog(
        activity: Activity,
        useMembershipList: List<Int>,
        formerLoginType: Int
    ) {
        // The flag is read again on each call, so an option change between calls takes effect on
        // the next dialog that is shown.
        val useIntegratedView = NPOptionManager.getInstance().options.useNexonCI()

        val dialog =
            NUIAccountMenuDialog.newInstance(
                activity,
                useMembershipList,
                formerLoginType,
                useIntegratedView,
                NXPLoginViewDelegateImpl(),
                object : NUILegacyListener {
                    override fun onResult(result: NXToyResult) {
                        // The log entry is written before forwarding, so it appears even when no
                        // listener is set.
                        ToyLog.it(
                            Authentication.SHOW_ACCOUNT_MENU,
                            NXPIntegrationTestCode.ChangeAccount,
                            "changeAccount completed"
                        )
                        resultListener?.onResult(result)
                    }
                })

        dialog.showDialog(activity, "NUIAccountMenuDialog")
    }
}
