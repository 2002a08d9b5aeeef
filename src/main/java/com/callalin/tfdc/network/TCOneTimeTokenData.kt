/*
 * Gson-mapped payload that carries a one-time web ticket string returned by the server.
 */
package com.callalin.tfdc.network

import com.google.gson.annotations.SerializedName

data class TCOneTimeTokenData internal constructor(
        @SerializedName(value = "webTicket")
        val webTicket: String
)
