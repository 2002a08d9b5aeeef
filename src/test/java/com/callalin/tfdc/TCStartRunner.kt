package com.callalin.tfdc

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.callalin.tfdc.activity.TCIntroActivity
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.network.TCMetaApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.AppApiHandlers
import stubs.server.NXPStandInServer
import java.time.Duration

/**
 * The start command (README): Robolectric starts TCApplication from the manifest, then the launcher;
 * the stand-in servers run on loopback and the app's settings point at them. It walks
 * intro -> permission -> login (guest) -> main as the app does and prints what each screen shows.
 * Run: mvn -B -o -pl stubs,app test -Dtest=TCStartRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class TCStartRunner {

    @Test
    fun start() {
        FakeAndroidKeyStore.install()
        NXPStandInServer.start().use { server ->
            AppApiHandlers.of(server).setAppVersion(BuildConfig.VERSION_NAME, false)
            System.setProperty(TCAppApi.API_URL_PROPERTY, server.baseUrl() + "/")
            System.setProperty(TCMetaApi.META_URL_PROPERTY, server.baseUrl() + "/")
            System.setProperty("com.callalin.toy.server", server.baseUrl())
            val app = RuntimeEnvironment.getApplication()
            println("application: ${app.javaClass.name}")
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)

            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: Intent(app, TCIntroActivity::class.java)
            var steps = 0
            while (intent != null && steps++ < 6) {
                val name = intent.component!!.className
                val cls = runCatching { Class.forName(name) }.getOrNull()
                if (cls == null) {
                    println("== $name: not in the build")
                    break
                }
                @Suppress("UNCHECKED_CAST")
                val activity = Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
                intent = walk(activity)
            }
            System.clearProperty(TCAppApi.API_URL_PROPERTY)
            System.clearProperty(TCMetaApi.META_URL_PROPERTY)
            System.clearProperty("com.callalin.toy.server")
        }
    }

    /** Prints the screen, presses its way on (a confirm or sign-in button, guest in the SDK's sign-in), returns the next screen. */
    private fun walk(activity: Activity): Intent? {
        await { shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing }
        println("== ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView, "  ")
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        dialog?.let { println("  [dialog]"); printTexts(it.window!!.decorView, "    ") }
        if (activity is com.callalin.tfdc.activity.TCMainActivity) return null // the end of the start path
        if (shadowOf(activity).peekNextStartedActivity() == null) {
            val button = clickable(dialog?.window?.decorView, Regex("(?i)guest")) ?: clickable(activity.window.decorView, Regex(".+"))
            button?.let { println("  press: ${(it as? TextView)?.text}"); it.performClick() }
            await { shadowOf(activity).peekNextStartedActivity() != null }
            ShadowDialog.getLatestDialog()?.takeIf { it !== dialog && it.isShowing }?.let { d: Dialog ->
                println("  [dialog]"); printTexts(d.window!!.decorView, "    ")
                clickable(d.window!!.decorView, Regex("(?i)guest"))?.performClick()
                await { shadowOf(activity).peekNextStartedActivity() != null }
            }
        }
        return shadowOf(activity).nextStartedActivity
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) println("$indent${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }

    private fun clickable(view: View?, text: Regex): View? {
        if (view == null || view.visibility != View.VISIBLE) return null
        if (view is TextView && view.isClickable && view.isEnabled && text.containsMatchIn(view.text)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) clickable(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
