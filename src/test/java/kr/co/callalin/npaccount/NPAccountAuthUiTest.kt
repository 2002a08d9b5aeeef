package kr.co.callalin.npaccount

import android.app.Activity
import android.app.DialogFragment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import com.google.gson.Gson
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The SDK's sign-in screens as a game opens them through NPAccount: the login selector, the account menu and the
 * terms asked at start.
 */
@RunWith(RobolectricTestRunner::class)
class NPAccountAuthUiTest : SdkServerTestBase() {

    private fun start(): Pair<Activity, NPAccount> {
        val (account, activity) = startAccount(guest = false)
        return activity to account
    }

    private fun initialize(activity: Activity, account: NPAccount, onShown: () -> Unit = {}): NXPToyInitialInfoResult {
        var result: NXPToyInitialInfoResult? = null
        account.initialize(activity, object : NXPToyInitializeListener {
            override fun onResult(result1: NXPToyInitialInfoResult) { result = result1 }
        })
        awaitMain { result != null || activity.fragmentManager.findFragmentByTag("NXPTermsDialog") != null }
        onShown()
        awaitMain { result != null }
        return result!!
    }

    /** The shown dialog's view (the account menu puts its views on the dialog itself), laid out on a phone-sized screen. */
    private fun shownView(activity: Activity, tag: String): View {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.fragmentManager.findFragmentByTag(tag).let { (it as DialogFragment).view ?: it.dialog.window!!.decorView }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // The buttons drop taps within 300 ms of the last one: a person taps later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return root
    }

    @Test
    fun loginShowsTheSelectorAndTheChosenTypeSignsIn() {
        val (activity, account) = start()
        initialize(activity, account) // the service's sign-in types come with enter-toy
        var result: NXToyResult? = null
        account.login(activity) { result = it }

        val buttons = shownView(activity, "NUILoginSelectDialog").findViewById<RecyclerView>(R.id.midContainer)!!
        val guest = NXToyLoginType.LoginTypeGuest.value
        (0 until buttons.childCount).map { buttons.getChildAt(it).findViewById<View>(R.id.login_button)!! }
            .first { it.tag.toString() == guest.toString() }.performClick()
        awaitMain { result != null }

        assertEquals(NXToyErrorCode.SUCCESS.code, result!!.errorCode)
        assertEquals(guest, account.loginType)
    }

    @Test
    fun termsLeftUnansweredAreAskedAtStartAndTheAgreementIsKept() {
        server.serviceTerms += mapOf("termID" to 1, "title" to "Terms of use", "optional" to 0)
        server.serviceTerms += mapOf("termID" to 2, "title" to "Newsletter", "optional" to 1)
        val (account, activity) = startAccount()

        val result = initialize(activity, account) {
            shownView(activity, "NXPTermsDialog").findViewById<View>(R.id.npterms_agree_all)!!.performClick()
        }

        assertEquals(NXToyErrorCode.SUCCESS.code, result.errorCode)
        assertEquals(listOf(1, 1), NXToySessionManager.getInstance().session.loginTermsList!!.map { it.isAgree })
        // The server kept the answers: a later sign-in or start sees them agreed.
        assertEquals(listOf(1, 1), server.termsAgree(NXToySessionManager.getInstance().session.userId).map { it["isAgree"] })
    }

    @Test
    fun accountMenuShowsTheLoginTypeAndSignsOut() {
        val token = server.issueToken("guid-menu")
        val session = """{"userId":"guid-menu","nptoken":"$token","type":${NXToyLoginType.LoginTypeNXArena.value},"displayName":"menu-user"}"""
        NXToySessionManager.getInstance().setSession(Gson().fromJson(session, NXToySession::class.java))
        NXToyCommonPreferenceController.getInstance().setUseGbArena(true) // enter-toy's service setting
        val (activity, account) = start()
        var result: NXToyResult? = null
        account.showAccountMenu(activity) { result = it }

        val menu = shownView(activity, "NUIAccountMenuDialog")
        assertTrue(menu.findViewById<TextView>(R.id.account_menu_desc)!!.text.contains("menu-user"))
        menu.findViewById<View>(R.id.account_menu_sign_out_btn)!!.performClick()
        awaitMain { result != null }

        assertEquals(NXToyErrorCode.SUCCESS.code, result!!.errorCode)
        assertEquals(NXToyLoginType.LoginTypeNotLogined.value, account.loginType)
    }
}
