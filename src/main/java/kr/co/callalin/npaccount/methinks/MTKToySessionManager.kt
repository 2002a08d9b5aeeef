/*
 * Session observer that re-runs login on every session change or update. Login collects the
 * service id, user id, token, server URL and environment, and starts NexonGSMTKManager only when
 * all are present and at least one usage feature is enabled. isReady records the outcome of the
 * latest attempt, and MTKSDK checks it before forwarding any call.
 */
package kr.co.callalin.npaccount.methinks

import androidx.annotation.Keep
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.session.NXPToySessionObserver
import com.callalin.core.session.NXToySession
import com.callalin.core_ktx.core.log.ToyLog
import io.methinks.apptest.NexonGSMTKManager

@Keep
internal class MTKToySessionManager: NXPToySessionObserver {
    private var isReady = false

    @Keep
    private fun getEnv(): String {
        val serverEnvironment = NXPApplicationConfigManager.getInstance().serverEnvironment

        // Only the Live environment maps to prod; every other environment counts as debug.
        return if (serverEnvironment == NXPApplicationConfigInterface.ServerEnvironment.Live) "prod" else "debug"
    }

    private fun getServerURL(): String {
        return NXPApplicationConfigManager.getInstance()
            .getServerURL(NXPApplicationConfigInterface.ServerType.Methinks)
    }

    private fun getServiceId(): String {
        return NXPApplicationConfigManager.getInstance().serviceId
    }

    private fun login(session: NXToySession?) {
        // A new MTKUsage is built on each login, so the usage flags are read again every time.
        val usage = MTKUsage()
        val serviceId = getServiceId()
        val nxGuid = session?.getUserId()
        val nxToken = session?.getNptoken()
        val serverURL = getServerURL()
        val env = getEnv()

        // The log shows the token as four asterisks, or as null when it is absent.
        @Suppress("KotlinConstantConditions")
        ToyLog.dd("MTKSDK - toyInitialize (serviceId : $serviceId, guid : $nxGuid, npToken : ${if (nxToken == null) null else "****"}, serverURL : $serverURL, methinksUsage : $usage, environment : $env" + ")")

        // Any failed check clears isReady, so a session that loses its token also stops calls from
        // being forwarded.
        if (nxGuid.isNullOrEmpty() || nxToken.isNullOrEmpty() || serviceId.isEmpty() || !usage.serviceAvailable()) {
            isReady = false
            return
        }

        NexonGSMTKManager.toyInitialize(
            serviceId,
            nxGuid,
            nxToken,
            serverURL,
            usage.useStreaming,
            usage.useSurvey,
            usage.useScreenshot,
            env
        )
        isReady = true
    }

    fun isReady(): Boolean {
        return isReady
    }

    @Keep
    override fun onChange(session: NXToySession?) {
        login(session)
    }

    @Keep
    override fun onUpdate(session: NXToySession) {
        login(session)
    }
}
