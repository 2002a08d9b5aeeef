/*
 * A singleton that handles the signed-in user's terms. Pure helpers check term lists and merge
 * them by termID. agree and agreeTermsWithoutUpdateToyToken post the answers through
 * NXToyRequestPostman, and the show methods open term dialogs or pages. Listener-style overloads
 * wrap the lambda forms and convert results into NXToyResult or NUIError. Only show writes the
 * session: it stores the reissued NP token through NXPUpdatedUser. Several methods change the
 * answers on the caller's own term objects.
 */
package com.callalin.platform.ui.auth.terms

import android.app.Activity
import android.content.Context
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.auth.NXPUpdatedUser
import com.callalin.platform.ui.auth.terms.impl.NUIGDPRTerms
import com.callalin.platform.ui.auth.terms.impl.NXPTermsV2
import com.callalin.platform.ui.auth.terms.interfaces.NXPTerms
import com.callalin.platform.ui.auth.terms.view.NUIRichContentTermsAgreementDialog
import com.callalin.platform.ui.board.NUIWeb
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.TermsManagerDelegate
import com.callalin.platform.ui.web.NUIWebInfo
import kr.co.callalin.toy.listener.NPListener
import kr.co.callalin.npaccount.auth.request.NXPAgreeTermsWithoutUpdateToyTokenRequest
import kr.co.callalin.npaccount.auth.request.NXToyAgreeTermsRequest
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult

/**
 * Terms of the signed-in user: which are agreed, by id.
 *
 * isAgree of a term: 0 not answered, 1 agreed, 2 declined.
 */
class NXPTermsManager private constructor() : TermsManagerDelegate {

    companion object {
        /**
         * Created eagerly; the constructor is private, so getInstance is the only way to reach the
         * instance.
         */
        private val instance = NXPTermsManager()

        @JvmStatic
        fun getInstance(): NXPTermsManager = instance

        @JvmStatic
        fun dispatchResult(listener: NUILegacyListener?, result: NXToyResult) {
            // A null listener drops the result.
            listener?.onResult(result)
        }
    }

    /**
     * The terms by termID; a later term with the same id replaces an earlier one.
     */
    fun termsListToTermsMap(termsList: List<NXToyTerm>?): HashMap<Int, NXToyTerm> {
        val termsMap = HashMap<Int, NXToyTerm>()
        // Null input gives an empty map; for example, terms with ids 3, 5 and 3 give two entries,
        // and the second 3 wins.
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
        // Any result that is not already an NXToyAgreeTermResult is rebuilt as one with the same
        // code and texts, so the listener always receives that type.
        NXToyRequestPostman.getInstance().postRequest(NXToyAgreeTermsRequest(selectedTerms, ticket, iiv)) { result ->
            listener(result as? NXToyAgreeTermResult ?: NXToyAgreeTermResult(result.errorCode, result.errorText, result.errorDetail))
        }
    }

    /**
     * Java-friendly overload that adapts NXPAgreeTermsListener to the lambda form.
     */
    fun agree(selectedTerms: List<NXToyTerm>, ticket: String?, iiv: String?, listener: NXPTerms.NXPAgreeTermsListener) =
        agree(selectedTerms, ticket, iiv) { result: NXToyAgreeTermResult -> listener.onResult(result) }

    /**
     * agreeTermsList with the answers (isAgree) of the same terms in policyTermsList.
     */
    fun changeTermsAgreementStatus(agreeTermsList: List<NXToyTerm>, policyTermsList: List<NXToyTerm>): List<NXToyTerm> {
        // Answers are copied onto agreeTermsList's own objects, which are changed in place and
        // returned, and terms with no match in policyTermsList keep their answer. For example,
        // agree term 7 with isAgree 0 and policy term 7 with isAgree 1 ends with isAgree 1.
        val policyTerms = termsListToTermsMap(policyTermsList)
        agreeTermsList.forEach { term -> policyTerms[term.termID]?.let { term.isAgree = it.isAgree } }
        return agreeTermsList
    }

