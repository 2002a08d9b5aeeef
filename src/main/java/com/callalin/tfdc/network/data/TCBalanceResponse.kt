package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

data class TCBalanceResponse(
        @SerializedName(value = "balanceList")
        val balanceList: Array<TCBalanceData>?
) {
    /**
     * @param balanceType는 재화 문자열값이고 'RedCash' 또는 'RedCash -'로 시작하면 전체 레드캐시 합산값을 돌려준다.
     *
     * @return Long?는 요청한 재화 값.
     */
    fun getBalance(balanceType: String?) : Long? {
        // Any type starting with "RedCash" returns the sum over all RedCash entries, for example
        // 100 + 50 = 150.
        if(balanceType?.startsWith("RedCash") == true) {
            return redCashTotal
        }else {
            // The first exact, case-sensitive match wins, and the result is null when there is no
            // list or no match.
            return this.balanceList?.firstOrNull {balanceType == it.balanceType }?.balanceAmount
        }
    }

    /**
     * 레드캐시 전체 합산금액 얻기.
     */
    val redCashTotal : Long?
        get() = this.balanceList?.filter { it.balanceType?.startsWith("RedCash") == true }?.fold(0L) { total, next -> total + (next.balanceAmount ?: 0) }
}
