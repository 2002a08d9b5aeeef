/*
 * Checks that the switch written through NPNexonOpenApiPolicy.setPolicy is what getPolicy reports
 * afterwards, going from off to on and back to off. The two helpers turn the listener callbacks
 * into plain values: each stores the result, waits on the main looper until it arrives and asserts
 * error code 0 before returning.
 */
package kr.co.callalin.npaccount.policy

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.listener.NPGetNexonOpenApiPolicyListener
import kr.co.callalin.npaccount.policy.result.NPNexonOpenApiPolicyResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NPNexonOpenApiPolicyTest : SdkServerTestBase() {

    /**
     * Gives result.enable of the fetched policy; the !! on result fails the test if the policy
     * body is absent.
     */
    private fun enabled(policy: NPNexonOpenApiPolicy, activity: Activity): Boolean {
        var got: NPNexonOpenApiPolicyResult? = null
        policy.getPolicy(activity, object : NPGetNexonOpenApiPolicyListener {
            override fun onResult(result: NPNexonOpenApiPolicyResult) { got = result }
        })
        awaitMain { got != null }
        assertEquals(0, got!!.errorCode)
        return got!!.result!!.enable
    }

    private fun switch(policy: NPNexonOpenApiPolicy, activity: Activity, on: Boolean) {
        var set: NXToyResult? = null
        policy.setPolicy(activity, on) { set = it }
        awaitMain { set != null }
        assertEquals(0, set!!.errorCode)
    }

    @Test
    fun openApiSwitchIsStoredAndReadBack() {
        val (_, activity) = startAccount()
        val policy = NPNexonOpenApiPolicy()

        // The first read shows the default is off. Switching off again at the end shows the stored
        // value is overwritten, not only set once.
        assertEquals(false, enabled(policy, activity))
        switch(policy, activity, true)
        assertEquals(true, enabled(policy, activity))
        switch(policy, activity, false)
        assertEquals(false, enabled(policy, activity))
    }
}