    /**
     * The term's page on the toy server.
     */
    fun showTermsDetail(activity: Activity, termID: Int) {
        // The page URL is the Bolt server URL followed by /sdk/terms/ and the id; for example, id
        // 12 ends in /sdk/terms/12.
        val url = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Bolt) + "/sdk/terms/" + termID
        NUIWeb.showWeb(activity, NUIWebInfo(url))
    }

    /**
     * Asks the user to agree to the unanswered terms of termsList: a list with a GDPR term in the
     * rich-content dialog, any other in the legacy terms dialog. The answers are set on termsList,
     * and the NP token the agreement reissues is kept in the session.
     */
    fun show(activity: Activity, termsList: MutableList<NXToyTerm>, isCanceledConfirm: Boolean, ticket: String?, listener: NUILegacyListener?) {
        // A single GDPR term anywhere in the list is enough to wrap NXPTermsV2 in NUIGDPRTerms;
        // otherwise NXPTermsV2 runs alone.
        val terms: NXPTerms = if (termsList.any { it.exposureType == NXToyTerm.ExposureType.GDPR }) NUIGDPRTerms(NXPTermsV2()) else NXPTermsV2()
        // The lambda receives the reissued token and builds an update with only npToken set.
        terms.show(activity, termsList, isCanceledConfirm, ticket, listener) { npToken ->
            NXToySessionManager.getInstance().onUpdateUser(NXPUpdatedUser.Builder().setNpToken(npToken).build())
        }
    }

    /**
     * Sends the answers (isAgree) to the terms without reissuing the toy token.
     */
    fun agreeTermsWithoutUpdateToyToken(terms: List<NXToyTerm>, listener: NUILegacyListener) {
        // The listener is required here and receives the raw result unchanged.
        NXToyRequestPostman.getInstance().postRequest(NXPAgreeTermsWithoutUpdateToyTokenRequest(terms)) { result ->
            listener.onResult(result)
        }
    }

    /**
     * The terms answered at sign-in, kept in the session.
     */
    fun getLoginTermsList(): List<NXToyTerm> = NXToySessionManager.getInstance().session.loginTermsList.orEmpty()

    /**
     * Asks the user to agree to the policy's terms that are not agreed yet; with none left the function hears
     * success at once. On agreement the same terms in loginTermsList are marked agreed.
     */
    override fun showTermsAgreementFromPolicyDialog(
        activity: Activity,
        termsList: List<NXToyTerm>?,
        loginTermsList: List<NXToyTerm>?,
        function: (NUIError) -> Unit
    ) {
        // The dialog lists unanswered terms only, so a declined term is asked again as unanswered.
        val terms = termsList.orEmpty().filter { it.isAgree != 1 }.onEach { it.isAgree = 0 }
        // For example, terms [1 agreed, 2 declined, 3 unanswered] leave 2 and 3, both reset to 0
        // on the caller's own objects. An all-agreed or null list reports success without a
        // dialog.
        if (terms.isEmpty()) {
            function(NUIError(NXToyErrorCode.SUCCESS.code, ""))
            return
        }
        NUIRichContentTermsAgreementDialog.newInstance(activity, terms, false, null).apply {
            callback = object : NUIRichContentTermsAgreementDialog.Callback {
                override fun onComplete(agreedTermsList: List<NXToyTerm>, accessToken: String?) {
                    // Copies each answer from the dialog onto the loginTermsList term with the
                    // same termID. Terms the dialog didn't show keep their value, and a null
                    // loginTermsList just reports success.
                    val agreed = termsListToTermsMap(agreedTermsList)
                    loginTermsList?.forEach { term -> agreed[term.termID]?.let { term.isAgree = it.isAgree } }
                    function(NUIError(NXToyErrorCode.SUCCESS.code, ""))
                }

                // Dialog errors are passed through unchanged.
                override fun onFailure(error: NUIError) = function(error)
            }
        }.showDialog(activity, NUIRichContentTermsAgreementDialog.TAG)
    }

    /**
     * Listener overload that turns the NUIError's code, message and detail into an NXToyResult.
     */
    fun showTermsAgreementFromPolicyDialog(activity: Activity, termsList: List<NXToyTerm>?, loginTermsList: List<NXToyTerm>?, listener: NPListener) =
        showTermsAgreementFromPolicyDialog(activity, termsList, loginTermsList) { error: NUIError ->
            listener.onResult(NXToyResult(error.code, error.message, error.detail))
        }

    /**
     * Null terms are sent as an empty list, null texts in the result become empty strings, and a
     * null listener ignores the result.
     */
    override fun agreeTermsWithoutUpdateToyToken(context: Context, terms: List<NXToyTerm>?, listener: ((NUIError?) -> Unit)?) =
        agreeTermsWithoutUpdateToyToken(terms.orEmpty(), object : NUILegacyListener {
            override fun onResult(result: NXToyResult) {
                listener?.invoke(NUIError(result.errorCode, result.errorText ?: "", result.errorDetail ?: ""))
            }
        })
}
