/*
 * Fills in the account menu's first screen for a given login type and routes its button clicks to
 * listeners that the host supplies. initView caches the icon and description views, hides the back
 * button and wires the close button. setLoginType then sets the title and description text, the
 * icon, and either the sign-out button or the link/change-account button. Every click goes through
 * the shared onSwallowClickListener, which forwards it to the close listener or to the general
 * listener. Because setLoginType reads views cached by initView, those updates are skipped if
 * initView has not run.
 */
package com.callalin.platform.ui.auth.accountmenu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.toBoldSpannableString
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.adapter.getNameFromLoginType
import com.callalin.platform.ui.auth.accountmenu.adapter.getUserNameAsLoginTypeText
import com.callalin.platform.ui.auth.accountmenu.adapter.loginIconType
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuOnClickListener
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUILinearLayout
import com.callalin.platform.ui.util.NUILocaleManager

class NUIAccountMenuInitialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NUILinearLayout(context, attrs, defStyleAttr), NUIAccountMenuOnClickListener {

    private var loginTypeIcon: ImageView? = null
    private var accountMenuDescription: TextView? = null
    private var buttonClickListener: View.OnClickListener? = null
    private var closeButtonClickListener: View.OnClickListener? = null

    override fun initView() {
        // These two views are cached here so that setLoginType can update them; until this runs,
        // the ?. calls there do nothing.
        loginTypeIcon = findViewById(R.id.account_menu_current_login_type)
        accountMenuDescription = findViewById(R.id.account_menu_desc)

        findViewById<View?>(R.id.backBtn)?.visibility = INVISIBLE

        findViewById<View?>(R.id.closeBtn)?.setOnClickListener(onSwallowClickListener)
    }

    /**
     * The listener is stored, not attached to the layout, so it only receives clicks from the
     * sign-out and link/change-account buttons through onSwallowClickListener.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        buttonClickListener = listener
    }

    override fun setCloseButtonClickListener(listener: OnClickListener) {
        closeButtonClickListener = listener
    }

    fun setLoginType(loginType: Int) {
        // This shadows the view's own context, so every string lookup below uses the context from
        // NUILocaleManager.
        val context = NUILocaleManager.localizedContext(context)

        findViewById<TextView?>(R.id.title)?.text = context.getString(R.string.npres_account_menu_title)

        // Guests get a formatted description whose span between the first "[" and "]" is made
        // bold; Kotlin's indexOf gives -1 for a bracket that is missing.
        accountMenuDescription?.text = if (loginType == NXToyLoginType.LoginTypeGuest.value) {
            val title = context.getString(R.string.npres_account_menu_desc)
            "${String.format(
                title,
                getNameFromLoginType(
                    context,
                    loginType
                )
            )}\n${context.getString(R.string.npres_account_menu_desc_guset)}".trimIndent().run {
                toBoldSpannableString(indexOf("["), indexOf("]"))
            }
        } else {
            // For signed-in users the text comes from the session's own login type, while the
            // loginType argument still picks the icon and the branches below.
            val session = NXToySessionManager.getInstance().session
            val userName = session.displayName ?: ""
            val type = NXToyLoginType.convertIntLoginTypeToEnumLoginType(session.type)
            getUserNameAsLoginTypeText(context, type, userName).run {
                // The end index is that of the name's last character, so a text "x abc" with name
                // "abc" gives start 2 and end 4; an empty name gives start 0 and end -1.
                toBoldSpannableString(indexOf(userName), indexOf(userName) + userName.length - 1)
            }
        }

        // Only a positive resource id is applied, so any other result keeps whatever icon the
        // layout already shows.
        loginIconType(loginType).takeIf { icon ->
            icon > 0
        }?.let { icon ->
            loginTypeIcon?.setImageResource(icon)
        }

        // Each branch only makes its own button visible; the other button keeps the visibility it
        // has in the layout.
        if (NXToyCommonPreferenceController.getInstance().isAvailableGbArenaEnvironment && loginType != NXToyLoginType.LoginTypeGuest.value) {
            findViewById<Button?>(R.id.account_menu_sign_out_btn)?.let { logout ->
                logout.text = context.getString(R.string.npres_auth_arena_account_menu_logout_button_text)
                logout.visibility = VISIBLE
                logout.setOnClickListener(onSwallowClickListener)
            }
        } else {
            findViewById<Button?>(R.id.account_menu_etc_link_account_btn)?.let { linkAccount ->
                linkAccount.text = if (loginType == NXToyLoginType.LoginTypeGuest.value) {
                    context.getString(R.string.npres_account_menu_link_account_btn)
                } else {
                    context.getString(R.string.npres_account_menu_change_account_btn)
                }
                linkAccount.visibility = VISIBLE
                linkAccount.setOnClickListener(onSwallowClickListener)
            }
        }

    }

    /**
     * The id check sends the close button to closeButtonClickListener and any other view to
     * buttonClickListener; a click before the matching listener is set is dropped.
     */
    val onSwallowClickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                R.id.closeBtn -> closeButtonClickListener?.onClick(view)
                else -> buttonClickListener?.onClick(view)
            }
        }
    }
}
