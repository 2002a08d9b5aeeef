/*
 * Shows account data handed in by the caller. newInstance writes the title, login type, display
 * name and user code to the arguments, and createView reads them back into the inflated views.
 * Nothing is fetched: the dialog shows only what it was given, and the close view dismisses it.
 */
package kr.co.callalin.toy.android.ui.baseplate

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import kr.co.callalin.npaccount.NXToyLocaleManager

/**
 * 내 계정 정보 Dialog (base plate 의 Account recipe)
 *
 * Shows the signed-in user's login type, display name and user code (npaCode).
 */
class NPUserInfoDialog : NUIDialogBase() {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.np_user_info_dialog, container, false)
        val localeManager = NXToyLocaleManager.getInstance(root.context)
        val args = arguments

        root.requireViewById<TextView>(R.id.baseplateTitle).text = args.getString(KEY_TITLE)
        // The int login type is turned into its enum and shown by name with a leading "LoginType"
        // removed: a constant named LoginTypeFoo shows as Foo, and a name without that prefix
        // shows whole.
        root.requireViewById<TextView>(R.id.userInfoLoginType).text =
            NXToyLoginType.convertIntLoginTypeToEnumLoginType(args.getInt(KEY_LOGIN_TYPE)).name.removePrefix("LoginType")
        root.requireViewById<TextView>(R.id.userInfoDisplayName).text = args.getString(KEY_DISPLAY_NAME)
        // The localized label and the code are joined by one space, so the code 1234 shows as the
        // label, a space, then 1234.
        root.requireViewById<TextView>(R.id.userInfoNpaCode).text =
            localeManager.getString(R.string.npres_baseplate_user_code) + " " + args.getString(KEY_NPA_CODE)
        root.requireViewById<View>(R.id.baseplateClose).setOnClickListener(object : NUIClickListener() {
            override fun onSwallowClick(view: View) {
                dismiss()
            }
        })
        return root
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_LOGIN_TYPE = "loginType"
        private const val KEY_DISPLAY_NAME = "displayName"
        private const val KEY_NPA_CODE = "npaCode"

        @JvmStatic
        fun newInstance(activity: Activity, title: String, loginType: Int, displayName: String, npaCode: String): NPUserInfoDialog {
            return NPUserInfoDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", getToyDefaultTheme(activity))
                    putString(KEY_TITLE, title)
                    putInt(KEY_LOGIN_TYPE, loginType)
                    putString(KEY_DISPLAY_NAME, displayName)
                    putString(KEY_NPA_CODE, npaCode)
                }
            }
        }
    }
}
