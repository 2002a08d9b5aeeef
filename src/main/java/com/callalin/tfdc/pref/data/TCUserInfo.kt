/*
 * Holds a user's account fields as a Gson-mapped, Java-serializable record. It exposes some fields
 * through getters and derives login-kind flags from memType and a region from userRegion.
 */
package com.callalin.tfdc.pref.data

import com.google.gson.annotations.SerializedName
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.tfdc.extension.ToyRegion
import java.io.Serializable

/**
 * 유저 정보
 */
data class TCUserInfo(
    @SerializedName("guid")
    private val guid: String,

    @SerializedName("npaCode")
    private val npaCode: String,

    @SerializedName("npToken")
    private val npToken: String,

    @SerializedName("email")
    private val email: String,

    @SerializedName("nexonSn")
    private val nexonSn: String,

    @SerializedName("memType")
    private val memType: Int,

    /**
     * @see com.callalin.tfdc.extension.ToyRegion
     */
    @SerializedName("userRegion")
    private val userRegion: Int?,

    /**
     * 약관 버전
     */
    @SerializedName("atlVersion")
    private val atlVersion: Int?,

    @SerializedName("userHiddenId")
    private val userHiddenId: String?
) : Serializable {
    fun getAtlVersion(): Int? {
        return atlVersion
    }

    fun getGuid(): String {
        return guid
    }

    fun getNexonSn(): String {
        return nexonSn
    }

    fun getNpToken(): String {
        return npToken
    }

    fun getNpaCode(): String {
        return npaCode
    }

    /**
     * True only when memType equals the guest login type's value. Any other value, including an
     * unmapped one, gives false.
     */
    val isGuest: Boolean
        get() = memType == NXToyLoginType.LoginTypeGuest.value

    val isConsoleLogin: Boolean
        get() {
            // True when memType matches any of the four listed login types. It is checked
            // independently of isGuest.
            return memType == NXToyLoginType.LoginTypePSN.value
                    || memType == NXToyLoginType.LoginTypeXbox.value
                    || memType == NXToyLoginType.LoginTypeSteam.value
                    || memType == NXToyLoginType.LoginTypeNintendo.value
        }

    /**
     * A null userRegion is read as 0 before lookup, so a missing region maps to whatever
     * ToyRegion.fromValue returns for 0.
     */
    val toyRegion: ToyRegion
        get() = ToyRegion.fromValue(userRegion ?: 0)

    companion object
}
