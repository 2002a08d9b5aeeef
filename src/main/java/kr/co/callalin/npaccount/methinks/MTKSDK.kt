/*
 * Singleton entry point that loads the optional Methinks SDK, registers its session observers, and
 * forwards calls only while the session manager reports a successful login. initialize must run
 * first. Until it succeeds, sessionManager stays null and isLoggedIn returns false, so NX logs,
 * activity results, permission results and debug messages are all dropped.
 */
package kr.co.callalin.npaccount.methinks

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.android.NXPEngine
import com.callalin.core_ktx.methinks.NXPMTKStringCallback
import io.methinks.apptest.NexonGSMTKManager

@Keep
object MTKSDK {
    private var sessionManager: MTKToySessionManager? = null

    /**
     * This is a no-op by default; setLogger replaces it, and handleDebugMessage reaches it only
     * after login.
     */
    @Keep
    private var loggerCallback: NXPMTKStringCallback = object: NXPMTKStringCallback {
        @Keep
        override fun op(result: String?) {}
    }

    @Keep
    private fun handleDebugMessage(result: String?) {
        if (!isLoggedIn()) return

        loggerCallback.op(result)
    }

    private fun isLoggedIn(): Boolean {
        return sessionManager?.isReady() ?: false
    }

    // Returns false when the optional Methinks SDK is not on the classpath.
    private fun loadMTKClasses (context: Context): Boolean {
        // Both classes are checked with Class.forName before NexonGSMTKManager is touched, so a
        // missing library raises ClassNotFoundException, which is an Exception, and the method
        // returns false.
        return try {
            Class.forName("io.ktor.client.HttpClient")
            Class.forName("io.methinks.apptest.NexonGSMTKManager")

            NexonGSMTKManager.initContext(context)
            NexonGSMTKManager.setUseSurfaceViewScreenshot(NXPEngine.isEngine)
            NexonGSMTKManager.setupDebugMessageBlock(::handleDebugMessage)
            true
        } catch (e: Exception) {
            ToyLog.d("Methinks sdk not found :$e")
            false
        }
    }

    fun handleNXLog(nxLogString: String?) {
        if (!isLoggedIn() || nxLogString.isNullOrEmpty()) return
        NexonGSMTKManager.handleNXLog(nxLogString)
    }

    fun initialize(applicationContext: Context) {
        if (!loadMTKClasses(applicationContext)) return
        // The manager is created only once the SDK has loaded, so isLoggedIn stays false when the
        // SDK is absent.
        sessionManager = MTKToySessionManager()

        NXToySessionManager.getInstance().addToySessionObserver(sessionManager!!)
        NXToySessionManager.getInstance().addToySessionObserver(MTKLivestreamHandler(::handleNXLog))
    }

    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        if (!isLoggedIn() || activity == null) return
        NexonGSMTKManager.onActivityResult(activity, requestCode, resultCode, data)
    }

    fun onRequestPermissionsResult(activity: Activity?, requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        if (!isLoggedIn() || activity == null || grantResults == null) return
        // A null permissions array is replaced by an empty one, while null grantResults makes the
        // method return early.
        NexonGSMTKManager.onRequestPermissionResult(activity, requestCode, permissions ?: emptyArray(), grantResults)
    }

    @Keep
    fun setLogger (cb: NXPMTKStringCallback) {
        loggerCallback = cb
    }
}
