/*
 * Describes the Gson-mapped body of a consent popup response: the popup's identifiers, placement,
 * button type and contents, plus the user's current agreement state, all held under result on top
 * of the shared SDK API response base.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPConsentPopupContentsInfo
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus

/**
 * Model for Consent Popup contents.
 */
data class NXPGetConsentPopupResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase() {

    /**
     * Every field is optional, and agreementStatus and agreedAt are filled from either their
     * camelCase or snake_case JSON key.
     */
    data class ResultSet(
        val id: String? = null,
        val gid: String? = null,
        val placement_code: String? = null,
        val button_type: String? = null,
        val contents_info: NXPConsentPopupContentsInfo? = null,

        @SerializedName(value="agreementStatus", alternate=["agreement_status"])
        val agreementStatus: NXPUserConsentAgreementStatus = NXPUserConsentAgreementStatus.None,

        @SerializedName(value="agreedAt", alternate=["agreed_at"])
        val agreedAt: String? = null,
    )
}
