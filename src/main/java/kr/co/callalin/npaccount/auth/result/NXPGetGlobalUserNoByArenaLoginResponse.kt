/*
 * A result type whose nested ResultSet holds two nullable ids; the error fields go to NXToyResult
 * through the constructor.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Arena user of an Arena login, and the guid it is linked to.
 */
@ExcludeFromDocs
class NXPGetGlobalUserNoByArenaLoginResponse(code : Int = 0, text : String = "", detail : String = "", requestTag : Int = 0) : NXToyResult(code, text, detail, requestTag) {
    /**
     * A val set to an empty ResultSet, so both ids read as null until they are filled.
     */
    val result = ResultSet()
    class ResultSet() : NXClassInfo() {
        var guid : String? = null
        var globalUserNo : String? = null
    }
}
