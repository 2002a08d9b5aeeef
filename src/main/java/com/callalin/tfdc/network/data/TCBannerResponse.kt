/*
 * Wraps a Gson-parsed list of banners in a serializable response, exposing only the banners whose
 * stored date span includes the current time.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import com.callalin.tfdc.util.NXTimeUtil
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

data class TCBannerResponse(
    @SerializedName("bannerList")
    private val bannerList: Array<TCBannerData>?,
) : Serializable {

    // Banners whose start/end dates (yyyyMMddHHmmss) include the current time; null on parse failure
    val activeBanners: Array<TCBannerData>?
        get() = runCatching {
            val now = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(NXTimeUtil.getCurrentTime())
                .toLong()
            // Both ends of the span are inclusive, so a banner whose end value equals now still
            // shows; one non-numeric date makes the whole result null.
            bannerList?.filter { LongRange(it.startDate.toLong(), it.endDate.toLong()).contains(now) }?.toTypedArray()
        }.getOrElse { null }
}
