/*
 * Holds the eve_gameinfo_id field of a Gtable reply, empty by default.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.gtable.response

import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceResponseBase

data class NXPGtableResponse(
    val eve_gameinfo_id: String? = "",
) : NXPInfaceResponseBase()
