/*
 * Runs the check-in screen. onInitView sets up a RecyclerView over items, then either shows a
 * dialog first or loads the check-in state, depending on the account state. requestCheckin and
 * requestReward both pass their replies to CheckInRewardHandler, and onRewardResult reloads the
 * list after a successful claim. RewardAdapter draws every row from items with a text view and
 * adds a claim button only to reward rows. Auth changes come back through onAuthStatusChanged and
 * go to CheckInRefreshCallback.
 */
package com.callalin.tfdc.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.base.TCAccountState
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.databinding.ActivityCheckinBinding
import com.callalin.tfdc.dialog.TCAlertDialog
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.data.TCCheckinDailyData
import com.callalin.tfdc.pref.data.TCUserInfo
import com.callalin.tfdc.ui.more.CheckInViewType
import com.callalin.tfdc.ui.more.RewardData
import com.callalin.tfdc.ui.more.RewardViewInterface

/**
 * 출석 체크 화면. Lists today's reward and the cumulative days; an active one is claimed by a tap.
 * Without an account the user is asked to sign in, a guest to link an account first.
 */
class TCCheckInActivity : TCSdkActivity<ActivityCheckinBinding>(ActivityCheckinBinding::inflate) {

    /** The rows shown: banner, headers, rewards and bottom, rebuilt by CheckInRewardHandler. */
    val items = ArrayList<RewardViewInterface>()
    /**
     * May hold null entries, unlike cumulativeRewards, which may itself be null.
     */
    var dailyRewards: Array<RewardData?> = arrayOf()
    var cumulativeRewards: Array<RewardData>? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.content.appBarTitle.setText(R.string.setting_checkin)
        binding.content.appBarBack.setOnClickListener(FinishClickListener(this, 2))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter reads items directly, so it shows whatever that list holds when rows are
        // bound.
        binding.recyclerView.adapter = RewardAdapter()
        // Only an account that is signed in and not a guest loads at once. NotLogin gets positive
        // action 2, GUEST gets 0, and cancel is always action 1.
        when (TCAuthManager.getInstance().getAccountState()) {
            TCAccountState.NotLogin -> showCheckInDialog(R.string.checkin_sign_in_required, R.string.checkin_sign_in, 2)
            TCAccountState.GUEST -> showCheckInDialog(R.string.checkin_link_required, R.string.account, 0)
            else -> requestCheckin(null)
        }
    }

    private fun showCheckInDialog(messageResId: Int, buttonResId: Int, action: Int) {
        currentDialog = TCAlertDialog(this).apply {
            setMessageText(getString(messageResId))
            setPositiveButton(buttonResId, CheckInDialogClickListener(this@TCCheckInActivity, action))
            setNegativeButton(R.string.actionCancel, CheckInDialogClickListener(this@TCCheckInActivity, 1))
            // Not cancelable, so the dialog closes only through one of its two buttons.
            setCancelable(false)
            show()
        }
    }

    /** Loads the check-in state; [callback] hears whether it loaded. */
    fun requestCheckin(callback: ((Boolean) -> Unit)?) {
        showLoading()
        // hideLoading runs before the handler on every reply, including failed ones.
        TCAppApi.getCheckin { success, code, data, time ->
            hideLoading()
            // Kind 1 carries [callback]; claims use kind 0, which carries the reward instead.
            CheckInRewardHandler(this, callback, 1).invoke(success, code, data, time)
        }
    }

    private fun requestReward(reward: RewardData) {
        showLoading()
        val handler = CheckInRewardHandler(this, reward, 0)
        // The reward's type picks the endpoint: a daily entry claims today, and any other entry
        // claims its day number converted to Int, so day 7 sends 7.
        if (reward is TCCheckinDailyData) {
            TCAppApi.requestDailyCheckin { success, code, data, time -> handler.invoke(success, code, data, time) }
        } else {
            TCAppApi.requestCumulativeCheckin(reward.dayNumber().toInt()) { success, code, data, time ->
                handler.invoke(success, code, data, time)
            }
        }
    }

    /** A claim answered: on success the list is reloaded to show it received. */
    fun onRewardResult(success: Boolean, reward: RewardData, errorCode: Int) {
        hideLoading()
        if (success) {
            logEvent(if (reward is TCCheckinDailyData) "checkin_daily" else "checkin_cumulative")
            requestCheckin(null)
        } else {
            // On failure the error code goes into the toast text and the list is not reloaded.
            showToast(getString(R.string.checkin_error_code, errorCode.toString()))
        }
    }

    override fun onAuthStatusChanged(userInfo: TCUserInfo?, isSuccess: Boolean, isNewUser: Boolean) {
        hideLoading()
        // Kind 0 on success and kind 1 on failure, each given the same flag.
        CheckInRefreshCallback(this, if (isSuccess) 0 else 1).invoke(isSuccess)
    }

    private inner class RewardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The count follows items as it stands when the RecyclerView asks.
         */
        override fun getItemCount() = items.size

        /**
         * The view type is the enum ordinal, which onCreateViewHolder compares against
         * CheckInViewType ordinals.
         */
        override fun getItemViewType(position: Int) = items[position].viewType.ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Rows are built in code. Child 0 is always a TextView that fills the width, and child
            // 1 is a Button only in reward rows; onBindViewHolder relies on these indices.
            val row = LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                // These padding values are raw pixels, not dp.
                setPadding(32, 24, 32, 24)
                addView(TextView(context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                if (viewType == CheckInViewType.REWARD.ordinal) addView(Button(context).apply { setText(R.string.checkin_claim) })
                if (viewType == CheckInViewType.TOP_BANNER.ordinal) setBackgroundResource(R.drawable.bg_checkin_banner)
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as LinearLayout
            val item = items[position]
            val text = row.getChildAt(0) as TextView
            when (item.viewType) {
                CheckInViewType.SECTION_HEADER -> text.text = item.data as? String
                CheckInViewType.REWARD -> {
                    // A reward labelled "Day 3" with values 100 and 5 reads "Day 3  +100, +5",
                    // since joinToString separates with ", ".
                    val reward = item.data as? RewardData
                    text.text = reward?.let { r -> "${r.dayLabel()}  " + r.rewards().joinToString { "+${it.rewardValue}" } }
                    (row.getChildAt(1) as Button).apply {
                        // Inactive or missing rewards hide the button, so only active entries can
                        // be claimed from the list.
                        visibility = if (reward?.isActive == true) View.VISIBLE else View.GONE
                        setOnClickListener { reward?.let { requestReward(it) } }
                    }
                }
                else -> text.text = null
            }
        }
    }
}
