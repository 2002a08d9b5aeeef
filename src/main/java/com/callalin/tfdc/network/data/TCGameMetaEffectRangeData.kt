package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

// An empty stat id until Gson fills stat_id: the base class requires a non-null one.
class TCGameMetaEffectRangeData protected constructor() : TCGameMetaEffectData("", null) {

    /**
     * Boxed Float, so an absent min or max value stays null instead of 0.
     */
    @SerializedName("min_stat_value")
    private var min_stat_value: Float? = null

    @SerializedName("max_stat_value")
    private var max_stat_value: Float? = null
}
