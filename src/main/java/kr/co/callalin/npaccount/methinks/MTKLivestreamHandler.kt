/*
 * Session observer that subscribes once to the methinks live-stream SDK target on the first
 * session change or update. It then keeps only events with the expected name, unwraps the nested
 * JSON string from their body and passes it to the callback given at construction.
 */
package kr.co.callalin.npaccount.methinks

import androidx.annotation.Keep
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core.util.NXJsonUtil
import com.callalin.platform.ui.analytics.livestream.NUILivestream

@Keep
internal class MTKLivestreamHandler(private val handleNXLog: (String) -> Unit): NXPToySessionObserver {
    companion object {
        private const val LIVE_STREAM_SDK_TARGET     = "methinks"
        private const val LIVE_STREAM_EVENT_NAME     = "im::sdk_event::methinks"
        private const val LIVE_STREAM_SDK_KEY        = "methinks"
    }

    /**
     * Both session callbacks call subscribe, and this flag stops the target and handler from being
     * registered more than once.
     */
    private var isSubscribed = false

    @Keep
    private fun handleLivestreamEvent(eventName: String, body: String) {
        if (eventName != LIVE_STREAM_EVENT_NAME) return

        // Any failure is swallowed and nothing is forwarded, whether the body parses to null or
        // the ls_data.message.data path is missing.
        try {
            val data = NXJsonUtil
                .fromJsonString(body)!!
                .getAsJsonObject("ls_data")
                .getAsJsonObject("message")
                .get("data")
                .asString
            handleNXLog.invoke(data)
        } catch (e: Exception) {}
    }

    private fun subscribe() {
        if (isSubscribed) return

        isSubscribed = true
        NUILivestream.subscribeSdkTarget(LIVE_STREAM_SDK_TARGET)
        NUILivestream.registerSdkTargetEvent(LIVE_STREAM_SDK_KEY, ::handleLivestreamEvent)
    }

    @Keep
    override fun onChange(session: NXToySession?) {
        this.subscribe()
    }

    @Keep
    override fun onUpdate(session: NXToySession) {
        this.subscribe()
    }
}
