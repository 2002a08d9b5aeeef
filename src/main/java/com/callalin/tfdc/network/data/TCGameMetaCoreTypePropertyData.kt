/*
 * Core type properties: a binary descriptor exposed as metaBinary and a private array of core
 * option detail strings.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCGameMetaCoreTypePropertyData(
    @SerializedName("meta_binary")
    val metaBinary: TCGameMetaBinaryData?,
    @SerializedName("core_option_detail")
    private val core_option_detail: Array<String>?
): Serializable
