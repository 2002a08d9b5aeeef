package com.callalin.core_ktx.core.networking

import android.app.Activity
import android.os.Looper
import com.callalin.core.android.NXPApplicationManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.NPAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.NXPStandInServer
import java.time.Duration

/**
 * Starts the stand-in servers, points the SDK's configuration at them and starts the SDK's application
 * manager as the application does.
 */
abstract class SdkServerTestBase {
    protected lateinit var server: NXPStandInServer
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun startServers() {
        server = NXPStandInServer.start()
        System.setProperty("com.callalin.toy.server", server.baseUrl())
        NXPApplicationManager.onCreate(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServers() {
        screens.forEach { it.pause().stop().destroy() }
        NXToySessionManager.getInstance().setSession(null)
        System.clearProperty("com.callalin.toy.server")
        server.close()
    }

    /**
     * Starts [cls] as Android does. It is destroyed after the test, as the app's local broadcasts (one manager for
     * the process) would otherwise still reach it from later tests.
     */
    protected fun <T : Activity> open(cls: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { screens += it }.get()

    /** Runs the main looper until [done] holds, as callbacks posted from network threads arrive there. */
    protected fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until [block] hands its listener a result, and returns that. */
    protected fun awaitResult(block: ((NXToyResult) -> Unit) -> Unit): NXToyResult {
        var result: NXToyResult? = null
        block { result = it }
        awaitMain { result != null }
        return result!!
    }

    /** NPAccount started as the application does, for a new activity; with [guest], a guest signed in there. */
    protected fun startAccount(guest: Boolean = true): Pair<NPAccount, Activity> {
        NPAccount.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val account = NPAccount.getInstance(activity)
        if (guest) {
            val login = awaitResult { l -> account.login(activity, NXToyLoginType.LoginTypeGuest.value) { l(it) } }
            assertEquals(NXToyErrorCode.SUCCESS.code, login.errorCode)
        }
        return account to activity
    }
}
