/*
 * Sets up the account menu screen shown for the Play Now login, with a bold "Play Now" in its
 * description and a single link-account button. initView fills in the localized texts, hides the
 * back button and routes the close and link buttons through onSwallowClickListener. It then calls
 * onConfigurationChanged to set the separator margin and the content height for the current
 * orientation. Host code can call that method again to re-apply the layout.
 */
package com.callalin.platform.ui.auth.accountmenu.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.core.extensions.toBoldSpannableString
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuOnClickListener
import com.callalin.platform.ui.auth.util.getOrientation
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUILinearLayout
import com.callalin.platform.ui.util.NUILocaleManager

class NUIAccountMenuPlayNowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NUILinearLayout(context, attrs, defStyleAttr), NUIAccountMenuOnClickListener {
    private var buttonClickListener: View.OnClickListener? = null
    private var closeButtonClickListener: View.OnClickListener? = null

    override fun initView() {
        // This shadows the view's own context, so the strings below come from NUILocaleManager's
        // locale.
        val context = NUILocaleManager.localizedContext(context)

        findViewById<View?>(R.id.backBtn)?.visibility = View.INVISIBLE

        findViewById<View?>(R.id.closeBtn)?.setOnClickListener(onSwallowClickListener)

        findViewById<TextView?>(R.id.title)?.let {
            val title = context.getString(R.string.npres_account_menu_title)
            // An empty localized title leaves the layout's existing text in place.
            if (NXStringUtil.isNotEmpty(title)) {
                it.text = title
            }
        }

        findViewById<TextView?>(R.id.account_menu_play_now_description)?.let { description ->
            String.format(
                context.getString(R.string.npres_account_menu_play_now_description),
                "Play Now"
            ).run {
                // The end index is that of the last character of "Play Now", so formatted text
                // "Tap Play Now" gives start 4 and end 11.
                description.text = this.toBoldSpannableString(
                    start = indexOf("Play Now"),
                    end = indexOf("Play Now") + "Play Now".length - 1
                )
            }
        }

        findViewById<Button?>(R.id.account_menu_playnow_change_account)?.let {
            it.text = context.getString(R.string.npres_account_menu_link_account_btn)
            it.setOnClickListener(onSwallowClickListener)
        }

        // This passes the view's own context, not the localized one, so the orientation check
        // reads the view's configuration.
        onConfigurationChanged(this.context)
    }

    fun onConfigurationChanged(context: Context) {
        findViewById<View?>(R.id.account_menu_top_separator)?.let { separator ->
            val params = separator.layoutParams as? MarginLayoutParams
            // The margin is set on the existing params object only when it is a
            // MarginLayoutParams; any other kind is left unchanged.
            params?.bottomMargin = separator.resources.getDimensionPixelSize(R.dimen.account_menu_play_now_layout_title_margin_bottom)
        }

        findViewById<LinearLayout?>(R.id.account_menu_play_now_contents_layout)?.let { contentLayout ->
            contentLayout.layoutParams?.apply {
                // Portrait lets the content wrap its height; landscape and any other orientation
                // value make it fill the parent.
                height = when (getOrientation(context)) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    else -> {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }
        }
    }

    /**
     * The stored listener is reached only through onSwallowClickListener, which currently serves
     * the change-account button.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        buttonClickListener = listener
    }

    override fun setCloseButtonClickListener(listener: OnClickListener) {
        closeButtonClickListener = listener
    }

    /**
     * The close button goes to closeButtonClickListener and every other view to
     * buttonClickListener; if the matching listener is still null, the click has no effect.
     */
    private val onSwallowClickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                R.id.closeBtn -> closeButtonClickListener?.onClick(view)
                else -> buttonClickListener?.onClick(view)
            }
        }
    }
}
