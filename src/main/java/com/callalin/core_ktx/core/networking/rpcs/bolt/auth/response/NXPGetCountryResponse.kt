/*
 * Holds the getCountry reply, exposing the country name and numeric code in a nullable result.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response

import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase

/**
 * Result stays null when no result set is given.
 */
internal data class NXPGetCountryResponse(
        val result: ResultSet? = null
) : NXPBoltResponseBase() {

    data class ResultSet(
            val country: String,
            val countryCode: Int
    ) {
        override fun toString(): String {
            return "ResultSet(country=$country, countryCode=$countryCode)"
        }
    }
}
