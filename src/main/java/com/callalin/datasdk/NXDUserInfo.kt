/*
 * Holds a user's identifiers and copies them with the second constructor. It compares all nine
 * fields pairwise in isEquals and exports only the meaningful values to a map keyed mostly by the
 * companion constants.
 */
package com.callalin.datasdk

import java.util.concurrent.ConcurrentHashMap

class NXDUserInfo {
    var npsn: Long? = null

    var guid: String? = null

    var nexonSn: Long? = null

    var nexonSnType: String? = null

    var accountNo: String? = null

    var accountType: String? = null

    var sessionId: String? = null

    var umk: String? = null

    var tpaType: String? = null

    constructor()
    /**
     * Copies each of the nine fields by assignment. Since they are Long or String, the copy shares
     * immutable values with its source.
     */
    constructor(userInfo: NXDUserInfo) {
        npsn = userInfo.npsn
        guid = userInfo.guid
        nexonSn = userInfo.nexonSn
        nexonSnType = userInfo.nexonSnType
        accountNo = userInfo.accountNo
        accountType = userInfo.accountType
        sessionId = userInfo.sessionId
        umk = userInfo.umk
        tpaType = userInfo.tpaType
    }

    /**
     * The ConcurrentHashMap rejects null keys and values, so each field is stored only through
     * ?.let after its null check. Zero ids and empty strings are dropped as well, so npsn = 0
     * yields no "npsn" key. The session id uses the literal "sessionid" rather than a companion
     * constant.
     */
    fun info(): Map<String, Any> {
        val map: MutableMap<String, Any> = ConcurrentHashMap()
        npsn?.takeIf { it != 0L }?.let { map[KEY_NPSN] = it }
        guid?.takeIf { it.isNotEmpty() }?.let { map[KEY_GUID] = it }
        sessionId?.takeIf { it.isNotEmpty() }?.let { map["sessionid"] = it }
        accountNo?.takeIf { it.isNotEmpty() }?.let { map[KEY_ACCOUNTNO] = it }
        accountType?.takeIf { it.isNotEmpty() }?.let { map[KEY_ACCOUNTTYPE] = it }
        umk?.takeIf { it.isNotEmpty() }?.let { map[KEY_UMK] = it }
        nexonSn?.takeIf { it != 0L }?.let { map[KEY_NEXONSN] = it }
        nexonSnType?.takeIf { it.isNotEmpty() }?.let { map[KEY_NEXONSNTYPE] = it }
        tpaType?.takeIf { it.isNotEmpty() }?.let { map[KEY_TPATYPE] = it }
        return map
    }

    /**
     * A null argument gives false; otherwise every pair must match by ==. Unlike info(), this
     * separates null from "" or 0: guid null against guid "" returns false, though both export the
     * same map. Two instances with all fields null compare equal.
     */
    fun isEquals(userInfo: NXDUserInfo?): Boolean {
        if (userInfo == null) return false

        return listOf(
            Pair(npsn, userInfo.npsn),
            Pair(guid, userInfo.guid),
            Pair(nexonSn, userInfo.nexonSn),
            Pair(nexonSnType, userInfo.nexonSnType),
            Pair(accountNo, userInfo.accountNo),
            Pair(accountType, userInfo.accountType),
            Pair(sessionId, userInfo.sessionId),
            Pair(umk, userInfo.umk),
            Pair(tpaType, userInfo.tpaType)
        ).all { it.first == it.second }
    }

    /**
     * Map keys written by info(); each is lowercase.
     */
    companion object {
        const val KEY_NPSN = "npsn"
        const val KEY_GUID = "guid"
        const val KEY_NEXONSN = "nexonsn"
        const val KEY_NEXONSNTYPE = "nexonsntype"
        const val KEY_ACCOUNTNO = "accountno"
        const val KEY_ACCOUNTTYPE = "accounttype"
        const val KEY_UMK = "umk"
        const val KEY_TPATYPE = "tpatype"
    }
}
