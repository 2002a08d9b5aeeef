/*
 * Handles push notification clicks, receipts and registration, passing network work to NXPPush.
 * registerPush sends the push token and, only on success, stores a snapshot in common preferences:
 * the push token, a SHA-512 hash of the np token, locale, country and a millisecond timestamp.
 * hasCache compares new inputs against that snapshot, so a caller can tell whether an identical
 * registration happened less than a day ago. A receive event always sends a detailed log and sends
 * an ack when a push id exists; a click sends a click ack built from the notification bundle.
 */
package com.callalin.platform.ui.push

import android.content.Context
import android.os.Bundle
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.util.NXByteUtil
import com.callalin.core.util.NXCrypto.NXCrypto
import com.callalin.core_ktx.core.extensions.isDigitsOnly
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.NXPEmptyResponse
import com.callalin.core_ktx.push.NXPPush
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.interfaces.NUIPushService
import com.callalin.platform.ui.push.model.NUIActivityDetectionLogInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.callalin.platform.ui.util.NUILocaleManager
import kotlin.math.abs

class NUIPushServiceImplV2 : NUIPushService {

    /**
     * Bundle keys read on click; missing keys fall back to empty strings in the parse helpers.
     */
    companion object {
        private const val PUSH_ID = "pushId"
        private const val MESSAGE_ID = "google.message_id"
    }

    /**
     * Captured once per instance, so the saved snapshot and the hasCache check both use the locale
     * and country current at construction.
     */
    private val locale: String = NUILocaleManager.locale.localeCode
    private val country: String = NUILocaleManager.country.countryCode

    override fun handlePushClickEvent(context: Context, bundle: Bundle) {
        val pushId = parsePushId(bundle)
        val messageId = parseMessageId(bundle)
        // The click ack needs a push id, but the message id may still be empty when it is sent.
        if (pushId.isNotEmpty()) {
            NXPPush.sendClickEventAck(pushId, messageId)
        }
    }

    override fun handlePushReceiveEvent(context: Context, message: NUINotificationMessage, activityDetectionInfo: NUIActivityDetectionLogInfo) {
        // The log is sent before the ack check, so it goes out even when the push id is null or
        // empty.
        sendPushReceiveLog(message, activityDetectionInfo)

        if (message.pushId?.isNotEmpty() == true) {
            NXPPush.sendAck(message.asMap())
        }
    }

    /**
     * Returns true only when all five stored values match the current call and the snapshot is
     * under a day old; an empty snapshot gives false.
     */
    override fun hasCache(context: Context, pushToken: String, currentNpToken: String?): Boolean {
        val conditionalValues: Map<String, String> = NXToyCommonPreferenceController.getInstance().pushRegistrationConditionalValues
        return try {
            if (conditionalValues.isEmpty()) {
                false
            } else {
                val npTokenHashValue = conditionalValues["npToken"]
                // A null np token is hashed as an empty char array, matching how it was saved, so
                // two null-token calls compare equal.
                val charToken = currentNpToken?.toCharArray() ?: "".toCharArray()
                val shaHashValue = NXCrypto.sha512(NXByteUtil.charArrayToBytes(charToken))
                // A missing or non-numeric timestamp throws here, and the catch below turns that
                // into false.
                val timeStamp = conditionalValues["timeStamp"]!!.toLong()
                // abs treats a clock set back the same as one moved forward.
                val diff = abs(System.currentTimeMillis() - timeStamp)

                // The cached registration is only valid for less than one day
                val isCached = (pushToken == conditionalValues["pushToken"]
                        && shaHashValue == npTokenHashValue
                        && locale == conditionalValues["locale"]
                        && country == conditionalValues["country"]
                        && diff / (24 * 60 * 60 * 1000L) < 1L)

                isCached
            }
        } catch (e: Exception) {
            ToyLog.e(Push.PUSH, "hasCache exception occurred:$e")
            false
        }
    }

    override fun registerPush(context: Context, pushToken: String, npToken: String?, npListener: ((NUIError?) -> Unit)?) {
        NXPPush.registerPush(pushToken, npToken, object : NXPNetworkCallback<NXPEmptyResponse> {
            override fun onSuccess(response: NXPEmptyResponse) {
                // The snapshot is written only after the server accepts the registration, so
                // hasCache never matches a failed attempt.
                this@NUIPushServiceImplV2.savePushRegistrationConditionalValues(pushToken, npToken)
                // Success is reported as an NUIError with code 0 and empty text, not as null.
                npListener?.invoke(NUIError(0, ""))
            }

            override fun onFailure(nxpError: NXPError) {
                ToyLog.d(Push.PUSH, "RegisterPush request was failed. \n${nxpError.toJsonString()}")
                // A duplicated-token error also deletes the instance id before the failure is
                // reported.
                if (nxpError.errorCode == NUIPushErrorCode.DuplicatedToken.value) {
                    NUIFcmUtil.deleteInstanceId(true)
                }
                // Any failure removes the stored snapshot, so a later hasCache call cannot match
                // the earlier registration.
                NXToyCommonPreferenceController.getInstance().removePushRegistrationConditionalValues()
                npListener?.invoke(NUIError(nxpError.errorCode, nxpError.errorText ?: ""))
            }
        })
    }

