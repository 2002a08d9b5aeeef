package com.callalin.tfdc.activity.detail

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A set option of an external component: how many pieces of the set it needs and the effect it gives.
 */
data class TCMetaSetOptionData(
    @SerializedName("set_count") val setCount: Int = 0,
    @SerializedName("set_option") val setOption: String? = null,
    @SerializedName("set_option_effect") val setOptionEffect: String? = null
) : Serializable
