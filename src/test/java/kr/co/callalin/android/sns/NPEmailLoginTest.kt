package kr.co.callalin.android.sns

import android.app.Activity
import android.app.DialogFragment
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.util.NXJsonUtil
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import kr.co.callalin.android.sns.email.NPEmail
import kr.co.callalin.npaccount.auth.request.NXToySignUpNPAARequest
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Email sign-in through the provider's login entry: address check, then the password dialog; a wrong
 * password is refused in the dialog, the right one signs in.
 */
@RunWith(RobolectricTestRunner::class)
class NPEmailLoginTest : SdkServerTestBase() {

    private fun dialog(activity: Activity, tag: String): DialogFragment? =
        activity.fragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun enterAndClick(fragment: DialogFragment, text: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fragment.view!!.findViewById<EditText>(R.id.emailInputEdit)!!.setText(text)
        fragment.view!!.findViewById<TextView>(R.id.emailMainBtn)!!.performClick()
    }

    @Test
    fun emailSignInRefusesAWrongPasswordThenSignsIn() {
        val email = "reader@example.com"
        var signUp: ToyLoginResult? = null
        NXToyRequestPostman.getInstance().postRequest(NXToySignUpNPAARequest(NXPAuthRequestCredential(null, null),
            email, "right-pass".toCharArray(), "u1", "u2")) { signUp = it as ToyLoginResult }
        awaitMain { signUp != null }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var code: Int? = null
        var data: Bundle? = null
        NPEmail(activity.applicationContext).login(activity) { c, _, d -> code = c; data = d }

        awaitMain { dialog(activity, "NPEmailLoginCheckDialog")?.view != null }
        enterAndClick(dialog(activity, "NPEmailLoginCheckDialog")!!, email)
        awaitMain { dialog(activity, "NPEmailLoginDialog")?.view != null }

        val login = dialog(activity, "NPEmailLoginDialog")!!
        enterAndClick(login, "wrong-pass")
        val error = login.view!!.findViewById<TextView>(R.id.emailErrorText)!!
        awaitMain { error.text.isNotEmpty() }
        assertNull(code)

        enterAndClick(login, "right-pass")
        awaitMain { code != null }
        assertEquals(0, code)
        val result = NXJsonUtil.fromObject(data!!.getString("toyresult"), ToyLoginResult::class.java)
        assertEquals(signUp!!.result.guid, result.result.guid)
        assertTrue(data!!.containsKey("legacy_auth_info_for_email_and_arena"))
    }
}
