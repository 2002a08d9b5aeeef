/*
 * Serializable record pairing a banner type code with an optional display resource id.
 */
package com.callalin.tfdc.network.data

import java.io.Serializable

data class TCBannerTypeData(
    val type: Int,
    val typeNameResId: Int?,
    val a2sObjectId: String,
) : Serializable
