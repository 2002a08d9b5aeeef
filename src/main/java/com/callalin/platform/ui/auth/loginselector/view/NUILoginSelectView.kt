/*
 * A login-selection panel: initView looks up the child views once, and the host then sets the
 * title, description, visibility and listeners through plain setters. The membership types given
 * to setMembershipList are only stored. They take effect when updateMembershipUI runs, which fills
 * a grid of login buttons and shows the extra LoginTypeNexonPlay list and the divider only when
 * that type is present. One shared click listener serves the login buttons, close and history. It
 * sends each click, by view id, to whichever host listener is set at that moment, so listeners may
 * be set before or after initView.
 */
package com.callalin.platform.ui.auth.loginselector.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.adapter.NUILoginViewAdapter
import com.callalin.platform.ui.auth.adapter.NUILoginWithNexonPlayViewAdapter
import com.callalin.platform.ui.auth.util.NUIGridSpacingItemDecoration
import com.callalin.platform.ui.auth.util.getOrientation
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIConstraintLayout

class NUILoginSelectView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    NUIConstraintLayout(context, attrs, defStyle) {

    /**
     * Passed by value to the membership adapter when it is created, so changing it after the first
     * updateMembershipUI does not reach the grid.
     */
    var formerLoginType : Int = NXToyLoginType.LoginTypeNotLogined.value

    /**
     * The grid adapter gets a copy made when it is first created. A later setMembershipList
     * changes only the LoginTypeNexonPlay checks, not the buttons already in the grid.
     */
    private var membershipList: List<Int> = emptyList()

    /**
     * All three host listeners start as null; a click whose listener is unset is ignored.
     */
    private var closeButtonClickListener: OnClickListener? = null
    private var loginButtonClickListener: NUILoginButtonClickListener? = null
    private var loginHistoryClickListener: OnClickListener? = null

    private var loginSelectLayout: ConstraintLayout? = null
    private var loginTitleImageView: ImageView? = null
    private var loginTitleTextView: TextView? = null
    private var loginDescriptionTextView: TextView? = null
    private var btnLoginHistory: ImageButton? = null

    fun setLoginSelectLayoutVisibility(visibility: Int) {
        loginSelectLayout?.visibility = visibility
    }

    fun setTitleImageVisibility(visibility: Int) {
        loginTitleImageView?.visibility = visibility
    }

    fun setTitleText(title: String?) {
        loginTitleTextView?.text = title
    }

    fun setTitleTextVisibility(visibility: Int) {
        loginTitleTextView?.visibility = visibility
    }

    fun setDescriptionText(description: String?) {
        loginDescriptionTextView?.text = description
    }

    fun setLoginHistoryButtonVisibility(visibility: Int) {
        btnLoginHistory?.visibility = visibility
    }

    /**
     * Clears the left constraint and pins the button to the parent's right edge. The existing
     * params are changed in place without being reassigned, and nothing happens when they are not
     * this layout's LayoutParams type.
     */
    fun setLoginHistoryButtonToRight() {
        val layoutParam = (btnLoginHistory?.layoutParams as? LayoutParams)

        layoutParam?.leftToLeft = LayoutParams.UNSET
        layoutParam?.rightToRight = LayoutParams.PARENT_ID
    }

    /**
     * Until this runs, the view fields stay null, so the setters above do nothing.
     */
    override fun initView() {
        loginSelectLayout = findViewById(R.id.loginSelectLayout)
        loginTitleImageView = findViewById(R.id.login_title_image)
        loginTitleTextView = findViewById(R.id.tvLoginTitleArea)
        loginDescriptionTextView = findViewById(R.id.tvMessageArea)

        btnLoginHistory = this.findViewById(R.id.btnLoginHistory)
        // The shared listener is attached instead of the host's, so the host listener can be
        // swapped later without touching the button.
        btnLoginHistory?.setOnClickListener(onSwallowClickListener)

        findViewById<View>(R.id.closeBtn)?.setOnClickListener(onSwallowClickListener)
    }

    fun setOnLoginButtonClickListener(loginButtonClickListener: NUILoginButtonClickListener?) {
        this.loginButtonClickListener = loginButtonClickListener
    }

    /**
     * Receives the pressed login button's tag, converted to a string.
     */
    interface NUILoginButtonClickListener {
        fun onClick(tag: String)
    }

