/*
 * Declares the terms calls an implementation must supply: fetching the list with or without an
 * NXPAuthRequestCredential, agreeing to a list, and two dialogs. Most calls report through a
 * nullable NUILegacyListener. show also takes a nullable NXPUpdateNpTokenCallback, so a caller can
 * hear of a reissued NP token apart from the listener's result.
 */
package com.callalin.platform.ui.auth.terms.interfaces

import android.app.Activity
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult

/**
 * Terms of the toy server: the lists, the agreement requests and the dialogs that ask the user.
 */
interface NXPTerms {
    fun getTermsList(listener: NUILegacyListener?)

    fun getTermsListByGameToken(authRequestCredential: NXPAuthRequestCredential, listener: NUILegacyListener?)

    fun agreeTermsWithoutUpdateToyToken(termsList: MutableList<NXToyTerm>, listener: NUILegacyListener?)

    /**
     * Asks the user to agree to termsList; isCanceledConfirm lets the user cancel the dialog.
     */
    fun show(
        activity: Activity,
        termsList: MutableList<NXToyTerm>,
        isCanceledConfirm: Boolean,
        ticket: String?,
        listener: NUILegacyListener?,
        updateCallback: NXPUpdateNpTokenCallback?
    )

    fun showTermsAgreementDialogForPolicy(
        activity: Activity,
        policyTermsList: List<NXToyTerm>,
        signUpTermsList: List<NXToyTerm>,
        listener: NUILegacyListener?
    )

    /**
     * Unlike the other calls, this one reports through NXPAgreeTermsListener, so the caller gets a
     * typed NXToyAgreeTermResult rather than a legacy callback.
     */
    fun agree(termsList: List<NXToyTerm>, ticket: String?, iivKey: String?, listener: NXPAgreeTermsListener?)

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda for the result.
     */
    fun interface NXPAgreeTermsListener {
        fun onResult(result: NXToyAgreeTermResult)
    }

    /**
     * Hears the NP token the server reissued when the terms were agreed.
     */
    fun interface NXPUpdateNpTokenCallback {
        fun onUpdate(npToken: String)
    }
}
