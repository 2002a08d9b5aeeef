/*
 * Checks one call of NXPToyResultListenerJNISupport.onResult. The EngineStandIn shadow records
 * each native OnResult call as one slash-joined string, and the test splits that record back into
 * the native pointer, the result type and the JSON body.
 */
package kr.co.callalin.npaccount.jnisupport

import com.google.gson.JsonParser
import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The engine's receiving side: a result given to the listener reaches the native OnResult
 * (EngineStandIn) as JSON, with the native pointer and result type the engine made it with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EngineStandIn::class])
class NXPToyResultListenerJNISupportTest {
    @Test
    fun resultReachesTheEngineAsJson() {
        // EngineStandIn.results is static and outlives a test, so it is emptied first; single()
        // below then fails if the call produced no record or more than one.
        EngineStandIn.results.clear()
        val result = NXToyCreateMGTokenResult(0, "")
        result.result.mgToken = "ABC123"
        // The pointer 42 and type 7 given to the constructor must come back unchanged as the first
        // two fields of the record.
        NXPToyResultListenerJNISupport(42L, 7).onResult(result)

        // With limit = 3, only the first two slashes split, so any slash inside the JSON stays in
        // the third part; "42/7/{...}" gives "42", "7" and the whole object.
        val (nativePtr, resultType, json) = EngineStandIn.results.single().split("/", limit = 3)
        assertEquals("42", nativePtr)
        assertEquals("7", resultType)
        val received = JsonParser.parseString(json).asJsonObject
        assertEquals(0, received.get("errorCode").asInt)
        assertEquals("ABC123", received.getAsJsonObject("result").get("mgToken").asString)
    }
}
