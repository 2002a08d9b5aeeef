/*
 * Gson-mapped, Serializable attribute option made of type and value strings and an optional order
 * number.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TCAttributeOptData(
        @SerializedName(value = "typeOpt")
        val typeOpt: String,
        @SerializedName(value = "valueOpt")
        val valueOpt: String,
        @SerializedName(value = "order")
        val order: Int?
) : Serializable
