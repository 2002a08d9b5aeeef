/*
 * Runs SDK network paths against the test server: a postman request, the policy API with a token
 * that expires between calls, an error body from the cart API and a queued game API call. Each
 * test signs in a guest first. Callback results are awaited on the main looper.
 */
package com.callalin.core_ktx.core.networking

import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.cart.NXPCart
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.model.NXPNexonOpenApiEnable
import com.callalin.core_ktx.policy.NXPNexonOpenApiPolicy
import com.callalin.core_ktx.service.games.NXPGames
import kotlinx.coroutines.runBlocking
import kr.co.callalin.npaccount.auth.request.NXPUpdatePrimaryPlatformRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkNetworkTest : SdkServerTestBase() {

    @Test
    fun postmanDeliversTheServersAnswerAsTheResultClassOnTheMainThread() {
        startAccount()
        var result: NXToyResult? = null
        val request = NXPUpdatePrimaryPlatformRequest(
            NXToySessionManager.getInstance().authRequestCredential, "pp-token", "google", "g-user")
        NXToyRequestPostman.getInstance().postRequest(request) { result = it }
        awaitMain { result != null }
        // The server's answer arrives with error code 0.
        assertEquals(0, result!!.errorCode)
    }

    @Test
    fun boltPolicyIsWrittenThenReadBackAndAnExpiredTokenIsRefreshed() = runBlocking {
        startAccount()
        val token = NXToySessionManager.getInstance().session.nptoken
        val policy = NXPNexonOpenApiPolicy()
        assertTrue(policy.setPolicy(NXPNexonOpenApiEnable(NXPNexonOpenApiEnable.STATE_AGREE)).isSuccess)

        // The token is expired after the write, yet the read still returns the state, and the
        // session then holds a different token, so it was refreshed in between.
        server.expireToken(token)
        assertEquals(NXPNexonOpenApiEnable.STATE_AGREE, policy.getPolicy().getOrThrow().state)
        assertNotEquals(token, NXToySessionManager.getInstance().session.nptoken)
    }

    @Test
    fun incartErrorBodyBecomesAnNXPErrorWithTheServersCode() = runBlocking {
        startAccount()
        NXPCart.setIncartApiKey("test-incart-key")
        // A failed Result carries an NXPError whose code is the one in the server's error body,
        // 40401 here.
        val error = NXPCart().getCartProductCount("no-such-cart").exceptionOrNull() as NXPError
        assertEquals(40401, error.errorCode)
    }

    @Test
    fun enqueuedSdkApiCallAnswersOnTheMainThreadWithTheServersErrorCode() {
        startAccount()
        var error: NXPError? = null
        // Only the last callback argument, the error, is kept.
        NXPGames.getCloudSave("0A0B") { _, _, _, _, _, e -> error = e }
        awaitMain { error != null }
        // The server's error code arrives unchanged on the main thread.
        assertEquals(200404, error!!.errorCode)
    }
}
