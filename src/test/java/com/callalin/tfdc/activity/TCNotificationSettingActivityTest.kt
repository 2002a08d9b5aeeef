/*
 * Drives the notification settings screen through two taps on the ad push row. Each toggle is
 * checked against both the screen's own policy list and a fresh getPushPolicy read through the
 * SDK.
 */
package com.callalin.tfdc.activity

import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.tfdc.R
import com.callalin.tfdc.setting.NXPushPolicy
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult
import kr.co.callalin.npaccount.push.NPPushPolicies
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the screen adds to the SDK's push policy calls: a tap on the ad push row saves the toggled policy, and
 * the night push row shows only while ad push is on for a KRPC user.
 */
@RunWith(RobolectricTestRunner::class)
class TCNotificationSettingActivityTest : MoreScreenTestBase() {

    @Test
    fun tappingTheAdPushRowSavesItAndTheNightRowFollowsIt() {
        signInToApp(NXToyLoginType.LoginTypeNXCom.value) // a member of the membership: a KRPC user
        val account = NPAccount.getInstance()!!
        var saved: NXToyResult? = null
        // Starts from a known state, ad push off and night push on, set through the SDK before the
        // screen opens, so the first round turns ad push on.
        account.setPushPolicy(NPPushPolicies().apply { setEnableAdPolicy(false); setEnableNightPolicy(true) }) { saved = it }
        awaitMain { saved != null }

        val activity = open(TCNotificationSettingActivity::class.java)
        // Takes only the NXPushPolicy entries of the first category; the first of them is the ad
        // push policy.
        fun policies() = activity.pushCategoryList.firstOrNull()?.pushItems?.filterIsInstance<NXPushPolicy>()
        fun adRow() = findText(activity.binding.recyclerView, activity.getString(R.string.notification_ad_push)).singleOrNull()
        // Two rounds turn ad push on and then off again, so the toggle is checked in both
        // directions.
        for (round in 0..1) {
            awaitMain { policies() != null && adRow() != null }
            val before = policies()!!.first().policy.enable
            adRow()!!.performClick()
            // The first policy showing the flipped value is what marks the save as returned.
            awaitMain { policies()?.firstOrNull()?.policy?.enable == !before }

            // Night push shows only while ad push is on: before false gives 2 rows, before true
            // gives 1.
            assertEquals(if (before) 1 else 2, policies()!!.size)
            var read: NXToyGetPushPolicyResult? = null
            // A separate read through the SDK confirms the server kept the new value, not only the
            // screen.
            account.getPushPolicy { read = it as NXToyGetPushPolicyResult }
            awaitMain { read != null }
            assertEquals(!before, read!!.result.policies.adPolicy!!.enable)
        }
    }
}
