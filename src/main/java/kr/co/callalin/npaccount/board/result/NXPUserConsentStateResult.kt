/*
 * Carries a user consent-state reply: the base keeps error code, text and detail, and result holds
 * status and agreement date.
 */
package kr.co.callalin.npaccount.board.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult

class NXPUserConsentStateResult @JvmOverloads constructor(errorCode: Int = 0, errorText: String? = null, errorDetail: String? = null) : NXToyResult(errorCode, errorText, errorDetail) {

    var result: ResultSet = ResultSet()

    /**
     * An inner class, so each set keeps a reference to its enclosing result.
     */
    inner class ResultSet: NXClassInfo(){
        /**
         * 동의 상태
         */
        var agreementStatus: Int = 0
        /**
         * 동의완료한 날짜
         */
        var agreedAt: String = ""
    }
}
