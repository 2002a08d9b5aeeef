/*
 * Checks the static entry points of NPAccountJNISupport the way native engine code calls them.
 * Some calls take a Kotlin callback and receive the result object. Others take an
 * NXPToyResultListenerJNISupport built from a native pointer and a result type; EngineStandIn
 * records that result as pointer/type/JSON, so the test clears the record, makes the call, waits
 * for an entry and parses the JSON. The tests cover guest sign-in and its backup code, game meta
 * info passed as JSON, placements filtered by the server, and showWeb with malformed and minimal
 * web info.
 */
package kr.co.callalin.npaccount.jnisupport

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.R
import com.google.gson.JsonParser
import kr.co.callalin.npaccount.NPAccount
import java.net.HttpURLConnection
import java.net.URL
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult
import kr.co.callalin.npaccount.board.NXBoardManager
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener
import kr.co.callalin.toy.android.ui.board.NXPWebDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Plays the native engine's part: calls the NPAccountJNISupport statics as the engine does and
 * takes the result as the JSON that NXPToyResultListenerJNISupport hands to native code
 * (EngineStandIn stands in for the native OnResult).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EngineStandIn::class])
class NPAccountJNISupportTest : SdkServerTestBase() {

    @Test
    fun engineSignsInAsGuestAndReceivesItsBackupCodeAsJson() {
        // A bare activity without startAccount, because the test signs in itself through the JNI
        // login.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val account = NPAccount.getInstance(activity)

        var login: NXToyResult? = null
        NPAccountJNISupport.login(account, activity, NXToyLoginType.LoginTypeGuest.value) { login = it }
        awaitMain { login != null }
        assertEquals(NXToyErrorCode.SUCCESS.code, login!!.errorCode)

        // Cleared just before the call, so the first entry is this call's answer.
        EngineStandIn.results.clear()
        // The pointer 42 and type 7 must come back unchanged in the recorded entry.
        NPAccountJNISupport.getGuestBackupCode(account, activity, NXPToyResultListenerJNISupport(42L, 7))
        awaitMain { EngineStandIn.results.isNotEmpty() }

        // The limit of three keeps any slashes inside the JSON in the third part.
        val (nativePtr, resultType, json) = EngineStandIn.results[0].split("/", limit = 3)
        assertEquals("42", nativePtr)
        assertEquals("7", resultType)
        val result = JsonParser.parseString(json).asJsonObject
        assertEquals(NXToyErrorCode.SUCCESS.code, result.get("errorCode").asInt)
        // Only checks that mgToken is a non-empty string.
        assertTrue(result.getAsJsonObject("result").get("mgToken").asString.isNotEmpty())
    }

    @Test
    fun gameMetaInfoFromTheEnginesJsonKeepsAWholeNumberWhole() {
        val (account, activity) = startAccount()
        var set: NXPGameMetaInfoResult? = null
        // The contents arrive as one JSON string holding an integer and a decimal.
        NPAccountJNISupport.setGameMetaInfo(account, activity, "world-1", "hero", """{"level":40,"speed":1.5}""",
            object : NXPGameMetaInfoListener { override fun onResult(result: NXPGameMetaInfoResult) { set = result } })
        awaitMain { set != null }
        assertEquals(NXToyErrorCode.SUCCESS.code, set!!.errorCode)

        var got: NXPGameMetaInfoResult? = null
        NPAccountJNISupport.getGameMetaInfo(account, activity, "world-1", "hero",
            object : NXPGameMetaInfoListener { override fun onResult(result: NXPGameMetaInfoResult) { got = result } })
        awaitMain { got != null }
        // Values come back as strings: the integer stays "40", not "40.0", and the decimal stays
        // "1.5".
        assertEquals(mapOf("level" to "40", "speed" to "1.5"), got!!.result.contents.associate { it.key to it.value })
    }

    @Test
    fun engineAsksWhichEvePlacementsShowAndTheEveDomainLeavesOutATakenDownOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val account = NPAccount.getInstance(activity)
        var init: NXPToyInitialInfoResult? = null
        // Initialization comes first, and the placement query below is made after it has answered.
        account.initialize(activity, object : NXPToyInitializeListener {
            override fun onResult(result: NXPToyInitialInfoResult) { init = result }
        })
        awaitMain { init != null }
        // A POST to the server marks the shop placement as hidden before the engine asks.
        val hide = URL(server.baseUrl() + "/standin/eve/hidden").openConnection() as HttpURLConnection
        hide.requestMethod = "POST"
        hide.doOutput = true
        hide.outputStream.use { it.write("""{"placementID":"shop"}""".toByteArray()) }
        // A 200 confirms the server accepted the hiding.
        assertEquals(200, hide.responseCode)

        EngineStandIn.results.clear()
        // The candidate placements go as a JSON array string, with pointer 43 and type 8 passed as
        // given.
        NPAccountJNISupport.getVisibleEvePlacements(account, activity, """["lobby","shop"]""", NXPToyResultListenerJNISupport(43L, 8))
        awaitMain { EngineStandIn.results.isNotEmpty() }

        val result = JsonParser.parseString(EngineStandIn.results[0].split("/", limit = 3)[2]).asJsonObject
        assertEquals(NXToyErrorCode.SUCCESS.code, result.get("errorCode").asInt)
        // Of lobby and shop, only lobby remains, serialized as a JSON array.
        assertEquals("[\"lobby\"]", result.getAsJsonObject("result").get("placements").toString())
    }

    @Test
    fun webInfoThatDoesNotParseEndsOnTheCloseListenerWithAParameterErrorAndNoDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var closed: NXToyResult? = null
        // With malformed JSON, the close callback receives the error instead of a dialog opening.
        NPAccountJNISupport.showWeb(NPAccount.getInstance(activity), activity, "{not json", null) { closed = it }
        awaitMain { closed != null }
        assertEquals(NXToyErrorCode.PARAMETER_INVALID_ERR.code, closed!!.errorCode)
        // Runs pending fragment transactions, so a dialog that had been scheduled would be found
        // by the check below.
        activity.fragmentManager.executePendingTransactions()
        assertNull(activity.fragmentManager.findFragmentByTag(NXBoardManager.TAG_WEB_DIALOG))
    }

    @Test
    fun webInfoFromTheEngineWithoutTitleBarKeyOpensThePageWithItsTitleBar() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The web info JSON has only url and title, with no title-bar key.
        NPAccountJNISupport.showWeb(NPAccount.getInstance(activity), activity,
            """{"url":"${server.baseUrl()}/web/notice","title":"Notice"}""", null) {}
        // Runs pending main-looper work so the web dialog fragment is added before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.fragmentManager.findFragmentByTag(NXBoardManager.TAG_WEB_DIALOG) as NXPWebDialog
        // The title view shows the given title, so a missing title-bar key leaves the title bar
        // on.
        assertEquals("Notice", dialog.dialog.findViewById<TextView>(R.id.title)?.text?.toString())
        // Closes the web dialog this test opened through the shared board manager.
        NXBoardManager.getInstance().closeWeb()
    }
}