    fun setOnCloseButtonClickListener(closeButtonClickListener: OnClickListener?) {
        this.closeButtonClickListener = closeButtonClickListener
    }

    fun setOnHistoryRequestClickListener(loginHistoryClickListener: OnClickListener?) {
        this.loginHistoryClickListener = loginHistoryClickListener
    }


    /**
     * Only stores the list; nothing on screen changes until updateMembershipUI is called.
     */
    fun setMembershipList(membershipList: List<Int>) {
        ToyLog.d("setMembershipList :" + membershipList)
        if (membershipList.isEmpty()) {
            ToyLog.d("membershipList is null")
        }
        this.membershipList = membershipList
    }

    /**
     * Orientation is read on every call, so calling it again after a configuration change
     * reapplies the column count and margins.
     */
    fun updateMembershipUI(context: Context) {
        val currentOrientation = getOrientation(context)

        findViewById<RecyclerView>(R.id.midContainer)?.let {
            // Portrait gives one column and any other orientation two, so four buttons fill four
            // rows in portrait and two rows in landscape.
            val spanCount = if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) 1 else 2
            it.layoutManager = GridLayoutManager(context, spanCount)

            ((it.layoutParams as? MarginLayoutParams))?.apply {
                topMargin =
                    it.resources.getDimensionPixelSize(R.dimen.login_selector_scroll_margin_top)
            }

            (it.adapter)?.apply {
                this.notifyDataSetChanged()
            } ?: run {

                it.adapter =
                    NUILoginViewAdapter(
                        membershipList.toMutableList(),
                        formerLoginType,
                        onSwallowClickListener,
                        NXPService.getAuthenticationEnvironment()
                    )
                it.addItemDecoration(NUIGridSpacingItemDecoration(context))
            }
        }

        findViewById<RecyclerView>(R.id.nexonPlayContainer)?.let {
            // This second list appears only when the membership list holds the LoginTypeNexonPlay
            // value; otherwise it takes no space.
            if (membershipList.contains(NXToyLoginType.LoginTypeNexonPlay.value)) {
                it.visibility = VISIBLE
                it.layoutManager = GridLayoutManager(context, 1)
                (it.adapter)?.apply {
                    this.notifyDataSetChanged()
                } ?: run {
                    it.adapter = NUILoginWithNexonPlayViewAdapter(onSwallowClickListener)
                    it.addItemDecoration(NUIGridSpacingItemDecoration(context))
                }
            } else {
                it.visibility = GONE
            }
        }

        findViewById<ConstraintLayout>(R.id.divider_layout)?.let {
            // The divider follows the same condition as the list above, so it only separates the
            // two lists when both can be shown.
            if (membershipList.contains(NXToyLoginType.LoginTypeNexonPlay.value)) {
                ((it.layoutParams as? MarginLayoutParams))?.apply {
                    topMargin =
                        it.resources.getDimensionPixelSize(R.dimen.login_selector_divider_margin)
                    bottomMargin =
                        it.resources.getDimensionPixelSize(R.dimen.login_selector_divider_margin)
                }
                it.findViewById<TextView>(R.id.or_text)?.apply{
                    this.setTextColor(resources.getColor(R.color.toy_theme_light_onPrimary))
                }

                it.visibility = VISIBLE
            } else {
                it.visibility = GONE
            }
        }
    }

    /**
     * Wires the link listener, applies the light theme color and then shows the terms line.
     */
    fun setTermsAndPrivacyPolicy(clickListener: OnClickListener?) {
        findViewById<NUITermsPrivacyPolicyView>(R.id.login_selector_terms_policy_layout)?.apply {
            setButtonClickListener(clickListener)
            setTextColor(resources.getColor(R.color.toy_theme_light_onPrimary))
            show()
        }
    }

    /**
     * Dispatches by view id to the current host listener.
     */
    private val onSwallowClickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when(view.id) {
                R.id.login_button -> {
                    // All login buttons share this id, so the tag is what tells the host which
                    // login type was chosen.
                    loginButtonClickListener?.onClick(view.tag.toString())
                }
                R.id.closeBtn -> {
                    closeButtonClickListener?.onClick(view)
                }
                R.id.btnLoginHistory -> {
                    loginHistoryClickListener?.onClick(view)
                }
                else -> {}
            }
        }
    }
}