    /**
     * A null bundle or an absent key yields an empty string rather than null.
     */
    private fun parseMessageId(bundle: Bundle?): String {
        var messageId = ""

        bundle?.let {
            messageId = it.getString(MESSAGE_ID, "")
        }

        return messageId
    }

    private fun parsePushId(bundle: Bundle?): String {
        var pushId = ""

        bundle?.let {
            pushId = it.getString(PUSH_ID, "")
        }

        return pushId
    }

    /**
     * The hashing here must stay identical to hasCache, or stored and fresh hashes will never
     * match.
     */
    private fun savePushRegistrationConditionalValues(pushToken: String, npToken: String?) {
        val values: MutableMap<String, String> = HashMap()

        var charToken = npToken?.toCharArray()
        if (charToken == null) {
            charToken = "".toCharArray()
        }
        val npTokenHashValue = NXCrypto.sha512(NXByteUtil.charArrayToBytes(charToken))

        values["pushToken"] = pushToken
        values["locale"] = locale
        values["country"] = country
        values["timeStamp"] = System.currentTimeMillis().toString()
        values["npToken"] = npTokenHashValue
        NXToyCommonPreferenceController.getInstance().pushRegistrationConditionalValues = values
    }

    private fun sendPushReceiveLog(message: NUINotificationMessage, activityDetectionInfo: NUIActivityDetectionLogInfo) {
        val builder = buildMap<String, Any?> {
            put("pushlogtype", "0")
            // With no style info, the Kotlin null toString call stores the text "null" rather than
            // leaving the key out.
            put("contenttype", message.styleInfo?.styleType?.type.toString())

            // Optional text fields are added only when non-empty, so absent values leave their
            // keys out of the log.
            if (!message.svcId.isNullOrEmpty() && message.svcId != null) {
                put("toyserviceid", message.svcId)
            }
            if (!message.pushId.isNullOrEmpty() && message.pushId != null) {
                put("pushid", message.pushId)
            }
            if (!message.metaString.isNullOrEmpty() && message.metaString != null) {
                put("meta", message.metaString)
            }
            if (!message.body.isNullOrEmpty() && message.body != null) {
                put("body", message.body)
            }
            if (!message.subject.isNullOrEmpty() && message.subject != null) {
                put("subject", message.subject)
            }
            if (!message.bigContentText.isNullOrEmpty() && message.bigContentText != null) {
                put("bigcontenttext", message.bigContentText)
            }
            if (!message.bigContentTitle.isNullOrEmpty() && message.bigContentTitle != null) {
                put("bigcontenttitle", message.bigContentTitle)
            }
            if (!message.url.isNullOrEmpty() && message.url != null) {
                put("contenturl", message.url)
            }
            if (!message.sound.isNullOrEmpty() && message.sound != null) {
                put("push_sound", message.sound)
            }
            if (!message.iconUrl.isNullOrEmpty() && message.iconUrl != null) {
                put("iconurl", message.iconUrl)
            }
            if (!message.console.isNullOrEmpty() && message.console != null) {
                put("console", message.console)
            }
            if (!message.bigPictureImageInfo?.imgUrl.isNullOrEmpty()) {
                put(
                    "thumbnail",
                    message.bigPictureImageInfo?.imgUrl
                )
            }
            // abGroup is logged as an integer only when it is digits-only, for example "12"
            // becomes 12.
            if (message.abGroup?.isDigitsOnly() == true) {
                put("abgroup", message.abGroup?.toInt())
            }
            if (!message.pushSourceType.isNullOrEmpty() && message.pushSourceType != null) {
                put("pushsourcetype", message.pushSourceType)
            }

            put("localpushflag", "0")
            // Booleans are sent as 1 or 0, while the fixed flags above are sent as string "0".
            put("isactivitydetection", if (activityDetectionInfo.isActivityDetection) 1 else 0)
            put("servertoclienttime", activityDetectionInfo.serverToClientTime)
            put("notificationtime", activityDetectionInfo.notificationTime)
            put("notificationactioninfo", activityDetectionInfo.getActionInfo())
            put("ispushtimeout", if (activityDetectionInfo.isPushTimeout) 1 else 0)
        }

        // The full message map is sent with the log map so the log call also receives the raw
        // message fields.
        val messageMap = message.asMap()
        NXPPush.sendPushLog(builder, message = messageMap)
    }
}
