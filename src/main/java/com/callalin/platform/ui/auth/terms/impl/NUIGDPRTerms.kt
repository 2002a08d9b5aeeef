/*
 * Wraps another NXPTerms and passes fetching and agreeing straight to it, while replacing the two
 * display methods with their own dialogs. Each display method first rebuilds its terms list from
 * JSON, so the dialog works on its own NXToyTerm objects. Only show copies the dialog's agreement
 * choices back into the caller's list, matching terms by termID, after the dialog completes.
 * Failures in both dialogs are turned into result objects for the legacy listener.
 */
package com.callalin.platform.ui.auth.terms.impl

import android.app.Activity
import com.google.gson.reflect.TypeToken
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.auth.terms.interfaces.NXPTerms
import com.callalin.platform.ui.auth.terms.view.NUIRichContentTermsAgreementDialog
import com.callalin.platform.ui.auth.terms.view.NUITermsOfPolicyDialog
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.model.NUIError
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult

class NUIGDPRTerms(private val terms: NXPTerms) : NXPTerms {
    /**
     * Delegates unchanged to the wrapped terms; the wrapped object performs the same delegation
     * for the two methods below.
     */
    override fun getTermsList(listener: NUILegacyListener?) = terms.getTermsList(listener)

    override fun getTermsListByGameToken(authRequestCredential: NXPAuthRequestCredential, listener: NUILegacyListener?) =
        terms.getTermsListByGameToken(authRequestCredential, listener)

    override fun agreeTermsWithoutUpdateToyToken(termsList: MutableList<NXToyTerm>, listener: NUILegacyListener?) =
        terms.agreeTermsWithoutUpdateToyToken(termsList, listener)

    override fun show(
        activity: Activity,
        termsList: MutableList<NXToyTerm>,
        isCanceledConfirm: Boolean,
        ticket: String?,
        listener: NUILegacyListener?,
        updateCallback: NXPTerms.NXPUpdateNpTokenCallback?
    ) {
        // Gson builds new objects from the JSON, so the dialog's edits do not touch termsList. A
        // parse exception is logged, and the dialog then receives an empty list.
        val originalJsonString = NXPJsonUtil.toJsonString(termsList) ?: ""
        val newList: List<NXToyTerm> = try {
            NXPJsonUtil.serializeNullsGson.fromJson<List<NXToyTerm>>(originalJsonString, object : TypeToken<List<NXToyTerm>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "NXPJsonUtil.fromObject exception $e\n originalJsonString:$originalJsonString")
            null
        } ?: emptyList()

        NUIRichContentTermsAgreementDialog.newInstance(
            activity,
            newList,
            isCanceledConfirm,
            ticket
        ).apply {
            callback = object : NUIRichContentTermsAgreementDialog.Callback {
                override fun onComplete(agreedTermsList: List<NXToyTerm>, accessToken: String?) {
                    // The new token goes to updateCallback before the agreement states are applied
                    // and before the listener hears of success.
                    accessToken?.let { updateCallback?.onUpdate(it) }

                    // For example, if termsList holds IDs 1 and 2 and agreedTermsList contains ID
                    // 2 with isAgree true, term 2 in the caller's list becomes agreed and term 1
                    // keeps its value.
                    updateAgreementState(termsList, agreedTermsList.associateBy { it.termID })
                    listener?.onResult(NXToyAgreeTermResult())
                }

                // On failure the caller's terms keep their agreement states, and the error code,
                // message and detail are copied into the result.
                override fun onFailure(error: NUIError) {
                    listener?.let {
                        val nxToyResult = NXToyAgreeTermResult().apply {
                            errorCode = error.code
                            errorText = error.message
                            errorDetail = error.detail
                        }
                        listener.onResult(nxToyResult)
                    }
                }
            }
        }.showDialog(activity, "NUIRichContentTermsAgreementDialog")
    }

    override fun showTermsAgreementDialogForPolicy(
        activity: Activity,
        policyTermsList: List<NXToyTerm>,
        signUpTermsList: List<NXToyTerm>,
        listener: NUILegacyListener?
    ) {
        // Only signUpTermsList gets its own copy; policyTermsList is used just for its IDs below.
        val originalJsonString = NXPJsonUtil.toJsonString(signUpTermsList) ?: ""
        val newList: List<NXToyTerm> = try {
            NXPJsonUtil.serializeNullsGson.fromJson<List<NXToyTerm>>(originalJsonString, object : TypeToken<List<NXToyTerm>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "NXPJsonUtil.fromObject exception $e\n originalJsonString:$originalJsonString")
            null
        } ?: emptyList()

        // 매개변수인 policyTermsList 는 약관 ID 만 사용한다.
        // 매개변수인 signUpTermsList 에서 약관 ID 로 매핑되는 약관만 가져와 사용한다.
        val tempPolicyList = arrayListOf<NXToyTerm>()
        // If IDs repeat, associateBy keeps the last term with each ID.
        val signUpTermsIdMap: Map<Int, NXToyTerm> = newList.associateBy { it.termID }
        // For example, policy IDs [3, 7] against sign-up IDs [1, 3, 5] give a list holding only
        // the copied term 3. Policy order is kept, and unmatched IDs are skipped.
        policyTermsList.forEach onTermsID@{ temp ->
            val nxToyTerm: NXToyTerm = signUpTermsIdMap[temp.termID] ?: return@onTermsID
            tempPolicyList.add(nxToyTerm)
        }

        NUITermsOfPolicyDialog.newInstance(
            activity,
            newList,
            tempPolicyList
        ).apply {
            callback = object : NUITermsOfPolicyDialog.Callback {
                // The dialog's list is ignored here, so no agreement state flows back to the
                // caller, unlike in show.
                override fun onComplete(signUpTermsList: List<NXToyTerm>) {
                    listener?.onResult(NXToyResult())
                }

                override fun onFailure(error: NUIError) {
                    listener?.let {
                        val nxToyResult = NXToyResult().apply {
                            errorCode = error.code
                            errorText = error.message
                            errorDetail = error.detail
                        }
                        listener.onResult(nxToyResult)
                    }
                }
            }
        }.showDialog(activity, "NUITermsOfPolicyDialog")
    }

    /**
     * Changes only isAgree, and only for terms whose termID appears in the map; other terms keep
     * their state.
     */
    private fun updateAgreementState(
        originalList: List<NXToyTerm>,
        updatedTermsMap: Map<Int, NXToyTerm>
    ) {
        originalList.forEach {
            updatedTermsMap[it.termID]?.let { updatedTerm ->
                it.isAgree = updatedTerm.isAgree
            }
        }
    }

    /**
     * Agreement requests go to the wrapped implementation unchanged.
     */
    override fun agree(
        termsList: List<NXToyTerm>,
        ticket: String?,
        iivKey: String?,
        listener: NXPTerms.NXPAgreeTermsListener?
    ) = terms.agree(termsList, ticket, iivKey, listener)
}
