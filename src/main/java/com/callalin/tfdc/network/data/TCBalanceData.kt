/*
 * Gson-mapped balance entry of a type name and an amount; TCBalanceResponse looks these up and
 * sums them by type.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TCBalanceData(
        @SerializedName(value = "balanceType")
        val balanceType: String?,
        @SerializedName(value = "balanceAmount")
        val balanceAmount: Long?
) : Serializable
