package kr.co.callalin.npaccount

import android.app.Activity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NPAccountGuestLoginTest : SdkServerTestBase() {

    private fun call(block: ((NXToyResult) -> Unit) -> Unit): NXToyResult {
        var result: NXToyResult? = null
        block { result = it }
        awaitMain { result != null }
        return result!!
    }

    @Test
    fun guestLoginThenUserInfoLogoutAndSignOut() {
        NPAccount.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val account = NPAccount.getInstance(activity)
        val guest = NXToyLoginType.LoginTypeGuest.value

        assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.login(activity, guest) { l(it) } }.errorCode)
        val guid = NXToySessionManager.getInstance().session.userId
        assertEquals(guest, account.loginType)

        val userInfo = call { l -> account.getUserInfo { l(it) } } as NXToyUserInfoResult
        assertEquals(guid, userInfo.result.guid)

        assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.logout { l(it) } }.errorCode)
        assertEquals(NXToyLoginType.LoginTypeNotLogined.value, account.loginType)

        // The device keeps its guest: signing in again gives the same user.
        call { l -> account.login(activity, guest) { l(it) } }
        assertEquals(guid, NXToySessionManager.getInstance().session.userId)

        assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.signOut(activity, object : NPSignOutListener { override fun onResult(result: NXToyResult) = l(result) }) }.errorCode)
        assertEquals(NXToyLoginType.LoginTypeNotLogined.value, account.loginType)
    }
}
