/*
 * A result type with a nested ResultSet for the conflicting account; the constructor's defaults
 * allow building it without arguments.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * The account that a migration conflicts with: its email, last access and the notice page.
 */
@ExcludeFromDocs
class NXPConflictUserInfoResponse(code : Int = 0, text : String = "", detail : String = "", requestTag : Int = 0) : NXToyResult(code, text, detail, requestTag) {
    /**
     * result is a val that starts as an empty ResultSet, so its three fields read as null until
     * set.
     */
    val result = ResultSet()
    class ResultSet() : NXClassInfo() {
        var email : String? = null
        var lastAccessedAt : String? = null
        var noticeUrl : String? = null
    }
}
