/*
 * Wraps the array of core option details that Gson reads from the core_option key.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaCoreOptionPropertyData(
    @SerializedName("core_option")
    private val core_option: Array<TCGameMetaCoreOptionDetailData>?
): Serializable
