package com.callalin.tfdc.network.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable, so capacities, counts and moduleList may each be null when the JSON
 * omits them; read them with defaults.
 */
@Keep
public data class TCWeaponModuleData(
    /*
    현재 용량
     */
    @SerializedName(value = "nowCapacity")
    val nowCapacity: Int?,

    /*
    최대 용량
     */
    @SerializedName(value = "maxCapacity")
    val maxCapacity: Int?,

    /*
    최대 용량 증가량(강화 증가 용량 포함)
     */
    @SerializedName(value = "maxCapacityIncrease")
    val maxCapacityIncrease: Int?,

    /*
    에너지 활성기 장착 횟수
     */
    @SerializedName(value = "energyActivatorUseCount")
    val energyActivatorUseCount: Int?,

    /*
    모듈 목록
     */
    @SerializedName(value = "moduleList")
    val moduleList: Array<TCModuleData>?

) : Serializable
