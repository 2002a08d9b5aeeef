/*
 * Saves the ad push policy through the account that startAccount gives and reads it back, once
 * enabled and once disabled. Both calls must return a success code, and the read value must match
 * the saved one. Because false follows true, the second round must change a value the first round
 * stored.
 */
package com.callalin.tfdc.setting

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult
import kr.co.callalin.npaccount.push.NPPushPolicies
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The notification settings screen saves the ad push policy through NPAccount and reads it back.
 */
@RunWith(RobolectricTestRunner::class)
class NXPushPolicySaveTest : SdkServerTestBase() {

    @Test
    fun adPushPolicyIsSavedAndReadBack() {
        val (account, _) = startAccount()

        for (enable in listOf(true, false)) {
            val policies = NPPushPolicies().apply { setEnableAdPolicy(enable) }
            // The SDK callback passes its result to awaitResult's listener l, and the result's
            // error code must be the success code.
            assertEquals(NXToyErrorCode.SUCCESS.code, awaitResult { l -> account.setPushPolicy(policies) { l(it) } }.errorCode)
            val read = awaitResult { l -> account.getPushPolicy { l(it) } } as NXToyGetPushPolicyResult
            assertEquals(NXToyErrorCode.SUCCESS.code, read.errorCode)
            assertEquals(enable, read.result.policies.adPolicy!!.enable)
        }
    }
}
