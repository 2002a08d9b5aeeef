/*
 * Checks that NPAccount's Crashlytics calls return false and leave Crashlytics untouched until the
 * app's meta-data sets crashlyticsEnabled to true. After that they return true and pass keys, user
 * ID and exceptions through. The flag is set on the package info held by Robolectric's package
 * manager after init. The calls then succeed, so the flag is read when each call is made and no
 * new init is needed.
 */
package kr.co.callalin.npaccount

import android.os.Bundle
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Crashlytics calls reach Crashlytics only when the app's configuration enables it. */
@RunWith(RobolectricTestRunner::class)
class NPAccountCrashlyticsTest : SdkServerTestBase() {

    @Test
    fun crashlyticsFollowsTheConfiguration() {
        val app = RuntimeEnvironment.getApplication()
        val account = NPAccount.init(app)
        val crashlytics = FirebaseCrashlytics.getInstance()
        // With no flag set, the call reports false and the key never reaches Crashlytics.
        assertFalse(account.setCrashlyticsCustomKey("off", 1))
        assertFalse(crashlytics.customKeys.containsKey("off"))

        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        // metaData is null when the manifest declares none, so a new Bundle is attached.
        val metaData = info.metaData ?: Bundle().also { info.metaData = it }
        metaData.putBoolean("com.callalin.toy.crashlyticsEnabled", true)
        try {
            assertTrue(account.setCrashlyticsCustomKey("stage", 7))
            assertTrue(account.setCrashlyticsUserID("user-1"))
            assertTrue(account.recordCrashlyticsException(IllegalStateException("boom")))
            // Custom keys read back as strings, so the Int 7 comes back as "7".
            assertEquals("7", crashlytics.customKeys["stage"])
            assertEquals("user-1", crashlytics.userId)
            assertEquals("boom", crashlytics.recordedExceptions.last().message)
        } finally {
            // Removing the flag in finally keeps the shared package info from carrying it past
            // this test, even when an assertion fails.
            metaData.remove("com.callalin.toy.crashlyticsEnabled")
        }
    }
}
