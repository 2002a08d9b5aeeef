/*
 * A result type whose payload is a nested ResultSet. The constructor's defaults let it be built
 * with no arguments, and it forwards the error fields to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Arena sign-up; globalUserNo is the new Arena user.
 */
@ExcludeFromDocs
class NXPArenaSignUpResponse(code : Int = 0, text : String = "", detail : String = "", requestTag : Int = 0) : NXToyResult(code, text, detail, requestTag) {
    val result = ResultSet()
    class ResultSet() : NXClassInfo() {
        var globalUserNo : String? = null
    }
}
