/*
 * Shows the account-change screen: a header with back, close and login-history buttons, a grid of
 * sign-in options, and an optional second single-column list with a divider above it. Every click,
 * whether from a header button or from an item inside either adapter, goes through one shared
 * listener that routes it by view id to the close, history or general listener set from outside.
 * Callers must call setMembershipList before updateMembershipUI, because the list is lateinit and
 * both lists and the divider read it. formerLoginType should also be set first, since it reaches
 * the grid adapter only when that adapter is created.
 */
package com.callalin.platform.ui.auth.accountmenu.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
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
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuOnClickListener
import com.callalin.platform.ui.auth.adapter.NUILoginViewAdapter
import com.callalin.platform.ui.auth.adapter.NUILoginWithNexonPlayViewAdapter
import com.callalin.platform.ui.auth.loginselector.view.NUITermsPrivacyPolicyView
import com.callalin.platform.ui.auth.util.NUIGridSpacingItemDecoration
import com.callalin.platform.ui.auth.util.getOrientation
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIConstraintLayout
import com.callalin.platform.ui.util.NUIColorSystem
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.getCurrentColorSystem

/**
 * 멤버십 변경 View
 */
class NUIAccountMenuChangeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NUIConstraintLayout(context, attrs, defStyleAttr), NUIAccountMenuOnClickListener {

    /**
     * Login type in use before the change. It is read only when updateMembershipUI first creates
     * the grid adapter, so setting it later does not affect an adapter that already exists.
     */
    var formerLoginType: Int = NXToyLoginType.LoginTypeNotLogined.value

