/*
 * Snapshot of which Methinks features are enabled, read from the service's methinksUsage when the
 * object is constructed.
 */
package kr.co.callalin.npaccount.methinks

import androidx.annotation.Keep
import com.callalin.core_ktx.core.log.ToyLog
import kr.co.callalin.npaccount.services.NXPService

@Keep
internal class MTKUsage {
    val useStreaming: Boolean
    val useSurvey: Boolean
    val useScreenshot: Boolean

    private fun isRTCEnabled(): Boolean {
        try {
            Class.forName("org.webrtc.ScreenCapturerAndroid")
            return true
        } catch (e: Exception) {
            ToyLog.d("Methinks sdk RTC not found")
            return false
        }
    }

    /**
     * MTKToySessionManager skips login when this returns false.
     */
    fun serviceAvailable(): Boolean {
        return useStreaming || useSurvey || useScreenshot
    }

    init {
        val mtkUsage = NXPService.getInstance().methinksUsage

        // Streaming also needs the WebRTC screen capturer class on the classpath; without it,
        // streaming stays off even when usage allows it.
        useStreaming = mtkUsage.canStreaming() && isRTCEnabled()
        useSurvey = mtkUsage.canSurvey()
        useScreenshot = mtkUsage.canScreenshot()
    }
}
