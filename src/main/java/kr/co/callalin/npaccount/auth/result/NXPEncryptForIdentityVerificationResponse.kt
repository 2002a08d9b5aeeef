/*
 * A result type with a nested ResultSet carrying the token and state; the error fields go to
 * NXToyResult through the constructor.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Web token for identity verification, with the state to send back.
 */
@ExcludeFromDocs
class NXPEncryptForIdentityVerificationResponse(code : Int = 0, text : String = "", detail : String = "", requestTag : Int = 0) : NXToyResult(code, text, detail, requestTag) {
    val result = ResultSet()
    class ResultSet() : NXClassInfo() {
        // Both fields default to an empty string rather than null, so callers can read them
        // without null checks.
        var state : String = ""
        var webToken : String = ""
    }
}
