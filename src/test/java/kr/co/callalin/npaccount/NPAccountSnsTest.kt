/*
 * Checks two sign-in features of NPAccount. The first is connecting and disconnecting a Kakao
 * account, observed through getSnsConnectionStatus. The second is signing in by id and password
 * with NXLogin. Every call goes through awaitResult, so each answer is in before the next call is
 * made.
 */
package kr.co.callalin.npaccount

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.android.sns.kakao.NXPKakao
import kr.co.callalin.npaccount.auth.NXPProviderManager
import kr.co.callalin.npaccount.auth.result.NXToySnsConnectionStatusResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NPAccountSnsTest : SdkServerTestBase() {

    @Test
    fun snsConnectShowsInConnectionStatusUntilDisconnected() {
        val (account, activity) = startAccount()
        // The Kakao provider is initialized on the activity first, with its callback ignored, so
        // snsConnect finds a ready provider.
        NXPProviderManager.getInstance().getKakaoProvider<NXPKakao>()!!.initialize(activity) { _, _, _ -> }
        val kakao = NXToyLoginType.LoginTypeKakao.value

        assertEquals(NXToyErrorCode.SUCCESS.code, awaitResult { l -> account.snsConnect(activity, kakao) { l(it) } }.errorCode)
        // The result is cast to its concrete type to read the list of connected login types.
        val connected = awaitResult { l -> account.getSnsConnectionStatus(activity) { l(it) } } as NXToySnsConnectionStatusResult
        assertTrue(kakao in connected.result.connectedSnsTypes)

        // After disconnecting, the same status query must no longer list the Kakao type.
        assertEquals(NXToyErrorCode.SUCCESS.code, awaitResult { l -> account.snsDisconnect(activity, kakao) { l(it) } }.errorCode)
        val disconnected = awaitResult { l -> account.getSnsConnectionStatus(activity) { l(it) } } as NXToySnsConnectionStatusResult
        assertFalse(kakao in disconnected.result.connectedSnsTypes)
    }

    @Test
    fun nxLoginSignsInByIdOnlyWithItsPassword() {
        val (account, activity) = startAccount(guest = false)
        // The password is passed as a char array.
        assertEquals(NXToyErrorCode.SUCCESS.code, awaitResult { l -> account.NXLogin(activity, "member-7", "pw-7".toCharArray()) { l(it) } }.errorCode)
        val guid = NXToySessionManager.getInstance().session.userId
        // A successful NXLogin sets the account's login type to the NXCom type.
        assertEquals(NXToyLoginType.LoginTypeNXCom.value, account.loginType)

        // A wrong password for the same id fails with error code 5014 instead of success.
        assertEquals(5014, awaitResult { l -> account.NXLogin(activity, "member-7", "wrong".toCharArray()) { l(it) } }.errorCode)
        assertEquals(NXToyErrorCode.SUCCESS.code, awaitResult { l -> account.NXLogin(activity, "member-7", "pw-7".toCharArray()) { l(it) } }.errorCode)
        // Signing in again with the right password after the failure returns the same user id as
        // the first sign-in.
        assertEquals(guid, NXToySessionManager.getInstance().session.userId)
    }
}
