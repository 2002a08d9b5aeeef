/*
 * Lists the push settings and saves changes through npAccount. onInitView sets the adapter and
 * calls requestPushPolicy, which passes the SDK's policies to PushPolicyResultListener. A tap on a
 * policy row flips it through savePushPolicy, which writes a changed copy and reads the policies
 * back on success. Other rows open a dialog whose buttons go to
 * NotificationSettingDialogClickListener.
 */
package com.callalin.tfdc.activity

import android.app.Dialog
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.tfdc.R
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.adapter.NXNotificationSettingAdapter
import com.callalin.tfdc.adapter.NXNotificationSettingViewModel
import com.callalin.tfdc.databinding.ActivityNotificationSettingBinding
import com.callalin.tfdc.dialog.TCAlertDialog
import com.callalin.tfdc.extension.handleSdkError
import com.callalin.tfdc.setting.NXPushCategoryData
import com.callalin.tfdc.setting.NXPushPolicy
import com.callalin.tfdc.ui.base.BaseItemClickListener
import kr.co.callalin.npaccount.push.NPPushPolicies

/**
 * 알림 설정 화면. The SDK's push policies (ad push, and night push where it applies) are read and
 * saved through NPAccount; the research notifications lead to the system's notification settings.
 */
class TCNotificationSettingActivity : TCSdkActivity<ActivityNotificationSettingBinding>(ActivityNotificationSettingBinding::inflate),
    BaseItemClickListener<NXNotificationSettingViewModel> {

    @JvmField
    val pushCategoryList = ArrayList<NXPushCategoryData>()

    /**
     * The adapter comes from LoginServiceAction(1) and is cast; it is lazy, so it is built when
     * onInitView first reads it.
     */
    @JvmField
    val adapterLazy: Lazy<NXNotificationSettingAdapter> = lazy { LoginServiceAction(this, 1).invoke() as NXNotificationSettingAdapter }

    @JvmField
    var activeDialog: Dialog? = null

    /** The push policies as the SDK last gave them. */
    @JvmField
    var pushPolicies: NPPushPolicies? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.content.appBarTitle.setText(R.string.setting_notification)
        binding.content.appBarBack.setOnClickListener(FinishClickListener(this, 3))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapterLazy.value
        requestPushPolicy()
    }

    private fun requestPushPolicy() {
        showLoading()
        npAccount.getPushPolicy(PushPolicyResultListener(this, npAccount))
    }

    override fun onItemClick(position: Int, item: NXNotificationSettingViewModel) {
        // The row's item picks the action: a push policy toggles, no item does nothing, and
        // anything else opens the settings dialog.
        when (val pushItem = item.item) {
            is NXPushPolicy -> savePushPolicy(pushItem, !pushItem.policy.enable)
            null -> Unit
            else -> {
                // Any open dialog is closed first, so only one stays on screen.
                activeDialog?.dismiss()
                activeDialog = TCAlertDialog(this).apply {
                    setMessageText(getString(R.string.notification_research_description))
                    setPositiveButton(R.string.tc_asupport_settings, NotificationSettingDialogClickListener(this@TCNotificationSettingActivity, 2))
                    setNegativeButton(R.string.common_cancel, NotificationSettingDialogClickListener(this@TCNotificationSettingActivity, 1))
                    show()
                }
            }
        }
    }

    /**
     * Saves the policies last read with [pushPolicy] set to [enable] (a hidden night policy is kept), then
     * reads them back from the SDK.
     */
    private fun savePushPolicy(pushPolicy: NXPushPolicy, enable: Boolean) {
        // Works on copy(), and starts from a new NPPushPolicies when none has been read yet.
        val policies = (pushPolicies ?: NPPushPolicies()).copy()
        // pushCode 0 is the ad policy and any other code the night policy. The other policy keeps
        // its last-read value, so turning ad push off leaves night push as it was.
        if (pushPolicy.pushCode == 0) policies.adPolicy = pushPolicy.policy.copy(enable = enable) else policies.nightPolicy = pushPolicy.policy.copy(enable = enable)
        showLoading()
        npAccount.setPushPolicy(policies) { result ->
            if (result.errorCode == NXToyErrorCode.SUCCESS.code) {
                // The row takes the new state before the fresh read replaces the policies.
                pushPolicy.setEnabled(enable)
                requestPushPolicy()
            } else {
                // On a failed save, loading is hidden here and the result goes to handleSdkError;
                // the row keeps its old state.
                hideLoading()
                npAccount.handleSdkError(this, result)
            }
        }
    }
}
