/*
 * Exercises the e-mail account requests directly through NXToyRequestPostman, with no UI:
 * registration check, sign-up, then sign-in with right and wrong passwords. post turns the
 * callback-based postRequest into a blocking call by waiting on the main looper until the result
 * arrives. That way the steps run in order and each can read the previous result.
 */
package kr.co.callalin.android.sns

import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.auth.request.NXToyIsRegisteredNPAARequest
import kr.co.callalin.npaccount.auth.request.NXToySignInRequest
import kr.co.callalin.npaccount.auth.request.NXToySignUpNPAARequest
import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody
import kr.co.callalin.npaccount.auth.result.NXToyCheckEmailAccountRegisteredResult
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NXToyEmailSignInRequestTest : SdkServerTestBase() {

    /**
     * Captures whichever result the callback delivers; the !! relies on awaitMain returning only
     * after it is set.
     */
    private fun post(request: com.callalin.core.requestpostman.request.NXToyRequest): NXToyResult {
        var result: NXToyResult? = null
        NXToyRequestPostman.getInstance().postRequest(request) { result = it }
        awaitMain { result != null }
        return result!!
    }

    /**
     * Signs in with the same two uuid strings as the sign-up below and the e-mail login type, with
     * the address repeated in the optional body.
     */
    private fun signIn(email: String, password: String) = post(NXToySignInRequest(
        NXPAuthRequestCredential(null, null), email, password.toCharArray(), "uuid-1", "uuid-2",
        NXToyLoginType.LoginTypeEmail.value, NXToySignInRequestOptionalBody(email)))

    @Test
    fun signedUpEmailSignsInAndAWrongPasswordIsRefused() {
        val email = "player@example.com"
        // isRegistered is 0 before sign-up and 1 after, so the address must be new to the server
        // when the test starts.
        assertEquals(0, (post(NXToyIsRegisteredNPAARequest(email)) as NXToyCheckEmailAccountRegisteredResult).result.isRegistered)
        val signUp = post(NXToySignUpNPAARequest(NXPAuthRequestCredential(null, null), email, "secret1".toCharArray(), "uuid-1", "uuid-2")) as ToyLoginResult
        assertEquals(0, signUp.errorCode)
        assertEquals(1, (post(NXToyIsRegisteredNPAARequest(email)) as NXToyCheckEmailAccountRegisteredResult).result.isRegistered)

        val ok = signIn(email, "secret1") as ToyLoginResult
        assertEquals(0, ok.errorCode)
        // The same guid as the sign-up shows that sign-in reaches the account just created, not a
        // new one.
        assertEquals(signUp.result.guid, ok.result.guid)
        // A non-empty npToken is the only check made on the session token.
        assertTrue(ok.result.npToken.isNotEmpty())

        // secret2 differs from the signed-up secret1 only in its digit, and the request gets the
        // password-invalid code.
        assertEquals(NXToyErrorCode.EMAIL_LOGIN_PASSWORD_INVALID.code, signIn(email, "secret2").errorCode)
    }
}
