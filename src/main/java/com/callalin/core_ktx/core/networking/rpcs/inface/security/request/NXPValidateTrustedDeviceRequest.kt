/*
 * Builds a GET request that asks whether this device is registered as trusted for the credential's
 * user, with no path variables or request values. The headers are rebuilt each time they are read,
 * so they reflect the current token and the stored app version, uuid and locale.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.security.request

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase

/**
 * 본 기기 사용자의 신뢰 기기 등록 상태 확인을 위한 요청 객체.
 */
class NXPValidateTrustedDeviceRequest(
    override var authRequestCredential: NXPAuthRequestCredential
) : NXPSdkApiRequestBase() {
    override val pathVariable: List<Pair<String, String>>?
        get() = null

    override val requestValues: Map<String, Any>?
        get() = null

    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET

    override val path: String
        get() = "/use-case/trusted-device/registered-status"

    override val additionalHeaders: MutableMap<String, Any>
        get() {
            val preferenceController = NXToyCommonPreferenceController.getInstance()
            // A missing npToken sends an empty auth-token instead of leaving the header out.
            return mutableMapOf(
                "auth-token" to (authRequestCredential.npToken ?: ""),
                "app-ver" to preferenceController.appVersionCode,
                "uuid" to preferenceController.uuid,
                "locale" to preferenceController.locale
            )
        }
}
