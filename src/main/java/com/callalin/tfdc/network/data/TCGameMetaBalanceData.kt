/*
 * Pairs a balance type with its amount, which Gson reads from balance_type and balance_amount.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaBalanceData(
    @SerializedName("balance_type")
    val balanceType: String,
    @SerializedName("balance_amount")
    val balanceAmount: Long,
) : Serializable
