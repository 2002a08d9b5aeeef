/*
 * Checks account recovery. A guest who unregisters is told at the next guest sign-in that the
 * withdrawal is in process. recoverUser then succeeds and restores the same user id, and a second
 * recoverUser fails with a parameter error. Each step goes through awaitResult, which returns the
 * callback's result, so the calls run strictly in order.
 */
package kr.co.callalin.npaccount

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NPAccountNexonMembershipTest : SdkServerTestBase() {

    @Test
    fun recoverUserBringsBackAnAccountWhoseWithdrawalIsInProcess() {
        val (account, activity) = startAccount()
        val guest = NXToyLoginType.LoginTypeGuest.value
        // The user id is read before unregistering so the recovered session can be compared
        // against it.
        val guid = NXToySessionManager.getInstance().session.userId
        assertEquals(NXToyErrorCode.SUCCESS.code, awaitResult { l -> account.unregisterService { l(it) } }.errorCode)

        // The withdrawn account's sign-in answers that its withdrawal is in process; recoverUser cancels it
        // and signs the same user in again.
        assertEquals(NXToyErrorCode.WITHDRAWAL_PROCESSING_BY_THE_USER.code,
            awaitResult { l -> account.login(activity, guest) { l(it) } }.errorCode)
        assertEquals(NXToyErrorCode.SUCCESS.code, awaitResult { l -> account.recoverUser(activity) { l(it) } }.errorCode)
        // Recovery brings back the same user rather than a new one.
        assertEquals(guid, NXToySessionManager.getInstance().session.userId)

        // Nothing is left to recover once the account signed in.
        assertEquals(NXToyErrorCode.PARAMETER_INVALID_ERR.code,
            awaitResult { l -> account.recoverUser(activity) { l(it) } }.errorCode)
    }
}
