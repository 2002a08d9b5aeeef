/*
 * Checks two policies kept by NXPPolicyManager against the test server. An email put through
 * putEmailPolicy is read back by getEmailPolicy as type 2 with status 1. The ad message policy
 * from getAdMessagePolicy turns on only after a phone number policy is put. Every call is
 * asynchronous, so the tests keep the listener's result in a local and wait on the main looper
 * until it is set.
 */
package kr.co.callalin.npaccount.policy

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.auth.result.NXPGetAdMessagePolicyResult
import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult
import kr.co.callalin.npaccount.listener.NXPGetAdMessagePolicyListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NXPPolicyManagerTest : SdkServerTestBase() {

    /**
     * Does not check the error code itself; the ad test checks it only on the second read.
     */
    private fun adMessagePolicy(activity: Activity): NXPGetAdMessagePolicyResult {
        var got: NXPGetAdMessagePolicyResult? = null
        NXPPolicyManager.getInstance().getAdMessagePolicy(activity, object : NXPGetAdMessagePolicyListener {
            override fun onResult(result: NXPGetAdMessagePolicyResult) { got = result }
        })
        awaitMain { got != null }
        return got!!
    }

    @Test
    fun emailPolicyPutThenGetReturnsItAgreed() {
        val (_, activity) = startAccount()
        val manager = NXPPolicyManager.getInstance()

        var put: NXToyResult? = null
        // putEmailPolicy takes no activity, unlike getEmailPolicy, so the put depends only on the
        // session startAccount set up.
        manager.putEmailPolicy("player@example.com") { put = it }
        awaitMain { put != null }
        assertEquals(0, put!!.errorCode)

        var got: NXToyResult? = null
        manager.getEmailPolicy(activity) { got = it }
        awaitMain { got != null }
        assertEquals(0, got!!.errorCode)
        val policy = (got as NXToyEmailPolicyResult).result.policy
        assertEquals(2, policy.type)
        assertEquals(1, policy.status)
    }

    @Test
    fun adMessagePolicyFollowsThePhoneNumberPolicy() {
        val (_, activity) = startAccount()
        // Read before the phone number is put, so the later true can only come from that put.
        assertFalse(adMessagePolicy(activity).result.enable)

        var put: NXToyResult? = null
        NXPPolicyManager.getInstance().putPhoneNumberPolicy("01012345678") { put = it }
        awaitMain { put != null }
        assertEquals(0, put!!.errorCode)

        val result = adMessagePolicy(activity)
        assertEquals(0, result.errorCode)
        assertTrue(result.result.enable)
    }
}
