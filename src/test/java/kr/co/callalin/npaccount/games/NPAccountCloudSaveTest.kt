/*
 * Checks cloud saves through NPAccount: saves are put under a key, read back, listed and deleted,
 * and each belongs to the signed-in user. Small helpers wrap each listener call with await, which
 * stores the result and waits on awaitMain before returning it, so the steps run in order. The
 * account property calls NPAccount.init on every use. The session comes from startAccount's
 * sign-in, and a sign-in as another user at the end swaps that session.
 */
package kr.co.callalin.npaccount.games

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.games.result.NPDeleteCloudSaveResult
import kr.co.callalin.npaccount.games.result.NPGetCloudSaveListResult
import kr.co.callalin.npaccount.games.result.NPGetCloudSaveResult
import kr.co.callalin.npaccount.games.result.NPPutCloudSaveResult
import kr.co.callalin.npaccount.listener.NPDeleteCloudSaveListener
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListListener
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListener
import kr.co.callalin.npaccount.listener.NPPutCloudSaveListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Cloud saves through NPAccount reach the sdkapi stand-in under the signed-in user and read back. */
@RunWith(RobolectricTestRunner::class)
class NPAccountCloudSaveTest : SdkServerTestBase() {
    /**
     * A getter, so the application is read on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Calls NPAccount.init on every access, and the saves are made under whatever session is
     * current at that moment.
     */
    private val account get() = NPAccount.init(app)

    /**
     * Hands start a callback that stores the result, waits until it is set, then returns it; the
     * type parameter names the result class.
     */
    private fun <T : NXToyResult> await(start: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        start { result = it }
        awaitMain { result != null }
        return result!!
    }

    private fun put(key: String, data: String) = await<NPPutCloudSaveResult> { l ->
        account.putCloudSave(app, key, data, object : NPPutCloudSaveListener { override fun onResult(result: NPPutCloudSaveResult) = l(result) })
    }

    private fun get(key: String) = await<NPGetCloudSaveResult> { l ->
        account.getCloudSave(app, key, object : NPGetCloudSaveListener { override fun onResult(result: NPGetCloudSaveResult) = l(result) })
    }

    /**
     * Reduces the list answer to the set of file keys, so order and metadata do not affect the
     * comparisons.
     */
    private fun list() = await<NPGetCloudSaveListResult> { l ->
        account.getCloudSaveList(app, object : NPGetCloudSaveListListener { override fun onResult(result: NPGetCloudSaveListResult) = l(result) })
    }.result.metaList.map { it.fileKey }.toSet()

    @Test
    fun savesArePutReadListedAndDeletedForTheSignedInUser() {
        val (signedIn, activity) = startAccount()
        val saved = put("slot 1", """{"level":3}""")
        assertEquals(NXToyErrorCode.SUCCESS.code, saved.errorCode)
        // The save records the guid of the session's user, which is what keeps saves separate per
        // user.
        assertEquals(NXToySessionManager.getInstance().session.userId, saved.result!!.guid)
        assertEquals("slot 1", saved.result!!.fileKey)
        // Its result is not checked; this second slot exists only for the listing and deletion
        // steps.
        put("slot 2", """{"level":7}""")
        assertEquals("""{"level":3}""", get("slot 1").result!!.data)
        assertEquals(setOf("slot 1", "slot 2"), list())

        val deleted = await<NPDeleteCloudSaveResult> { l ->
            account.deleteCloudSave(app, "slot 1", object : NPDeleteCloudSaveListener { override fun onResult(result: NPDeleteCloudSaveResult) = l(result) })
        }
        assertEquals(NXToyErrorCode.SUCCESS.code, deleted.errorCode)
        // Reading a deleted key fails with some code other than success; the exact code is not
        // checked.
        assertNotEquals(NXToyErrorCode.SUCCESS.code, get("slot 1").errorCode)
        assertEquals(setOf("slot 2"), list())

        // Another user sees none of them.
        assertEquals(NXToyErrorCode.SUCCESS.code, awaitResult { l -> signedIn.NXLogin(activity, "cloud-other", "pw".toCharArray()) { l(it) } }.errorCode)
        // The new user's list is empty, so the earlier saves are not visible to them.
        assertEquals(emptySet<String>(), list())
    }
}
