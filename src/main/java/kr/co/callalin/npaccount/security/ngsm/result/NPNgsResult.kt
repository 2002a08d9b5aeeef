/*
 * Response model extending NXToyResult; its result wraps an inner ResultSet carrying an optional
 * NPNgsInfo, null by default.
 */
package kr.co.callalin.npaccount.security.ngsm.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult
import kr.co.callalin.npaccount.security.ngsm.model.NPNgsInfo

class NPNgsResult : NXToyResult() {
    var result: ResultSet = ResultSet()

    inner class ResultSet : NXClassInfo() {
        var ngsInfo: NPNgsInfo? = null
    }
}
