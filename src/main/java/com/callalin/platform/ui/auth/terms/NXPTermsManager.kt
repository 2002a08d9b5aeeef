package com.callalin.platform.ui.auth.terms

import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import kr.co.callalin.npaccount.auth.request.NXPAgreeTermsWithoutUpdateToyTokenRequest
import kr.co.callalin.npaccount.auth.request.NXToyAgreeTermsRequest
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult

/**
 * Terms of the signed-in user: which are agreed, by id.
 *
 * isAgree of a term: 0 not answered, 1 agreed, 2 declined.
 */
class NXPTermsManager private constructor() {

    companion object {
        private val instance = NXPTermsManager()

        @JvmStatic
        fun getInstance(): NXPTermsManager = instance
    }

    /**
     * The terms by termID; a later term with the same id replaces an earlier one.
     */
    fun termsListToTermsMap(termsList: List<NXToyTerm>?): HashMap<Int, NXToyTerm> {
        val termsMap = HashMap<Int, NXToyTerm>()
        termsList?.forEach { termsMap[it.termID] = it }
        return termsMap
    }

    /**
     * True when every required term (optional == 0) is agreed.
     */
    fun isAgreeAllRequiredTerms(termsList: List<NXToyTerm>?): Boolean =
        termsList.orEmpty().all { it.optional != 0 || it.isAgree == 1 }

    /**
     * True when every term has been answered, agreed or declined. No terms counts as all answered.
     */
    fun didCheckAllTerms(termsList: List<NXToyTerm>?): Boolean =
        termsList.orEmpty().all { it.isAgree != 0 }

    /**
     * Sends the answers (isAgree) to the selected terms; the listener gets the result with the reissued NP token.
     */
    fun agree(selectedTerms: List<NXToyTerm>, ticket: String?, iiv: String?, listener: (NXToyAgreeTermResult) -> Unit) {
        NXToyRequestPostman.getInstance().postRequest(NXToyAgreeTermsRequest(selectedTerms, ticket, iiv)) { result ->
            listener(result as? NXToyAgreeTermResult ?: NXToyAgreeTermResult(result.errorCode, result.errorText, result.errorDetail))
        }
    }

    /**
     * Sends the answers (isAgree) to the terms without reissuing the toy token.
     */
    fun agreeTermsWithoutUpdateToyToken(terms: List<NXToyTerm>, listener: NUILegacyListener) {
        NXToyRequestPostman.getInstance().postRequest(NXPAgreeTermsWithoutUpdateToyTokenRequest(terms)) { result ->
            listener.onResult(result)
        }
    }
}
