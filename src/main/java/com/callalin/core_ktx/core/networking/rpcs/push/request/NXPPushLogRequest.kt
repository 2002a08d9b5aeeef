/*
 * Builds a push log record for an analytics endpoint rather than the push server. The init block
 * fills one map with user, device, country, service, timestamp and type fields, and nests the
 * caller's logObject under the log type key. When message is present, its identifiers and country
 * code are used; otherwise the session user number, the stored UUID and the default locale's
 * country are used. The body is sent as newline-delimited JSON to an https URL built from the
 * configured analytics host, with two constant sdkkey headers.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.core.locale.NXLocale as NXPLocale
import java.util.Locale

internal class NXPPushLogRequest @JvmOverloads constructor(
    val logObject: Map<String, Any?>,
    val message: Map<String, Any?>?,
    val npsn: String? = NXToySessionManager.getInstance().validSession?.userId ?: "0"
): NXPPushRequestBase() {
    override val pathVariable: List<Pair<String, String>>? = null

    override var requestValues: Map<String, Any>? = null

    init {
        val jsonList: MutableMap<String, Any> = mutableMapOf()
        var guidNpsn: String

        if (message != null) {
            // The message's udid fills the mid field, and only when its text is non-empty.
            if (message["udid"]?.toString()?.isNotEmpty() == true) {
                jsonList[KEY_NXLOG_PUSH_LOG_MID] = message["udid"].toString()
            }

            // The same npsn value fills both npsn and guid.
            message[KEY_NXLOG_PUSH_LOG_NPSN]?.let { npsnValue ->
                jsonList[KEY_NXLOG_PUSH_LOG_NPSN] = npsnValue

                jsonList[KEY_NXLOG_PUSH_LOG_GUID] = npsnValue
            }

            if (message["countryCode"]?.toString()?.isNotEmpty() == true) {
                guidNpsn = message["countryCode"].toString()
                // countryCode must parse as an Int, or toInt throws; the number is mapped through
                // NXPLocale to a country code string.
                jsonList[KEY_NXLOG_PUSH_LOG_COUNTRY_NAME] =
                    NXPLocale.getCountryFromCodeNumber(guidNpsn.toInt()).countryCode
            }
        } else {
            // npsn must parse as a Long, and only positive values are recorded, so the default "0"
            // leaves npsn and guid out.
            if (npsn != null && npsn.toLong() > 0L) {
                guidNpsn = npsn.toString()

                jsonList[KEY_NXLOG_PUSH_LOG_NPSN] = guidNpsn

                jsonList[KEY_NXLOG_PUSH_LOG_GUID] = guidNpsn
            }

            // guidNpsn is reused here to hold the stored UUID for mid.
            guidNpsn = NXToyCommonPreferenceController.getInstance().getUUID2()

            jsonList[KEY_NXLOG_PUSH_LOG_MID] = guidNpsn

            jsonList[KEY_NXLOG_PUSH_LOG_COUNTRY_NAME] = NXPLocale.getCountryCode(
                Locale.getDefault().country).countryCode
        }

        val serviceId = analyticsServiceIDString
        if (serviceId.isNotEmpty()) {
            jsonList[KEY_NXLOG_PUSH_LOG_SERVICE_ID] = serviceId
        }

        jsonList[KEY_NXLOG_PUSH_LOG_CREATE_DATE] = NXPDateUtil.changeHour(
            "", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0)
        jsonList[KEY_NXLOG_PUSH_LOG_TYPE] = KEY_NXLOG_TOY_PUSH_LOG_TYPE
        // The type field names the TOY_PushLog key, and the caller's logObject sits under that
        // same key.
        jsonList[KEY_NXLOG_TOY_PUSH_LOG_TYPE] = logObject
        jsonList[KEY_NXLOG_PUSH_LOG_OS_TYPE] = VALUE_NXLOG_PUSH_LOG_OS_TYPE
        requestValues = jsonList
    }

    override val contentType: String
        get() = "application/x-ndjson"

    private val analyticsServiceIDString: String
        get() {
            return NXPApplicationConfigManager.getInstance().analyticsServiceID
        }

    /**
     * This is a getter, so each read returns a new map holding the two constant sdkkey headers.
     */
    override val additionalHeaders: Map<String, Any>
        get() {
            return mutableMapOf<String, Any>().apply {
                this["sdkkey1"] = "bnhsb2c="
                this["sdkkey2"] = "eGc0JE44ISUyOVc5"
            }
        }

    override val path: String
        get() = "client.all.secure"

    private val regionHostString: String
        get() {
            var host: String = NXPApplicationConfigManager.getInstance().analyticsRegionHost
            // Drop the scheme when the configured host contains one.
            if (host.contains("://")) {
                host = host.split("://".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            }

            return host
        }

    /**
     * Always yields https, then the host, then a trailing slash, whatever scheme the configured
     * host carried.
     */
    override val baseUrl: String
        get() = String.format(KEY_POST_NXLOG_REQUEST_API_URL_FORMAT,
            KEY_POST_NXLOG_REQUEST_API_SCHEME, regionHostString)

    companion object {
        private const val KEY_NXLOG_PUSH_LOG_MID: String = "mid"
        private const val KEY_NXLOG_PUSH_LOG_COUNTRY_NAME: String = "countryname"
        private const val KEY_NXLOG_PUSH_LOG_SERVICE_ID: String = "serviceid"
        private const val KEY_NXLOG_PUSH_LOG_CREATE_DATE: String = "createdate"
        private const val KEY_NXLOG_PUSH_LOG_TYPE: String = "type"
        private const val KEY_NXLOG_TOY_PUSH_LOG_TYPE: String = "TOY_PushLog"
        private const val KEY_NXLOG_PUSH_LOG_OS_TYPE: String = "ostype"
        private const val VALUE_NXLOG_PUSH_LOG_OS_TYPE: String = "2"
        private const val KEY_NXLOG_PUSH_LOG_GUID: String = "guid"
        private const val KEY_NXLOG_PUSH_LOG_NPSN: String = "npsn"

        private const val KEY_POST_NXLOG_REQUEST_API_SCHEME = "https"
        private const val KEY_POST_NXLOG_REQUEST_API_URL_FORMAT = "%s://%s/"
    }
}
