package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * @hidden
 */
data class NXPStampSubscriptionIssueResponse(
    @SerializedName(value = "subscriptionId", alternate = ["subscription_id"])
    var subscriptionId: String = "",
    @SerializedName(value = "encryptedUserId", alternate = ["enc_user_id"])
    var encryptedUserId: String = "",
    var payload: String = "",
) : NXPStampResponseBase()
