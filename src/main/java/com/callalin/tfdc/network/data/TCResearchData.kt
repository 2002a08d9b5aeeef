package com.callalin.tfdc.network.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.util.NXTimeUtil

import java.io.Serializable

@Keep
public data class TCResearchData(
    /*
    연구 id
     */
    @SerializedName(value = "researchId")
    val researchId: String,

    /*
    연구 횟수
     */
    @SerializedName(value = "researchCount")
    val researchCount: Int,

    /*
    연구 상태
     */
    @SerializedName(value = "researchStatus")
    val researchStatus: String,

    /*
    연구 완료 잔여 시간(단위:초)
     */
    @SerializedName(value = "researchRemainTime")
    val researchRemainTime: Long,

    /*
    연구 가속 비용
     */
    @SerializedName(value = "researchBoostCostList")
    val researchBoostCostList: Array<TCBalanceData>?

) : Serializable
{

    /*
    잔여 시간(ms)에서 캐싱 이후 경과 시간을 뺀 값, 실패 시 null
     */
    val remainTime : Long?
        get() = try {
            // researchRemainTime is in seconds, so ×1000 gives ms. For example, 60 s cached 15000
            // ms ago gives 45000. The result can go negative, and with no cached data serverTime
            // counts as 0.
            val now = NXTimeUtil.getCurrentTime()
            (researchRemainTime * 1000) - (now - (TCAuthManager.getInstance().myResearchCachingData?.serverTime ?: 0L) )
        } catch (e : Throwable){
            // Any Throwable from the time or auth lookup gives null.
            null
        }
}
