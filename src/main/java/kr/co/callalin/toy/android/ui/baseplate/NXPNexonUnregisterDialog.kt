/*
 * Confirms and carries out removing the signed-in user from the service. newInstance stores the
 * title and the masked email shown in the view. The confirm button calls
 * NXToyAuthManager.unregisterService, whose result goes to handleUnregisterResult. That handler
 * and the close button both end at the result listener, which setResultListener supplies and which
 * may be absent.
 */
package kr.co.callalin.toy.android.ui.baseplate

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager
import kr.co.callalin.npaccount.NXToyLocaleManager
import kr.co.callalin.npaccount.auth.NXToyAuthManager

/**
 * 탈퇴 Dialog (base plate 의 KRPCAccountDeletion recipe)
 *
 * Shows the signed-in account (masked email) and, on confirm, removes the user from the service.
 * The result listener gets the result of a successful removal, or null when the user closes the
 * dialog.
 */
class NXPNexonUnregisterDialog : NUIDialogBase() {

    /**
     * Optional; when it is unset, both a removal and a close dismiss the dialog without telling
     * anyone.
     */
    private var resultListener: ((NXToyResult?) -> Unit)? = null

    fun setResultListener(listener: (NXToyResult?) -> Unit) {
        resultListener = listener
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.nxp_nexon_unregister_dialog, container, false)
        val localeManager = NXToyLocaleManager.getInstance(root.context)
        root.requireViewById<TextView>(R.id.baseplateTitle).text = arguments.getString(KEY_TITLE)
        root.requireViewById<TextView>(R.id.unregisterAccount).text = arguments.getString(KEY_MASKED_EMAIL_ID)
        root.requireViewById<TextView>(R.id.unregisterMessage).text = localeManager.getString(R.string.npres_baseplate_unregister_message)

        root.requireViewById<View>(R.id.baseplateClose).setOnClickListener(object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                dismiss()
                // Dismisses first, then passes null, which tells the listener the user left
                // without removing the account.
                resultListener?.invoke(null)
            }
        })
        root.requireViewById<Button>(R.id.unregisterConfirm).apply {
            text = localeManager.getString(R.string.npres_baseplate_unregister_button)
            setOnClickListener(object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    // The host activity is taken at click time and handed to the result handler,
                    // which shows its alert on that activity.
                    val activity = activity
                    // The dialog and the activity are passed explicitly to the static handler
                    // rather than read inside it.
                    NXToyAuthManager.getInstance().unregisterService { result -> handleUnregisterResult(this@NXPNexonUnregisterDialog, activity, result) }
                }
            })
        }
        return root
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_LOGIN_TYPE = "loginType"
        private const val KEY_MASKED_EMAIL_ID = "maskedEmailId"

        @JvmStatic
        fun newInstance(activity: Activity, title: String, loginType: Int, maskedEmailId: String): NXPNexonUnregisterDialog {
            return NXPNexonUnregisterDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", getToyDefaultTheme(activity))
                    putString(KEY_TITLE, title)
                    putInt(KEY_LOGIN_TYPE, loginType)
                    putString(KEY_MASKED_EMAIL_ID, maskedEmailId)
                }
            }
        }

        /**
         * A removed user closes the dialog and reaches the result listener; a failure is shown in
         * an alert and the dialog stays open.
         */
        @JvmStatic
        fun handleUnregisterResult(dialog: NXPNexonUnregisterDialog, activity: Activity, result: NXToyResult) {
            // All view work runs on the activity's UI thread, whichever thread delivers the
            // result.
            activity.runOnUiThread {
                // Only SUCCESS counts as a removal; any other code keeps the dialog and its
                // confirm button open for another try.
                if (result.errorCode == NXToyErrorCode.SUCCESS.code) {
                    dialog.dismiss()
                    dialog.resultListener?.invoke(result)
                } else {
                    NUIAlertDialog(activity).apply {
                        setMessage(result.errorText)
                        // The button's label comes from a localized context of the activity, and
                        // the null listener attaches no action of its own to the button.
                        setPositiveButton(NUILocaleManager.localizedContext(activity).getString(R.string.confirm), null)
                    }.show()
                }
            }
        }
    }
}
