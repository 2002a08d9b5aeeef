/*
 * Holds the cart id and status returned when a cart is set up, with cartId read from either
 * "cartId" or "cart_id".
 */
package com.callalin.core_ktx.core.networking.rpcs.incart.response

import com.google.gson.annotations.SerializedName

data class NXPInitCartResponse(
    @SerializedName(value = "cartId", alternate = ["cart_id"]) val cartId: String = "",
    val status: String = ""
): NXPIncartResponseBase()
