package kr.co.callalin.npaccount

import android.app.Activity
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NPAccountNexonMembershipTest : SdkServerTestBase() {

    private fun call(block: ((NXToyResult) -> Unit) -> Unit): NXToyResult {
        var result: NXToyResult? = null
        block { result = it }
        awaitMain { result != null }
        return result!!
    }

    @Test
    fun recoverUserBringsBackAnAccountWhoseWithdrawalIsInProcess() {
        NPAccount.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val account = NPAccount.getInstance(activity)
        val guest = NXToyLoginType.LoginTypeGuest.value

        assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.login(activity, guest) { l(it) } }.errorCode)
        val guid = NXToySessionManager.getInstance().session.userId
        assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.unregisterService { l(it) } }.errorCode)

        // The withdrawn account's sign-in answers that its withdrawal is in process; recoverUser cancels it
        // and signs the same user in again.
        assertEquals(NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER.code,
            call { l -> account.login(activity, guest) { l(it) } }.errorCode)
        assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.recoverUser(activity) { l(it) } }.errorCode)
        assertEquals(guid, NXToySessionManager.getInstance().session.userId)

        // Nothing is left to recover once the account signed in.
        assertEquals(NXToyErrorCode.PARAMETER_INVALID_ERR.code,
            call { l -> account.recoverUser(activity) { l(it) } }.errorCode)
    }
}
