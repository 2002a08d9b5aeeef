/*
 * Checks e-mail sign-in through NPAccount against the test server of SdkServerTestBase. Each test
 * first creates the account by posting a sign-up request directly and keeps its guid. It then
 * drives NPAccount and compares the signed-in user's guid with that value. The first test passes a
 * wrong and then the right password to signInByEmail. The second signs in, logs out, signs in
 * again through loginByLastNexonSN, then opens the login selector to check which button carries
 * the last-login marker.
 */
package kr.co.callalin.android.sns

import android.view.View
import android.widget.Button
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.request.NXToySignUpNPAARequest
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * E-mail sign-in as a game asks for it (NPAccount.login with the e-mail type): address check, then the password
 * dialog; a wrong password is refused in the dialog, the right one signs the account's user in.
 */
@RunWith(RobolectricTestRunner::class)
class NPEmailLoginTest : SdkServerTestBase() {
    /**
     * Shared by sign-up and every sign-in, so the later sign-ins reach the account that signUp
     * created.
     */
    private val email = "reader@example.com"

    /** The account's guid, made as its sign-up does. */
    private fun signUp(): String {
        // Set by the postman's callback, which runs later; the !! below relies on awaitMain
        // returning only after it is set.
        var signUp: ToyLoginResult? = null
        // The account's password is right-pass, which is why the tests treat that value as correct
        // and wrong-pass as refused.
        NXToyRequestPostman.getInstance().postRequest(NXToySignUpNPAARequest(NXPAuthRequestCredential(null, null),
            email, "right-pass".toCharArray(), "u1", "u2")) { signUp = it as ToyLoginResult }
        awaitMain { signUp != null }
        return signUp!!.result.guid
    }

    @Test
    fun emailSignInRefusesAWrongPasswordThenSignsInTheAccountsUser() {
        // Signs up before the account starts, so the guid to compare against is known before any
        // dialog opens.
        val guid = signUp()
        val (account, activity) = startAccount(guest = false)

        // The login's callback is handed through to signInByEmail, which returns the result it
        // gets. Only the result after both passwords is checked, so a wrong first password must
        // leave the login open rather than end it.
        val login = signInByEmail(activity, email, "wrong-pass", "right-pass") { l -> account.login(activity, NXToyLoginType.LoginTypeEmail.value) { l(it) } }
        // errorText is the assertion's message, shown only when the code differs from SUCCESS.
        assertEquals(login.errorText, NXToyErrorCode.SUCCESS.code, login.errorCode)

        val userInfo = awaitResult { l -> account.getUserInfo { l(it) } } as NXToyUserInfoResult
        assertEquals(guid, userInfo.result.guid)
        // The account reports the type used for this sign-in, not just that someone is signed in.
        assertEquals(NXToyLoginType.LoginTypeEmail.value, account.loginType)
    }

    @Test
    fun theLastLoginTypeSignsInAgainAndTheSelectorMarksIt() {
        val guid = signUp()
        server.serviceSettings["useMemberships"] = listOf("4", "9999") // the service offers e-mail and guest
        val (account, activity) = startAccount(guest = false)
        // Initialize is awaited before any login, so the service settings put above are loaded
        // before the selector is opened at the end.
        var init: NXPToyInitialInfoResult? = null
        account.initialize(activity, object : NXPToyInitializeListener {
            override fun onResult(result: NXPToyInitialInfoResult) { init = result }
        })
        awaitMain { init != null }
        signInByEmail(activity, email, "right-pass") { l -> account.login(activity, NXToyLoginType.LoginTypeEmail.value) { l(it) } }
        // Logging out between the two sign-ins makes the second start with no session, so only the
        // stored last login can lead it back to e-mail.
        awaitResult { l -> account.logout { l(it) } }

        // loginByLastNexonSN picks e-mail from the earlier sign-in, so the same e-mail dialog is
        // answered with the right password.
        val again = signInByEmail(activity, email, "right-pass") { l -> account.loginByLastNexonSN(activity) { l(it) } }
        assertEquals(NXToyErrorCode.SUCCESS.code, again.errorCode)
        assertEquals(guid, (awaitResult { l -> account.getUserInfo { l(it) } } as NXToyUserInfoResult).result.guid)

        // A login with no type opens the selector; its callback is ignored, since only the
        // dialog's view is inspected.
        account.login(activity) {}
        awaitMain { dialog(activity, "NUILoginSelectDialog")?.view != null }
        val selector = dialog(activity, "NUILoginSelectDialog")!!.view!!
        // Measuring and laying out at 1080 by 1920 gives the selector's button views a size and
        // place before they are searched.
        selector.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        selector.layout(0, 0, 1080, 1920)
        // Buttons are tagged with their login type. compoundDrawables[2] is the right-hand
        // drawable, which the asserts expect on the e-mail button and not on guest.
        val marker = { type: Int -> selector.findViewWithTag<Button>(type)!!.compoundDrawables[2] }
        assertNotNull(marker(NXToyLoginType.LoginTypeEmail.value))
        assertNull(marker(NXToyLoginType.LoginTypeGuest.value))
    }
}
