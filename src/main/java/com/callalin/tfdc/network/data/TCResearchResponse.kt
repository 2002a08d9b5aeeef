/*
 * Wraps the list of research entries carried in the JSON body under researchList; the list may be
 * null.
 */
package com.callalin.tfdc.network.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
public data class TCResearchResponse(
    /*
    연구 목록
     */
    @SerializedName(value = "researchList")
    val researchList: Array<TCResearchData>?

) : Serializable
