/*
 * Shows the login history alert in two stages inside one inflated layout. createView reads the
 * alert type from the arguments, sets the first text and wires one click listener to all three
 * buttons. That listener either dismisses the dialog or swaps the first button group for the
 * second. newInstance is the way in, since it writes the alert type and the theme that the view
 * reads.
 */
package kr.co.callalin.toy.android.ui.auth.history

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import kr.co.callalin.npaccount.NXToyLocaleManager

/**
 * 로그인 기록 안내 Dialog
 *
 * AGREE asks whether to keep the sign-in history on this device. Confirm closes it; cancel shows
 * where the history can be agreed to later, and the leave button then closes it.
 */
class NXPLoginHistoryDialog : NUIDialogBase() {
    /**
     * Set in createView from the arguments; reading it before then throws, because a lateinit
     * property has no value until it is assigned.
     */
    private lateinit var alertType: NXPLoginHistoryAlertType

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.nxp_login_history_view, container, false)
        val localeManager = NXToyLocaleManager.getInstance(root.context)
        // A missing key falls back to AGREE; a string that names no constant makes valueOf throw
        // IllegalArgumentException.
        alertType = NXPLoginHistoryAlertType.valueOf(
            arguments?.getString(KEY_ALERT_TYPE) ?: NXPLoginHistoryAlertType.AGREE.name
        )

        val textContent = root.requireViewById<TextView>(R.id.textContent)
        val flFirst = root.requireViewById<View>(R.id.flFirst)
        val flSecond = root.requireViewById<View>(R.id.flSecond)

        // Each alert type chooses its first-page text here.
        when (alertType) {
            NXPLoginHistoryAlertType.AGREE ->
                textContent.text = localeManager.getString(R.string.npres_login_history_request_page_desc_1)
        }

        // One listener serves all three buttons and branches on the view id. Confirm and leave
        // both end the dialog; cancel only changes the page and leaves the dialog open.
        val clickListener = object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                when (view.id) {
                    R.id.btnConfirm, R.id.btnLeaveAfterCancel -> dismiss()
                    R.id.btnCancel -> {
                        // The first page gives way to the hint and the leave button.
                        textContent.text = localeManager.getString(R.string.npres_login_history_exposure_hint_message)
                        // The two button groups are swapped instead of the dialog being rebuilt,
                        // so the same text view now carries the hint.
                        flFirst.visibility = View.GONE
                        flSecond.visibility = View.VISIBLE
                    }
                }
            }
        }

        root.requireViewById<Button>(R.id.btnConfirm).apply {
            text = localeManager.getString(R.string.npres_login_history_check)
            setOnClickListener(clickListener)
        }
        root.requireViewById<Button>(R.id.btnCancel).apply {
            text = localeManager.getString(R.string.npres_cancel)
            setOnClickListener(clickListener)
        }
        root.requireViewById<Button>(R.id.btnLeaveAfterCancel).apply {
            text = localeManager.getString(R.string.npres_close)
            setOnClickListener(clickListener)
        }
        return root
    }

    companion object {
        const val TAG = "NXPLoginHistoryDialog"
        private const val KEY_ALERT_TYPE = "alertType"

        /**
         * Stores the activity's default theme and the alert type by name, because createView reads
         * the type back with valueOf.
         */
        @JvmStatic
        fun newInstance(activity: Activity, alertType: NXPLoginHistoryAlertType): NXPLoginHistoryDialog {
            return NXPLoginHistoryDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", getToyDefaultTheme(activity))
                    putString(KEY_ALERT_TYPE, alertType.name)
                }
            }
        }
    }
}
