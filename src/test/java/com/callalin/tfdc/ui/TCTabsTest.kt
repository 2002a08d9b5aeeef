package com.callalin.tfdc.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import com.callalin.tfdc.ui.library.LibraryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.AppApiHandlers
import stubs.server.NXPStandInServer
import java.time.Duration

/**
 * The my info, factory and library tabs, each in a host activity as the main screen holds it, against the app
 * API stand-in: each shows the data the stand-in holds.
 */
@RunWith(RobolectricTestRunner::class)
class TCTabsTest {
    private lateinit var server: NXPStandInServer
    private lateinit var appApi: AppApiHandlers

    @Before
    fun startServer() {
        server = NXPStandInServer.start()
        appApi = AppApiHandlers.of(server)
        System.setProperty(TCAppApi.API_URL_PROPERTY, server.baseUrl() + "/")
        System.setProperty(TCMetaApi.META_URL_PROPERTY, server.baseUrl() + "/")
    }

    @After
    fun stopServer() {
        System.clearProperty(TCAppApi.API_URL_PROPERTY)
        System.clearProperty(TCMetaApi.META_URL_PROPERTY)
        server.close()
    }

    private fun host(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun libraryShowsActiveBannersAndEvents() {
        appApi.addBanner("banner", "1", "Season banner", "https://example.test/season", "20000101000000", "29991231235959")
        appApi.addBanner("event", "2", "Weekend event", "https://example.test/event", "20000101000000", "29991231235959")
        appApi.addBanner("event", "3", "Ended event", "https://example.test/old", "20000101000000", "20010101000000")
        appApi.addBanner("gameinfo", "4", "Beginner guide", "https://example.test/guide", "20000101000000", "29991231235959")
        val activity = host(LibraryFragment())

        val root = activity.window.decorView
        awaitMain { texts(root).contains("Beginner guide") }
        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Season banner", "Events", "Weekend event", "Beginner guide")))
        assertEquals(false, shown.contains("Ended event"))
    }
}
