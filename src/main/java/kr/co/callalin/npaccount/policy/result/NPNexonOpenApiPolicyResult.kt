/*
 * Extends NXToyResult's code, text and detail with an optional ResultSet holding a single enable
 * flag; result stays null until assigned.
 */
package kr.co.callalin.npaccount.policy.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult

class NPNexonOpenApiPolicyResult(code: Int, text: String, detail: String) :
    NXToyResult(code, text, detail) {
    var result: ResultSet? = null

    data class ResultSet(
        val enable: Boolean,
    ) : NXClassInfo()
}
