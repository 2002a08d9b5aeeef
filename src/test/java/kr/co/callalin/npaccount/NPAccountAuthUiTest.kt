/*
 * Drives NPAccount's sign-in screens the way a user would on a Robolectric activity. Each test
 * starts an account, usually initializes it, and opens a dialog through a public NPAccount call.
 * It then finds the dialog fragment by its tag, lays out its view and clicks its buttons. Finally
 * it checks the result code, the login type, the session or the server's stored answers. The
 * helpers follow one order: start, initialize, find and lay out the view with shownView, then
 * press or type. shownView idles the main looper before layout and advances the clock after it, so
 * the dialogs have built their views and accept clicks.
 */
package kr.co.callalin.npaccount

import android.app.Activity
import android.app.DialogFragment
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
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

    /**
     * Returns once initialize reports. onShown runs between the two waits, so a test can answer a
     * terms dialog that holds the result back.
     */
    private fun initialize(activity: Activity, account: NPAccount, onShown: () -> Unit = {}): NXPToyInitialInfoResult {
        var result: NXPToyInitialInfoResult? = null
        account.initialize(activity, object : NXPToyInitializeListener {
            override fun onResult(result1: NXPToyInitialInfoResult) { result = result1 }
        })
        // Waits for whichever comes first, the result or the terms dialog, so a dialog that holds
        // back the result does not stall the wait.
        awaitMain { result != null || activity.fragmentManager.findFragmentByTag("NXPTermsDialog") != null }
        onShown()
        // The second wait covers the result that arrives only after onShown has answered the
        // dialog.
        awaitMain { result != null }
        return result!!
    }

    /** The shown dialog's view (the account menu puts its views on the dialog itself), laid out on a phone-sized screen. */
    private fun shownView(activity: Activity, tag: String): View {
        shadowOf(Looper.getMainLooper()).idle()
        // view is null for the account menu's fragment, so the Elvis falls back to the dialog
        // window's decor view, where findViewById still finds the menu's views.
        val root = activity.fragmentManager.findFragmentByTag(tag).let { (it as DialogFragment).view ?: it.dialog.window!!.decorView }
        // Exact 1080 by 1920 specs give the views a size, so the RecyclerView lays out its
        // children before pressLoginButton reads them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // The buttons drop taps within 300 ms of the last one: a person taps later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return root
    }

    /** Presses the login selector's button of [type]. */
    private fun pressLoginButton(activity: Activity, type: Int) {
        // Each RecyclerView child holds one login_button tagged with a login type. Tag and type
        // are compared as strings, so a tag stored as Int or String matches either way. first
        // throws if no button has the type.
        val buttons = shownView(activity, "NUILoginSelectDialog").findViewById<RecyclerView>(R.id.midContainer)!!
        (0 until buttons.childCount).map { buttons.getChildAt(it).findViewById<View>(R.id.login_button)!! }
            .first { it.tag.toString() == type.toString() }.performClick()
    }

    /** Types [id] and [password] in the shown sign-in dialog of [tag] and presses its login button. */
    private fun typeAndLogIn(activity: Activity, tag: String, fields: IntArray, id: String, password: String) {
        // Waits for the dialog's own view, which these sign-in dialogs, unlike the account menu,
        // build.
        awaitMain { activity.fragmentManager.findFragmentByTag(tag)?.view != null }
        val view = shownView(activity, tag)
        // fields holds the id field, the password field and the login button, in that order.
        view.findViewById<EditText>(fields[0])!!.setText(id)
        view.findViewById<EditText>(fields[1])!!.setText(password)
        view.findViewById<View>(fields[2])!!.performClick()
    }

    @Test
    fun loginShowsTheSelectorAndTheChosenTypeSignsIn() {
        val (activity, account) = start()
        initialize(activity, account) // the service's sign-in types come with enter-toy
        var result: NXToyResult? = null
        // No type is given, so login opens the selector instead of signing in directly.
        account.login(activity) { result = it }
        val guest = NXToyLoginType.LoginTypeGuest.value
        pressLoginButton(activity, guest)
        // The guest button finishes the login later; the callback sets result.
        awaitMain { result != null }

        assertEquals(NXToyErrorCode.SUCCESS.code, result!!.errorCode)
        assertEquals(guest, account.loginType)
    }

    @Test
    fun termsLeftUnansweredAreAskedAtStartAndTheAgreementIsKept() {
        // Term 1 is required and term 2 optional; both are left unanswered, so initialize asks for
        // them.
        server.serviceTerms += mapOf("termID" to 1, "title" to "Terms of use", "optional" to 0)
        server.serviceTerms += mapOf("termID" to 2, "title" to "Newsletter", "optional" to 1)
        val (account, activity) = startAccount()

        val result = initialize(activity, account) {
            // Agree-all answers every term, so both isAgree values become 1 whether optional or
            // not.
            shownView(activity, "NXPTermsDialog").findViewById<View>(R.id.npterms_agree_all)!!.performClick()
        }

        assertEquals(NXToyErrorCode.SUCCESS.code, result.errorCode)
        assertEquals(listOf(1, 1), NXToySessionManager.getInstance().session.loginTermsList!!.map { it.isAgree })
        // The server kept the answers: a later sign-in or start sees them agreed.
        assertEquals(listOf(1, 1), server.termsAgree(NXToySessionManager.getInstance().session.userId).map { it["isAgree"] })
    }

    @Test
    fun googleFromTheSelectorSignsInWithItsIdTokenAndTheAccountMenuShowsItsNameAndSignsOut() {
        server.serviceSettings["useGbArena"] = 1 // the service's menu has a sign-out button
        val (activity, account) = start()
        initialize(activity, account)
        var result: NXToyResult? = null
        account.login(activity) { result = it }
        pressLoginButton(activity, NXToyLoginType.LoginTypeGoogle.value)

        // Play's sign-in activity hands the chosen account back to the game's activity, which passes it on.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // The account carries id-token-1 as its token and Kim as its display name, which the menu
        // text is checked against below.
        val google = GoogleSignInAccount.zab("""{"id":"g-1","tokenId":"id-token-1","email":"kim@example.com",
            "displayName":"Kim","expirationTime":"4102444800","grantedScopes":[],"obfuscatedIdentifier":"g-1"}""")
        // RESULT_OK with a success status lets the login go on to the server with the account's id
        // token.
        account.onActivityResult(activity, signIn.requestCode, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", google).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        awaitMain { result != null }
        assertEquals(result!!.errorText, NXToyErrorCode.SUCCESS.code, result!!.errorCode)

        var menuResult: NXToyResult? = null
        // showAccountMenu's callback fires when the menu finishes, here after sign-out.
        account.showAccountMenu(activity) { menuResult = it }
        val menu = shownView(activity, "NUIAccountMenuDialog")
        // The description ends with the Google account's display name, not its e-mail.
        assertTrue(menu.findViewById<TextView>(R.id.account_menu_desc)!!.text.endsWith("as Kim"))
        menu.findViewById<View>(R.id.account_menu_sign_out_btn)!!.performClick()
        awaitMain { menuResult != null }
        // Sign-out from the menu leaves no login type.
        assertEquals(NXToyLoginType.LoginTypeNotLogined.value, account.loginType)
    }

    @Test
    fun loginByLastNexonSNAfterNXLoginSignsTheMemberInThroughTheMembershipDialog() {
        val (account, activity) = signIn(NXToyLoginType.LoginTypeNXCom.value, "member-1")
        // The userId after this first sign-in is the guid the second sign-in must give back.
        val guid = NXToySessionManager.getInstance().session.userId
        var result: NXToyResult? = null
        account.loginByLastNexonSN(activity) { result = it }
        // loginByLastNexonSN opens the NXCom sign-in dialog, which is answered with the member's
        // id and the password the server expects for it.
        typeAndLogIn(activity, "NXPNXComSignInDialog", intArrayOf(R.id.nxcomIdEdit, R.id.nxcomPasswordEdit, R.id.nxcomLoginBtn),
            "member-1", "pw-member-1")
        awaitMain { result != null }

        assertEquals(result!!.errorText, NXToyErrorCode.SUCCESS.code, result!!.errorCode)
        val session = NXToySessionManager.getInstance().session
        assertEquals(guid, session.userId)
        assertEquals("member-1", session.displayName) // the member's nickname from its membership info
    }

    @Test
    fun arenaDialogsEmailAndPasswordReachTheServer() {
        val (account, activity) = startAccount(guest = false)
        val arena = NXToyLoginType.LoginTypeNXArena.value
        val fields = intArrayOf(R.id.arenaIdInput, R.id.arenaPasswordInput, R.id.arenaLoginBtn)
        // Each call starts a fresh Arena login and answers its dialog inside awaitResult, so the
        // typing happens before the wait for the result.
        fun logIn(password: String): NXToyResult = awaitResult { l ->
            account.login(activity, arena) { l(it) }
            typeAndLogIn(activity, "NXPArenaLoginDialog", fields, "lee@example.com", password)
        }

        assertEquals(NXToyErrorCode.SUCCESS.code, logIn("first-password").errorCode)
        // emailId in the session is the address typed into the Arena dialog.
        assertEquals("lee@example.com", NXToySessionManager.getInstance().session.emailId)
        // The account's password was set by that sign-in: another one is refused.
        assertEquals(NXToyErrorCode.EMAIL_LOGIN_PASSWORD_INVALID.code, logIn("other-password").errorCode)
    }
}
