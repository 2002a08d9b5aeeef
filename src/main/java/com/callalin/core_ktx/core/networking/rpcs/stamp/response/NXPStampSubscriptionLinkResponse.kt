package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * @hidden
 */
data class NXPStampSubscriptionLinkResponse(
    @SerializedName(value = "subscriptionId", alternate = ["subscription_id"])
    var subscriptionId: String = "",
    @SerializedName(value = "userId", alternate = ["user_id"])
    var userId: String = "",
) : NXPStampResponseBase()
