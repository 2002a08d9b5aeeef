/*
 * Checks that starting the test application already set the SDK's user agent, and that the
 * security module factory follows the options current at each call.
 */
package app.bootstrap

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.tfdc.TCApplication
import kr.co.callalin.npaccount.security.NPNgsFactory
import kr.co.callalin.npaccount.security.NXPNgsm
import kr.co.callalin.npaccount.setting.NPOptionManager
import kr.co.callalin.npaccount.setting.NPOptions
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppLifecycleCallbackTest {

    @Test
    fun theApplicationsStartRunsTheSdkStartCases() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric builds the application class named in the manifest, so this is the app whose
        // start is checked.
        assertTrue(app is TCApplication)
        // Case 4: the SDK's user agent names the app.
        val userAgent = NXToyCommonPreferenceController.getInstance().userAgent
        // The user agent is also the failure message; with package a.b it must begin "a.b/".
        assertTrue(userAgent, userAgent.startsWith(app.packageName + "/"))
        // Case 0: the game security module follows the options set after the start.
        NPOptionManager.getInstance().setOptions(NPOptions().apply { setNgsmEnabled(true) })
        assertTrue(NPNgsFactory.createNexonGameSecurity() is NXPNgsm)
        NPOptionManager.getInstance().setOptions(NPOptions())
        assertNull(NPNgsFactory.createNexonGameSecurity())
    }
}
