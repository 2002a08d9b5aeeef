/*
 * Runs NPAccount's Kakao social calls against the test server and KGSessionForCustomUI under the
 * ko-KR locale. The await helper starts any call that takes a result callback. If a dialog is
 * showing before the result arrives, it treats it as the connect popup, presses its positive
 * button and waits again. The connect helper signs a member in and connects a Kakao player with
 * optional meta. The second test connects two members in turn, logging out of Kakao in between, so
 * the second sees the first as a friend. Every test ends with a Kakao logout, so the next one
 * starts unconnected.
 */
package kr.co.callalin.npaccount.sns

import android.app.Activity
import android.os.Looper
import android.view.View
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import com.kakaogame.KGSessionForCustomUI
import kr.co.callalin.android.sns.kakao.NXPKakao
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.NXPProviderManager
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener
import kr.co.callalin.npaccount.listener.NXPKakaoMessageSettingsListener
import kr.co.callalin.npaccount.listener.NXPKakaoUserInfoListener
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult
import kr.co.callalin.npaccount.sns.result.NXPKakaoFriendsResult
import kr.co.callalin.npaccount.sns.result.NXPKakaoMessageSettingsResult
import kr.co.callalin.npaccount.sns.result.NXPKakaoUserInfoResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Kakao social through NPAccount: connect (popup, Kakao login, link), friends with their meta info, invites and message settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko-rKR")
class NPAccountKakaoSocialTest : SdkServerTestBase() {
    /**
     * Built lazily and separately for each test instance. The first test uses the activity from
     * signIn instead, yet logOutOfKakao still builds this one for its logout.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @After
    fun logOutOfKakao() = KGSessionForCustomUI.logout(activity) {}

    /**
     * Waits for whichever comes first, the result or a showing dialog. Only when a dialog is
     * showing does it click alert_btn_positive and wait again, so a call without a popup returns
     * at once.
     */
    private fun <T : NXToyResult> await(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        awaitMain { result != null || ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { // the connect popup: confirm
            // Moves the looper on a second before clicking, so the click is not dropped as coming
            // too soon after the dialog appeared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            it.findViewById<View>(R.id.alert_btn_positive)!!.performClick()
            awaitMain { result != null }
        }
        return result!!
    }

    /** A member ([id]) signed in through the SDK, who then connects a new Kakao player. */
    private fun connect(account: NPAccount, id: String, meta: Map<String, Any>?): NXPKakaoConnectionResult {
        // Each new member id gets its own session, whose npsn the second test reads right after
        // connecting.
        signIn(NXToyLoginType.LoginTypeNXCom.value, id)
        return await { l ->
            account.connectKakao(activity, "world-1", "hero", meta, null, object : NXPKakaoConnectionListener {
                override fun onResult(result: NXPKakaoConnectionResult) = l(result)
            })
        }
    }

    /**
     * Goes through await like the other calls, so a popup would be confirmed here too; it returns
     * only the result body.
     */
    private fun userInfo(account: NPAccount) = await<NXPKakaoUserInfoResult> { l ->
        account.getKakaoUserInfo(activity, object : NXPKakaoUserInfoListener { override fun onResult(result: NXPKakaoUserInfoResult) = l(result) })
    }.result

    @Test
    fun aMemberSignedInThroughTheSdkConnectsKakaoAndReadsItsKakaoUserInfo() {
        val (account, activity) = signIn(NXToyLoginType.LoginTypeNXCom.value, "member-k")
        // The Kakao provider is initialized before connectKakao, and the !! fails if no Kakao
        // provider is registered.
        NXPProviderManager.getInstance().getKakaoProvider<NXPKakao>()!!.initialize(activity) { _, _, _ -> }

        val connection = await<NXPKakaoConnectionResult> { l ->
            account.connectKakao(activity, object : NXPKakaoConnectionListener { override fun onResult(result: NXPKakaoConnectionResult) = l(result) })
        }
        // errorText is used as the assertion message, so a failure shows the reported reason.
        assertEquals(connection.errorText, NXToyErrorCode.SUCCESS.code, connection.errorCode)
        // The guid in the Kakao user info must equal the session's user id, tying the connection
        // to this member.
        assertEquals(NXToySessionManager.getInstance().session.userId, userInfo(account).guid)
    }

    @Test
    fun aConnectedPlayerSeesAnotherConnectedPlayerAsFriendWithMetaInfoAndInvitesOne() {
        val account = NPAccount.getInstance(activity)
        NXPProviderManager.getInstance().getKakaoProvider<NXPKakao>()!!.initialize(activity) { _, _, _ -> }

        val first = connect(account, "member-1", mapOf("level" to 12))
        assertEquals(first.errorText, NXToyErrorCode.SUCCESS.code, first.errorCode)
        // Read right after the first connect, before the second sign-in replaces the session.
        val firstNpsn = NXToySessionManager.getInstance().session.npsn
        // The Kakao logout sits between the two connects, and await wraps its callback in a plain
        // NXToyResult so the helper can wait on it.
        await<NXToyResult> { l -> KGSessionForCustomUI.logout(activity) { l(NXToyResult()) } }
        assertEquals(NXToyErrorCode.SUCCESS.code, connect(account, "member-2", null).errorCode)

        val friends = await<NXPKakaoFriendsResult> { l ->
            account.getKakaoFriends(object : NXPKakaoFriendsListener { override fun onResult(result: NXPKakaoFriendsResult) = l(result) })
        }
        assertEquals(friends.errorText, NXToyErrorCode.SUCCESS.code, friends.errorCode)
        // single() fails unless the first player is the one and only friend.
        val friend = friends.result.friends.single()
        assertEquals(first.result.playerId, friend.playerId)
        assertEquals(firstNpsn, friend.npsn)
        // Level 12 was given as an Int in the meta and comes back as the string "12".
        assertEquals("12", friend.metaList!!.single { it.key == "level" }.value)

        // An invite uses one of the player's invites; the message settings screen toggles its setting; user info shows both.
        val before = userInfo(account)
        val invite = await<NXToyResult> { l -> account.sendKakaoInviteMessage(activity, "invite-1", mapOf("stage" to 3)) { l(it) } }
        assertEquals(NXToyErrorCode.SUCCESS.code, invite.errorCode)
        val settings = await<NXPKakaoMessageSettingsResult> { l ->
            account.showKakaoMessageSettings(activity, object : NXPKakaoMessageSettingsListener { override fun onResult(result: NXPKakaoMessageSettingsResult) = l(result) })
        }
        // The settings result must be the opposite of the earlier value, so opening the screen
        // once toggles the setting.
        assertEquals(!before.isAllowedMessage, settings.result.isAllowedMessage)
        val after = userInfo(account)
        // One invite costs exactly one: 10 remaining before would give 9 after.
        assertEquals(before.remainingInviteCount - 1, after.remainingInviteCount)
        assertEquals(settings.result.isAllowedMessage, after.isAllowedMessage)
    }
}
