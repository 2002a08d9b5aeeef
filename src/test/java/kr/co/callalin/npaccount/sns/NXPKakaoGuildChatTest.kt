/*
 * Checks guild chat membership for three players signed in one after another on a single activity:
 * the owner creates guild-7, a second player joins and posts to it, and a third who never joined
 * is refused with 4004. The await helper clears the shared received field, runs the start block
 * and waits until some callback sets received, so every callback below must write that field or
 * the wait never ends. Players switch by a Kakao logout followed by signInWithKakao, so each
 * manager call runs as the player signed in just before it.
 */
package kr.co.callalin.npaccount.sns

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.kakaogame.KGSessionForCustomUI
import kr.co.callalin.android.sns.kakao.NXPKakao
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.NXPProviderManager
import kr.co.callalin.npaccount.listener.NXPCreateKakaoGuildChatListener
import kr.co.callalin.npaccount.sns.result.NXPCreateKakaoGuildChatResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NXPKakaoGuildChatTest : SdkServerTestBase() {
    private var received: NXToyResult? = null

    private fun await(start: () -> Unit): NXToyResult {
        received = null
        start()
        awaitMain { received != null }
        return received!!
    }

    /** Signs the member in and logs a new Kakao player in, who has agreed to the nickname use. */
    private fun signInWithKakao(account: NPAccount, activity: Activity, kakao: NXPKakao, member: String) {
        // Signs the member in with a fixed password; any non-zero errorCode stops the test here.
        assertEquals(0, awaitResult { l -> account.NXLogin(activity, member, "pw".toCharArray()) { l(it) } }.errorCode)
        // Read after the login so the guid belongs to this member; the nickname agreement below is
        // tied to it.
        val guid = NXToySessionManager.getInstance().session.userId
        var playerId: String? = null
        kakao.initialize(activity) { _, _, _ -> }
        // A missing info or KEY_ID becomes "", so the wait below still ends instead of hanging.
        kakao.login(activity) { _, _, info -> playerId = info?.getString("KEY_ID") ?: "" }
        awaitMain { playerId != null }
        // Records the agreement for this guid and player pair before any guild call is made.
        kakao.setNicknameUsageAgreed(guid, playerId)
    }

    @Test
    fun aGuildChatCreatedByOnePlayerIsJoinedByAnotherWhoCanThenPostToIt() {
        val (account, activity) = startAccount(guest = false)
        val kakao: NXPKakao = NXPProviderManager.getInstance().getKakaoProvider()!!
        val manager = NXPKakaoSocialManager.getInstance()

        signInWithKakao(account, activity, kakao, "guild-owner")
        val created = await {
            manager.createGuildChat(activity, "guild-7", "Seven", "OwnerNick", "world-1", null, null, null,
                object : NXPCreateKakaoGuildChatListener {
                    override fun onResult(result: NXPCreateKakaoGuildChatResult) {
                        received = result
                    }
                })
        }

        // The logout result is not checked; setting received to an empty NXToyResult only releases
        // the wait.
        await { KGSessionForCustomUI.logout(activity) { received = NXToyResult() } }
        signInWithKakao(account, activity, kakao, "guild-member")
        val joined = await { manager.joinGuildChat(activity, "guild-7", "MemberNick", "world-1", null) { received = it } }
        val posted = await { manager.sendGuildChatFeedMessage(activity, "guild-7", "hello", null, "world-1") { received = it } }

        await { KGSessionForCustomUI.logout(activity) { received = NXToyResult() } }
        signInWithKakao(account, activity, kakao, "guild-outsider")
        // This player never joined guild-7, so posting to it is expected to fail with 4004.
        val outsider = await { manager.sendGuildChatFeedMessage(activity, "guild-7", "hi", null, "world-1") { received = it } }

        assertEquals(0, created.errorCode)
        assertEquals(0, joined.errorCode)
        assertEquals(0, posted.errorCode)
        assertEquals(4004, outsider.errorCode)
    }
}
