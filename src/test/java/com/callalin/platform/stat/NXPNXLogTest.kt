package com.callalin.platform.stat

import android.os.Bundle
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.datasdk.core.NPALogManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NXPNXLogTest : SdkServerTestBase() {

    @Test
    fun aLogIsStoredThenDeliveredToTheLogServer() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = Bundle().apply {
            putString("com.callalin.toy.AnalyticsRegionHost", server.baseUrl())
            putString("com.callalin.toy.AnalyticsServiceID", "test-service")
        }
        NXPNXLog.onApplicationCreated(app)
        // The application's start (TCApplication) has already started the data SDK, before the stand-in ran.
        NPALogManager.getInstance().setLogHost(server.baseUrl())

        NXPNXLog.enqueueLog("TfdcTestLog", """{"step":"intro"}""", null)
        val delivered = { server.receivedLogs().count { it.contains("TfdcTestLog") } }
        awaitMain { delivered() > 0 }
        assertEquals(1, delivered())
    }
}
