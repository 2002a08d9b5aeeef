/*
 * Carries client and session settings for a caller. The second constructor duplicates another
 * instance field by field, and info() turns the filled-in fields into a map with lowercase keys.
 */
package com.callalin.datasdk

class NXDGameClientInfo {
    var serviceId: String? = null
    var mid: String? = null
    var accountNo: String? = null
    var accountType: String? = null
    var sessionId: String? = null
    var regionDomain: String? = null
    var nxlogVersion: String? = null
    var countryName: String? = null
    var appLocale: String? = null
    var toyVersion: String? = null
    var customConfig: Map<String, Any>? = null

    constructor()
    /**
     * Trims regionDomain while copying. customConfig is put into a new HashMap, so later puts or
     * removes on the source's map do not reach this copy, though the values inside it are still
     * shared.
     */
    constructor(gameClientInfo: NXDGameClientInfo) : this() {
        serviceId = gameClientInfo.serviceId
        mid = gameClientInfo.mid
        accountNo = gameClientInfo.accountNo
        accountType = gameClientInfo.accountType
        sessionId = gameClientInfo.sessionId
        regionDomain = gameClientInfo.regionDomain?.trim()
        nxlogVersion = gameClientInfo.nxlogVersion
        countryName = gameClientInfo.countryName
        appLocale = gameClientInfo.appLocale
        toyVersion = gameClientInfo.toyVersion
        customConfig = gameClientInfo.customConfig?.let { HashMap<String, Any>(it) }
    }

    /**
     * Builds a new HashMap on every call. Null or empty fields are left out, so their keys are
     * absent rather than mapped to null. Only eight fields are exported: regionDomain, toyVersion
     * and customConfig never appear, and nxlogVersion goes under "version".
     */
    fun info(): Map<String, Any?> {
        val map: MutableMap<String, Any?> = HashMap()
        // Only serviceId is trimmed. The emptiness check runs before trimming, so a value of "  "
        // passes it and is stored as "".
        if (!serviceId.isNullOrEmpty()) {
            map["serviceid"] = serviceId!!.trim()
        }
        if (!sessionId.isNullOrEmpty()) {
            map["sessionid"] = sessionId
        }
        if (!mid.isNullOrEmpty()) {
            map["mid"] = mid
        }
        if (!accountNo.isNullOrEmpty()) {
            map["accountno"] = accountNo
        }
        if (!accountType.isNullOrEmpty()) {
            map["accounttype"] = accountType
        }
        if (!nxlogVersion.isNullOrEmpty()) {
            map["version"] = nxlogVersion
        }
        if (!appLocale.isNullOrEmpty()) {
            map["applocale"] = appLocale
        }
        if (!countryName.isNullOrEmpty()) {
            map["countryname"] = countryName
        }
        return map
    }
}
