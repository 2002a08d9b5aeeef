/*
 * Checks that initializing NPAccount answers success and leaves NXPService loaded, and that a
 * maintenance check on the same instance then also succeeds. Each call reports through its
 * listener. The test stores the result in a local and waits on awaitMain until it is set before
 * asserting. The maintenance check is made only after initialization has answered.
 */
package kr.co.callalin.npaccount

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.auth.result.NXPCheckMaintenanceResult
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult
import kr.co.callalin.npaccount.listener.NXPCheckMaintenanceListener
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener
import kr.co.callalin.npaccount.services.NXPService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NPAccountInitializeTest : SdkServerTestBase() {

    @Test
    fun initializeEntersToyAndCheckMaintenanceAnswers() {
        val (_, activity) = startAccount()

        var initResult: NXPToyInitialInfoResult? = null
        NPAccount.getInstance(activity).initialize(activity, object : NXPToyInitializeListener {
            override fun onResult(result: NXPToyInitialInfoResult) { initResult = result }
        })
        awaitMain { initResult != null }
        assertEquals(NXToyErrorCode.SUCCESS.code, initResult!!.errorCode)
        // Success alone is not enough here: once initialize has answered, the service must also
        // report itself loaded.
        assertTrue(NXPService.getInstance().isLoaded)

        var maintenance: NXPCheckMaintenanceResult? = null
        // Called only after initialize has answered, so the check runs against an initialized
        // service.
        NPAccount.getInstance(activity).checkMaintenance("gs-1", object : NXPCheckMaintenanceListener {
            override fun onResult(result: NXPCheckMaintenanceResult) { maintenance = result }
        })
        awaitMain { maintenance != null }
        assertEquals(NXToyErrorCode.SUCCESS.code, maintenance!!.errorCode)
    }
}
