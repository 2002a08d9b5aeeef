/*
 * Carries a link-membership reply: the base keeps code, text, detail and tag, and result holds the
 * returned identifiers.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * @suppress
 */
@ExcludeFromDocs
class NXPLinkMembershipResponse(code : Int = 0, text : String = "", detail : String = "", requestTag : Int = 0) : NXToyResult(code, text, detail, requestTag) {
    /**
     * Created eagerly, so result is never null, though its fields stay null until set.
     */
    val result = ResultSet()
    class ResultSet() : NXClassInfo() {
        var guid : String? = null
        var memberId : String? = null
    }
}
