package com.callalin.tfdc.setting

import android.app.Activity
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult
import kr.co.callalin.npaccount.push.NPPushPolicies
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The notification settings screen saves the ad push policy through NPAccount and reads it back.
 */
@RunWith(RobolectricTestRunner::class)
class NXPushPolicySaveTest : SdkServerTestBase() {

    private fun call(block: ((NXToyResult) -> Unit) -> Unit): NXToyResult {
        var result: NXToyResult? = null
        block { result = it }
        awaitMain { result != null }
        return result!!
    }

    @Test
    fun adPushPolicyIsSavedAndReadBack() {
        NPAccount.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val account = NPAccount.getInstance(activity)
        call { l -> account.login(activity, NXToyLoginType.LoginTypeGuest.value) { l(it) } }

        for (enable in listOf(true, false)) {
            val policies = NPPushPolicies().apply { setEnableAdPolicy(enable) }
            assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.setPushPolicy(policies) { l(it) } }.errorCode)
            val read = call { l -> account.getPushPolicy { l(it) } } as NXToyGetPushPolicyResult
            assertEquals(NXToyErrorCode.SUCCESS.code, read.errorCode)
            assertEquals(enable, read.result.policies.adPolicy!!.enable)
        }
    }
}