    private var loginTitleImageView: ImageView? = null
    private var accountMenuLinkAccountDesc: TextView? = null
    /**
     * Assigned only through setMembershipList; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var membershipList: List<Int>
    private var closeButtonClickListener: View.OnClickListener? = null
    private var buttonClickListener: View.OnClickListener? = null
    private var btnLoginHistory: ImageButton? = null
    private var loginHistoryClickListener: View.OnClickListener? = null

    override fun initView() {
        loginTitleImageView = findViewById(R.id.account_menu_selector_title_image)
        accountMenuLinkAccountDesc = findViewById(R.id.account_menu_link_account_desc)
        findViewById<View>(R.id.backBtn)?.setOnClickListener(onSwallowClickListener)
        findViewById<View>(R.id.closeBtn)?.setOnClickListener(onSwallowClickListener)
        btnLoginHistory = findViewById<ImageButton>(R.id.btnLoginHistory)?.apply {
            setOnClickListener(onSwallowClickListener)
        }
    }

    fun setTermsAndPrivacyPolicy(onClickListener: OnClickListener?) {
        findViewById<NUITermsPrivacyPolicyView>(R.id.account_menu_change_terms_policy_layout)?.apply {
            // Only the LIGHT color system counts as light here; any other system gets the
            // non-light text colors.
            val isLightTheme = getCurrentColorSystem(context) == NUIColorSystem.LIGHT
            setTextColorByUI(isLightTheme)
            setButtonClickListener(onClickListener)
        }?.show()
    }

    fun setLoginHistoryButtonToRight() {
        // Edits the existing params object instead of assigning a new one, so the changed
        // constraints apply on the next layout pass. Nothing changes if the button is missing or
        // its params are not ConstraintLayout params.
        val layoutParams = btnLoginHistory?.layoutParams as? ConstraintLayout.LayoutParams

        layoutParams?.apply {
            // -1 clears the start constraint, leaving only the end-to-parent constraint, which
            // pins the button to the right edge.
            startToStart = -1
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    /**
     * Shared by the header buttons and both adapters. Anything that is not the close or history
     * button, including the back button and each sign-in item, falls to buttonClickListener, which
     * receives the clicked view so it can tell them apart.
     */
    private val onSwallowClickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                R.id.closeBtn -> {
                    closeButtonClickListener?.onClick(view)
                }
                R.id.btnLoginHistory -> {
                    loginHistoryClickListener?.onClick(view)
                }
                else -> {
                    buttonClickListener?.onClick(view)
                }
            }
        }
    }

    fun setAccountDescription(loginType: Int) {
        // Strings come from a locale-adjusted context, so the title and description follow the
        // locale chosen through NUILocaleManager.
        val localizedContext = NUILocaleManager.localizedContext(context)
        findViewById<TextView>(R.id.title)?.setText(localizedContext.getString(R.string.npres_account_menu_title))
        // Only the guest type gets its own description; every other type, including an unknown
        // value, shows the common text.
        accountMenuLinkAccountDesc?.setText(
            when (loginType) {
                NXToyLoginType.LoginTypeGameCenter.value,
                -> localizedContext.getString(R.string.npres_account_menu_link_account_common)
                NXToyLoginType.LoginTypeGuest.value
                -> localizedContext.getString(R.string.npres_account_menu_link_account_guest)
                else
                -> localizedContext.getString(R.string.npres_account_menu_link_account_common)
            }
        )
    }

    override fun setCloseButtonClickListener(listener: OnClickListener) {
        this.closeButtonClickListener = listener
    }

    fun setLoginHistoryButtonVisibility(visibility: Int) {
        btnLoginHistory?.visibility = visibility
    }

    fun setLoginHistoryClickListener(listener: View.OnClickListener?) {
        loginHistoryClickListener = listener
    }

    fun setMembershipList(membershipList: List<Int>?) {
        ToyLog.d("setMembershipList :$membershipList")
        when (membershipList) {
            // A null list is replaced with an empty one, so updateMembershipUI then hides the
            // second list and the divider instead of failing.
            null -> {
                ToyLog.d("membershipList is null")
                this.membershipList = arrayListOf()
            }
            else -> this.membershipList = membershipList
        }
    }

    /**
     * Overrides View.setOnClickListener without calling super, so the layout itself gets no click
     * handler. The listener only receives clicks routed through onSwallowClickListener.
     */
    override fun setOnClickListener(buttonClickListener: OnClickListener?) {
        this.buttonClickListener = buttonClickListener
    }

    fun setTitleImageVisibility(visibility: Int) {
        loginTitleImageView?.visibility = visibility
    }

    fun updateMembershipUI(context: Context) {
        val orientation = getOrientation(context)
        // 1. 로그인 타입별 멤버십 항목 그리기
        var membershipRecyclerView: RecyclerView? =
            findViewById(R.id.midContainer)
        membershipRecyclerView?.let { recyclerView ->
            val spanCount = if (orientation != Configuration.ORIENTATION_PORTRAIT) 2 else 1
            // Any orientation other than portrait gets two columns, so four sign-in items in
            // landscape fill two rows of two; portrait stacks them in one column.
            recyclerView.layoutManager = GridLayoutManager(context, spanCount)

            (recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = recyclerView.resources.getDimensionPixelSize(R.dimen.account_menu_change_button_top_margin)
            }

            // Once an adapter exists, later calls only redraw it. The adapter keeps the
            // toMutableList copy and the formerLoginType it was built with, so later
            // setMembershipList calls do not reach it. The item decoration is added only once, so
            // spacing does not stack.
            recyclerView.adapter?.run {
                notifyDataSetChanged()
            } ?: kotlin.run {
                recyclerView.adapter = NUILoginViewAdapter(
                    membershipList.toMutableList(),
                    formerLoginType,
                    onSwallowClickListener,
                    NXPService.getAuthenticationEnvironment()
                )
                recyclerView.addItemDecoration(NUIGridSpacingItemDecoration(context))
            }
        }
        // 2. 넥슨 플레이 멤버십 항목 그리기
        val nexonPlayRecyclerView: RecyclerView? =
            findViewById(R.id.nexonPlayContainer)
        // This list and the divider in step 3 use the same membership check, so they are shown or
        // hidden together.
        nexonPlayRecyclerView?.let { recyclerView ->
            // 넥슨플레이가 멤버십에 없으면 그리지 않는다.
            if (membershipList.contains(NXToyLoginType.LoginTypeNexonPlay.value)) {
                recyclerView.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.GONE
                // Leaves only this let block; step 3 still runs.
                return@let
            }
            // This list always uses a single column, whatever the orientation.
            recyclerView.layoutManager = GridLayoutManager(context, 1)
            recyclerView.adapter?.run {
                notifyDataSetChanged()
            } ?: kotlin.run {
                recyclerView.adapter = NUILoginWithNexonPlayViewAdapter(onSwallowClickListener)
                recyclerView.addItemDecoration(NUIGridSpacingItemDecoration(context))
            }
        }
        // 3. 넥슨플레이가 멤버십에 있을 때만 구분선을 보여준다.
        findViewById<ConstraintLayout>(R.id.divider_layout)?.let { dividerLayout ->
            if (membershipList.contains(NXToyLoginType.LoginTypeNexonPlay.value)) {
                dividerLayout.apply {
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        // The same margin goes above and below the divider, spacing it evenly
                        // between the two lists.
                        topMargin = resources.getDimensionPixelSize(R.dimen.account_menu_change_divider_margin)
                        bottomMargin = resources.getDimensionPixelSize(R.dimen.account_menu_change_divider_margin)
                    }
                    visibility = View.VISIBLE
                }
            } else {
                dividerLayout.visibility = View.GONE
            }
        }
    }
}
