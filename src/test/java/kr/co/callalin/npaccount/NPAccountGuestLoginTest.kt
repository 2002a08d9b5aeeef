/*
 * Follows one guest account through NPAccount. startAccount with its default leaves the account
 * signed in as guest. The test then reads user info, logs out, signs in again as guest and signs
 * out, checking the login type after each step. The guid read from the session at the start is the
 * user every later check compares with, so these calls must run in this order.
 */
package kr.co.callalin.npaccount

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult
import kr.co.callalin.npaccount.listener.NPSignOutListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NPAccountGuestLoginTest : SdkServerTestBase() {

    @Test
    fun guestLoginThenUserInfoLogoutAndSignOut() {
        val (account, activity) = startAccount()
        val guest = NXToyLoginType.LoginTypeGuest.value
        // Read right after start, before the logout below changes the session.
        val guid = NXToySessionManager.getInstance().session.userId
        assertEquals(guest, account.loginType)

        // The server's user info names the same guid the session holds.
        val userInfo = awaitResult { l -> account.getUserInfo { l(it) } } as NXToyUserInfoResult
        assertEquals(guid, userInfo.result.guid)

        // Logout succeeds and resets the login type to not logged in.
        assertEquals(NXToyErrorCode.SUCCESS.code, awaitResult { l -> account.logout { l(it) } }.errorCode)
        assertEquals(NXToyLoginType.LoginTypeNotLogined.value, account.loginType)

        // The device keeps its guest: signing in again gives the same user.
        awaitResult { l -> account.login(activity, guest) { l(it) } }
        assertEquals(guid, NXToySessionManager.getInstance().session.userId)

        // signOut takes a listener object rather than a lambda, so its result is passed on to the
        // wait by hand.
        assertEquals(NXToyErrorCode.SUCCESS.code, awaitResult { l -> account.signOut(activity, object : NPSignOutListener { override fun onResult(result: NXToyResult) = l(result) }) }.errorCode)
        // After signOut the account again reports no login type.
        assertEquals(NXToyLoginType.LoginTypeNotLogined.value, account.loginType)
    }
}
