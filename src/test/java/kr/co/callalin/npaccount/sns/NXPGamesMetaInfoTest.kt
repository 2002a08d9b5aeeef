/*
 * Checks that meta info saved through NXPGames for one world and character comes back unchanged,
 * and that another character in the same world gets none. The call helper clears received, starts
 * the request with a listener that stores its result, and waits on the main looper until that
 * result arrives, so the three calls run strictly one after another.
 */
package kr.co.callalin.npaccount.sns

import com.callalin.core_ktx.core.networking.SdkServerTestBase
import kr.co.callalin.npaccount.games.NXPGames
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NXPGamesMetaInfoTest : SdkServerTestBase() {
    private var received: NXPGameMetaInfoResult? = null

    private fun call(start: (NXPGameMetaInfoListener) -> Unit): NXPGameMetaInfoResult {
        received = null
        start(object : NXPGameMetaInfoListener {
            override fun onResult(result: NXPGameMetaInfoResult) {
                received = result
            }
        })
        awaitMain { received != null }
        return received!!
    }

    @Test
    fun metaInfoSetForAWorldAndCharacterIsWhatGetReturns() {
        startAccount()
        val context = RuntimeEnvironment.getApplication()
        val games = NXPGames.getInstance()

        val set = call { games.setMetaInfo(context, "world-1", "hero", mapOf("level" to "12", "class" to "mage"), it) }
        val got = call { games.getMetaInfo(context, "world-1", "hero", it) }
        val other = call { games.getMetaInfo(context, "world-1", "villain", it) }

        assertEquals(0, set.errorCode)
        assertEquals(0, got.errorCode)
        // Compared as a map, so the order of contents does not matter; a repeated key would keep
        // its last value.
        assertEquals(mapOf("level" to "12", "class" to "mage"), got.result.contents.associate { it.key to it.value })
        // villain has nothing saved in world-1, so the saved data is keyed by character as well as
        // by world.
        assertEquals(4004, other.errorCode)
    }
}
