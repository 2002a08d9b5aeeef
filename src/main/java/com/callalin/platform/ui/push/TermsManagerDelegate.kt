/*
 * Declares the terms steps handed to the push menu: showing an agreement dialog built from terms
 * and login terms, and agreeing to terms. Both lists may be null.
 */
package com.callalin.platform.ui.push

import android.app.Activity
import android.content.Context
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.model.NUIError

interface TermsManagerDelegate {
    fun showTermsAgreementFromPolicyDialog(
        activity: Activity,
        termsList: List<NXToyTerm>?,
        loginTermsList: List<NXToyTerm>?,
        function: (NUIError) -> Unit
    )

    fun agreeTermsWithoutUpdateToyToken(
        context: Context,
        terms: List<NXToyTerm>?,
        listener: ((NUIError?) -> Unit)?
    )
}
