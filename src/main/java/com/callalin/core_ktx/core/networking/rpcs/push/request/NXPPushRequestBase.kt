/*
 * Supplies the defaults shared by the push requests: headers carrying the time-zone offset and
 * service ID, no additional headers, and the push server base URL. Each value is read from
 * configuration when a request is constructed, before the subclass initializers run.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.utils.NXPDateUtil

abstract class NXPPushRequestBase: NXPRequest {
    override val headers: MutableMap<String, Any> = mutableMapOf(
        TIME_ZONE_UTC_HEADER_FIELD_NAME to NXPDateUtil.currentTimeZoneOffset,
        X_TOY_SERVICE_ID_HEADER_FIELD_NAME to NXPApplicationConfigManager.getInstance().serviceId
    )

    override val additionalHeaders: Map<String, Any>? = emptyMap()

    /**
     * NXPPushLogRequest overrides this with its own analytics host URL.
     */
    override val baseUrl: String =
        NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Push)
}

const val TIME_ZONE_UTC_HEADER_FIELD_NAME = "timeZone"
const val X_TOY_SERVICE_ID_HEADER_FIELD_NAME = "x-toy-service-id"
