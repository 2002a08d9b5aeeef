/*
 * Sends push-related calls to the server through NXPPushRequestManager: token registration,
 * receipt acks, click acks, push logs and upstream button actions. Each method builds a fresh
 * request manager and request and enqueues it with NXPEmptyResponse as the expected reply type,
 * and the object holds no fields, so no state is kept between calls. registerPush hands the
 * outcome to a required callback and sendClickEventAck to an optional one, while the other three
 * only log it. sendPushLog alone checks a configuration precondition before sending.
 */
package com.callalin.core_ktx.push

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.NXPEmptyResponse
import com.callalin.core_ktx.core.networking.rpcs.push.NXPPushRequestManager
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPPushAckRequest
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPPushClickRequest
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPPushLogRequest
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPRegisterTokenRequest
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPUpstreamRequest

object NXPPush {

    fun registerPush(
        pushToken: String,
        npToken: String?,
        callback: NXPNetworkCallback<NXPEmptyResponse>
    ) {
        val appConfigManager = NXPApplicationConfigManager.getInstance()
        val controller = NXPPushRequestManager()
        // Service id, country and locale are read at call time, and a null npToken is sent as the
        // text "null", since toString on a null reference returns that string.
        val request = NXPRegisterTokenRequest(
            serviceId = appConfigManager.serviceId,
            pushToken = pushToken,
            npToken = npToken.toString(),
            country = NXToyCommonPreferenceController.getInstance().country,
            loc = NXToyCommonPreferenceController.getInstance().locale,
        )

        // The caller's callback receives the reply directly, with no logging in between, unlike
        // the other senders here.
        controller.enqueue(
            request,
            NXPEmptyResponse::class.java,
            callback
        )
    }

    /**
     * Acknowledges a received push by posting the message map as the request body, and the outcome
     * is only logged, so the caller gets no signal.
     */
    fun sendAck(message: Map<String, Any>) {
        val controller = NXPPushRequestManager()
        val request = NXPPushAckRequest(
            postBody = message
        )
        controller.enqueue(
            request,
            NXPEmptyResponse::class.java,
            object : NXPNetworkCallback<NXPEmptyResponse> {
                override fun onSuccess(response: NXPEmptyResponse) {
                    ToyLog.d(
                        Push.PUSH,
                        "handlePushReceiveEvent request was successful. response:$response"
                    )
                }

                override fun onFailure(nxpError: NXPError) {
                    ToyLog.e(
                        Push.PUSH,
                        "sendAck error:" + nxpError.toJsonString()
                    )
                }
            }
        )
    }

    /**
     * Reports a push click, and the optional callback receives the same success or failure after
     * it is logged; when it is null, the outcome is only logged.
     */
    fun sendClickEventAck(
        pushId: String,
        messageId: String,
        callback: NXPNetworkCallback<NXPEmptyResponse>? = null
    ) {
        val controller = NXPPushRequestManager()
        val request =
            NXPPushClickRequest(
                pushID = pushId,
                messageId = messageId,
            )

        controller.enqueue(
            request,
            NXPEmptyResponse::class.java,
            object : NXPNetworkCallback<NXPEmptyResponse> {
                override fun onSuccess(response: NXPEmptyResponse) {
                    ToyLog.d(
                        Push.PUSH,
                        "sendClickEventAck was successful. response:$response"
                    )
                    // Logging comes first, then forwarding, so the log line is written even if the
                    // caller's callback throws.
                    callback?.onSuccess(response)
                }

                override fun onFailure(nxpError: NXPError) {
                    ToyLog.e(
                        Push.PUSH,
                        "sendClickEventAck error: " + nxpError.toJsonString()
                    )

                    callback?.onFailure(nxpError)
                }
            }
        )
    }

    fun sendPushLog(
        logObject: Map<String, Any?>,
        npsn: String = NXToySessionManager.getInstance().validSession?.userId ?: "0",
        message: Map<String, Any>? = null
    ) {
        // With no analytics region host configured, the log is dropped before any request is
        // built, and nothing tells the caller.
        if (NXPApplicationConfigManager.getInstance().analyticsRegionHost.isEmpty()) {
            ToyLog.d(
                Push.PUSH,
                "SendPushLog was not proceed due to NexonAnalytics was not set"
            )
            return
        }
        val controller = NXPPushRequestManager()
        val request = NXPPushLogRequest(
            logObject = logObject,
            message = message,
            npsn = npsn,
        )
        controller.enqueue(
            request,
            NXPEmptyResponse::class.java,
            object : NXPNetworkCallback<NXPEmptyResponse> {
                override fun onSuccess(response: NXPEmptyResponse) {
                    ToyLog.d(
                        Push.PUSH,
                        "handle toyPushLog request was successful. response:$response"
                    )
                }

                override fun onFailure(nxpError: NXPError) {
                    ToyLog.e(
                        Push.PUSH,
                        "sendPushLog error:" + nxpError.toJsonString()
                    )
                }
            }
        )
    }

    /**
     * Forwards a button's upstream action with its url, button info and source message, and
     * results are only logged, with failures under the RICH_PUSH tag and success under PUSH.
     */
    fun sendUpstream(url: String, buttonInfo: Map<String, Any>, message: Map<String, Any?>) {
        val controller = NXPPushRequestManager()
        val request = NXPUpstreamRequest(
            url = url,
            buttonInfo = buttonInfo,
            message = message
        )
        controller.enqueue(
            request,
            NXPEmptyResponse::class.java,
            object : NXPNetworkCallback<NXPEmptyResponse> {
                override fun onSuccess(response: NXPEmptyResponse) {
                    ToyLog.d(
                        Push.PUSH,
                        "handleUpstreamAction request was successful. response:$response"
                    )
                }

                override fun onFailure(nxpError: NXPError) {
                    ToyLog.e(
                        Push.RICH_PUSH,
                        "sendUpstream error:" + nxpError.toJsonString()
                    )
                }
            }
        )
    }

}
