/*
 * Runs NPAccount's Play Games calls in a Robolectric activity and checks each write by reading it
 * back. The call helper turns each callback method into a blocking call that fails the test on a
 * non-zero errorCode. The steps must keep their order: connect first, then write achievements and
 * scores, then load them, so each load has to see both the immediate writes and those sent without
 * a callback.
 */
package kr.co.callalin.npaccount.sns

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.google.gson.JsonParser
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.sns.result.NXPGameCenterResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Player stats, achievements and leaderboards through NPAccount reach the Play Games stand-in and read back. */
@RunWith(RobolectricTestRunner::class)
class NPAccountPlayGamesTest : SdkServerTestBase() {

    /**
     * block receives the listener to hand to the SDK method; the listener keeps the result so the
     * helper can wait on it and return it.
     */
    private fun call(block: ((NXToyResult) -> Unit) -> Unit): NXPGameCenterResult {
        var result: NXToyResult? = null
        block { result = it }
        awaitMain { result != null }
        // errorText is the assertion message, so a failing call shows the SDK's own error text.
        assertEquals(result!!.errorText, 0, result!!.errorCode)
        // Throws ClassCastException if the SDK answers with another result type.
        return result as NXPGameCenterResult
    }

    @Test
    fun achievementsAndLeaderboardReachPlayGames() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val account = NPAccount.getInstance(activity)
        assertTrue(account.isEnableGamePlatform)

        assertTrue(call { l -> account.connectGamePlatform(activity) { l(it) } }.result["KEY_ID"]!!.isNotEmpty())
        val stats = JsonParser.parseString(call { l -> account.getPlayerStats(false) { l(it) } }.result["KEY_PLAYER_STATS"]).asJsonObject
        assertTrue(stats["numberOfSessions"].asInt >= 1) // this process started Play Games

        call { l -> account.unlockAchievementImmediate(activity, "ach_first") { l(it) } }
        call { l -> account.incrementAchievementImmediate(activity, "ach_steps", 3) { l(it) } }
        // There is no callback to wait on here; the load below expects 5 steps (3 plus these 2),
        // so this write must be applied before it.
        account.incrementAchievement(activity, "ach_steps", 2)
        // associateBy keys each entry by its achievementID; a repeated id keeps the last entry.
        val list = JsonParser.parseString(call { l -> account.loadAchievementData(activity, true) { l(it) } }.result["KEY_ACH_LIST"])
            .asJsonObject.getAsJsonArray("achievements").associateBy { it.asJsonObject["achievementID"].asString }
        assertEquals(0, list["ach_first"]!!.asJsonObject["state"].asInt) // STATE_UNLOCKED
        assertEquals(5, list["ach_steps"]!!.asJsonObject["currentSteps"].asInt)

        call { l -> account.submitScoreImmediate(activity, "lb_main", 300L) { l(it) } }
        // A lower score after 300: the read below still expects 300, so the best score is kept,
        // not the latest one.
        account.submitScore(activity, "lb_main", 120L)
        val score = JsonParser.parseString(call { l -> account.loadCurrentPlayerLeaderboardScore(activity, "lb_main", 2, 0) { l(it) } }
            .result["KEY_PLAYER_SCORE"]).asJsonObject.getAsJsonObject("score")
        assertEquals(300L, score["rawScore"].asLong)
    }
}
