/*
 * Uses the sign-in, open and awaitMain helpers of MoreScreenTestBase to deliver a deep-link intent
 * to TCMainActivity, then switches to the fourth tab and collects every started activity until the
 * check-in screen shows up among them.
 */
package com.callalin.tfdc

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.tfdc.activity.TCCheckInActivity
import com.callalin.tfdc.activity.TCMainActivity
import com.callalin.tfdc.activity.MoreScreenTestBase
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A deep link's landing, carried from the launcher to the main screen, opens its screen when the tab that knows
 * its action shows.
 */
@RunWith(RobolectricTestRunner::class)
class TCLandingTest : MoreScreenTestBase() {

    @Test
    fun theCheckInLandingOpensCheckInWhenTheMoreTabShows() {
        signInToApp(NXToyLoginType.LoginTypeEmail.value)
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The main screen is brought up online, with Wi-Fi as the active transport.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // The landing rides in the data URI's landingurl query parameter; checkin is the action
        // this test expects the More tab to handle.
        val link = Intent(app, TCMainActivity::class.java).setData(Uri.parse("tfdc://com.callalin.tfdc?landingurl=checkin"))
        val main = open(TCMainActivity::class.java, link)
        // Tabs are added asynchronously; once there are four, the pager can be moved to index 3.
        awaitMain { main.binding.tabLayout.tabCount == 4 }

        val started = mutableListOf<String>()
        main.binding.viewPager.currentItem = 3
        awaitMain {
            // nextStartedActivity consumes each intent, so the sequence drains everything started
            // so far and stops on null; other screens may start before check-in, hence the list
            // rather than one peek.
            generateSequence { shadowOf(main).nextStartedActivity }.forEach { started += it.component!!.className }
            TCCheckInActivity::class.java.name in started
        }
        assertTrue(started.toString(), TCCheckInActivity::class.java.name in started)
    }
}
