package kr.co.callalin.npaccount

import android.app.Activity
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NPAccountSnsTest : SdkServerTestBase() {

    private fun call(block: ((NXToyResult) -> Unit) -> Unit): NXToyResult {
        var result: NXToyResult? = null
        block { result = it }
        awaitMain { result != null }
        return result!!
    }

    private fun start(): Pair<NPAccount, Activity> {
        NPAccount.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return NPAccount.getInstance(activity) to activity
    }

    @Test
    fun snsConnectShowsInConnectionStatusUntilDisconnected() {
        val (account, activity) = start()
        call { l -> account.login(activity, NXToyLoginType.LoginTypeGuest.value) { l(it) } }
        NXPProviderManager.getInstance().getKakaoProvider<NXPKakao>()!!.initialize(activity) { _, _, _ -> }
        val kakao = NXToyLoginType.LoginTypeKakao.value

        assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.snsConnect(activity, kakao) { l(it) } }.errorCode)
        val connected = call { l -> account.getSnsConnectionStatus(activity) { l(it) } } as NXToySnsConnectionStatusResult
        assertTrue(kakao in connected.result.connectedSnsTypes)

        assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.snsDisconnect(activity, kakao) { l(it) } }.errorCode)
        val disconnected = call { l -> account.getSnsConnectionStatus(activity) { l(it) } } as NXToySnsConnectionStatusResult
        assertFalse(kakao in disconnected.result.connectedSnsTypes)
    }

    @Test
    fun nxLoginSignsInByIdOnlyWithItsPassword() {
        val (account, activity) = start()
        assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.NXLogin(activity, "member-7", "pw-7".toCharArray()) { l(it) } }.errorCode)
        val guid = NXToySessionManager.getInstance().session.userId
        assertEquals(NXToyLoginType.LoginTypeNXCom.value, account.loginType)

        assertEquals(5014, call { l -> account.NXLogin(activity, "member-7", "wrong".toCharArray()) { l(it) } }.errorCode)
        assertEquals(NXToyErrorCode.SUCCESS.code, call { l -> account.NXLogin(activity, "member-7", "pw-7".toCharArray()) { l(it) } }.errorCode)
        assertEquals(guid, NXToySessionManager.getInstance().session.userId)
    }
}
