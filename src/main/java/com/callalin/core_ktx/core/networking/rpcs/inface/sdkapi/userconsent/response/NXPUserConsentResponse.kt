/*
 * Carries only the user's consent agreement state and agreement time under result, on the shared
 * SDK API response base; the class is open so other responses can extend it.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus

/**
 * Response object for user consent status.
 */
open class NXPUserConsentResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase() {
    /**
     * Each property is read from either the camelCase or the snake_case key, and agreementStatus
     * is None when built in Kotlin without that argument.
     */
    data class ResultSet(
        @SerializedName(value="agreementStatus", alternate=["agreement_status"])
        val agreementStatus: NXPUserConsentAgreementStatus = NXPUserConsentAgreementStatus.None,

        @SerializedName(value="agreedAt", alternate=["agreed_at"])
        val agreedAt: String? = null
    )
}
