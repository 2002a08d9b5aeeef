/*
 * Runs the app's whole start as one test and prints it: the local server serves the app API, the
 * meta API and the SDK's server through system properties, then a loop builds each screen from the
 * intent the last one started. walk waits on a screen, prints its visible texts and any shown
 * dialog, and presses through: first any clickable text, then the guest entry in a dialog that
 * opened. Each screen is destroyed after its walk, and the test passes only if the last screen
 * walked was TCMainActivity.
 */
package com.callalin.tfdc

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.callalin.core.session.NXToySessionManager
import com.callalin.tfdc.activity.TCIntroActivity
import com.callalin.tfdc.activity.TCMainActivity
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWebView
import stubs.server.AppApiHandlers
import stubs.server.NXPStandInServer
import java.time.Duration

/**
 * The start command (README): Robolectric starts TCApplication from the manifest, then the launcher;
 * the stand-in servers run on loopback and the app's settings point at them. It walks
 * intro -> permission -> login -> main as the app does, pressing each screen's button and Guest in the SDK's login
 * selector, and prints what each screen shows.
 * Run from the repository root: mvn -B test -Dtest=TCStartRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class TCStartRunner {

    @Test
    fun start() {
        FakeAndroidKeyStore.install()
        NXToySessionManager.getInstance().setSession(null) // a fresh install: no one signed in
        // use closes the server when the walk ends, a failed assert included.
        NXPStandInServer.start().use { server ->
            AppApiHandlers.of(server).setAppVersion(BuildConfig.VERSION_NAME, false)
            System.setProperty(TCAppApi.API_URL_PROPERTY, server.baseUrl() + "/")
            System.setProperty(TCMetaApi.META_URL_PROPERTY, server.baseUrl() + "/")
            System.setProperty("com.callalin.toy.server", server.baseUrl())
            // The start's event-key table comes COMMON-encrypted: a test key for both sides in place of the placeholder.
            System.setProperty("com.callalin.toy.commonAesKey", "00112233445566778899aabbccddeeff")
            // The server encrypts with the same key the app reads from the property just above.
            server.setCommonAesKeyHex("00112233445566778899aabbccddeeff")
            val app = RuntimeEnvironment.getApplication()
            println("application: ${app.javaClass.name}")
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            // The login button opens the SDK's sign-in only with a WebView on the device; Robolectric has none by itself.
            ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })

            // Starts from the manifest's launcher intent, falling back to the intro screen when
            // the package has no launcher activity.
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: Intent(app, TCIntroActivity::class.java)
            var steps = 0
            var reachedMain = false
            // At most six screens: steps++ < 6 lets steps 0 to 5 through, enough for intro,
            // permission, login and main with two to spare; a null intent from walk ends it
            // sooner.
            while (intent != null && steps++ < 6) {
                val name = intent.component!!.className
                // A class name the build lacks ends the walk with a printed line instead of an
                // exception.
                val cls = runCatching { Class.forName(name) }.getOrNull()
                if (cls == null) {
                    println("== $name: not in the build")
                    break
                }
                @Suppress("UNCHECKED_CAST")
                val controller = Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
                intent = walk(controller.get())
                // Overwritten each round, so it holds whether the last screen walked was the main
                // screen.
                reachedMain = controller.get() is TCMainActivity
                // Each screen finishes as it starts the next and Android destroys it; so does the runner, the main
                // screen at the end too: a screen left alive keeps its listeners (the login screen's network
                // listener) and shows its loading in a later test, where its window is gone ("already added").
                controller.pause().stop().destroy()
            }
            // Cleared before the assert, so a walk that misses the main screen still leaves no
            // session or properties for later tests.
            NXToySessionManager.getInstance().setSession(null)
            System.clearProperty(TCAppApi.API_URL_PROPERTY)
            System.clearProperty(TCMetaApi.META_URL_PROPERTY)
            System.clearProperty("com.callalin.toy.server")
            System.clearProperty("com.callalin.toy.commonAesKey")
            assertTrue("the walk reaches the main screen", reachedMain)
        }
    }

    /**
     * Prints the screen, presses its way on (its button, then Guest in the SDK's login selector that the login button
     * opens) and returns the next screen; the main screen ends the walk with its tabs.
     */
    private fun walk(activity: Activity): Intent? {
        // Waits until the screen starts another or finishes on its own, as the intro does after
        // its checks, for up to 10 s.
        await { shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing }
        println("== ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView, "  ")
        // A dialog the screen shows by itself is printed and becomes the place the button search
        // starts.
        var dialog = printDialog(null)
        if (activity is TCMainActivity) {
            println("  tabs: " + activity.tabBindings.joinToString(" | ") { it.title.text })
            return null
        }
        var root: View? = dialog?.window?.decorView ?: activity.window.decorView
        // The first press takes any clickable text; once a dialog has opened, only an entry
        // containing guest in any case is pressed.
        var text = Regex(".+")
        // Each round presses one button and waits for a next activity or a newly shown dialog; a
        // press that brings neither ends the loop.
        while (shadowOf(activity).peekNextStartedActivity() == null) {
            val button = clickable(root, text) ?: break
            println("  press: ${(button as TextView).text}")
            button.performClick()
            // it !== dialog ignores the dialog already printed, so only a newly shown one ends the
            // wait.
            await { shadowOf(activity).peekNextStartedActivity() != null || shownDialog().let { it != null && it !== dialog } }
            dialog = printDialog(dialog) ?: break
            root = dialog.window!!.decorView
            text = Regex("(?i)guest")
        }
        // The last press may start the next screen late; with nothing started in 10 s it returns
        // null, which ends the outer loop.
        await { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * The latest dialog only while it shows; a dismissed one counts as none.
     */
    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Prints a dialog shown since [before], returns it. */
    private fun printDialog(before: Dialog?): Dialog? = shownDialog()?.takeIf { it !== before }?.also {
        println("  [dialog]")
        printTexts(it.window!!.decorView, "    ")
    }

    /**
     * Depth-first over the view tree, skipping hidden or gone views with all their children,
     * printing every non-blank text in tree order.
     */
    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) println("$indent${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }

    /**
     * Depth-first, first match wins: a visible, enabled, clickable TextView whose text contains a
     * match of the pattern; buttons are TextViews, so they count. Hidden subtrees are skipped.
     */
    private fun clickable(view: View?, text: Regex): View? {
        if (view == null || view.visibility != View.VISIBLE) return null
        if (view is TextView && view.isClickable && view.isEnabled && text.containsMatchIn(view.text)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) clickable(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Same 10 s polling as the other tests: each round runs main-looper work due within 10 ms and
     * sleeps 10 ms, returning quietly on timeout.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
