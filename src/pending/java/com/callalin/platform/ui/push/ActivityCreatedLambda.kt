/*
 * Handles the result of a push-policy fetch for the ad-information dialog. It hides the progress
 * indicator, then either shows a localized failure alert whose button backs out of the dialog, or
 * stores the returned policies and asks the dialog to display them.
 */
package com.callalin.platform.ui.push

import android.view.View
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager

internal class ActivityCreatedLambda(private val dialog: NUIAdInformationDialog) :
    (NUIError?, NUIPushPolicies?) -> Unit {

    override operator fun invoke(error: NUIError?, policies: NUIPushPolicies?) {
        dialog.hideProgress()

        // A null error is treated as success.
        if (error != null && error.code != NXToyErrorCode.SUCCESS.code) {
            val localizedContext = NUILocaleManager.localizedContext(dialog.activity)
            val content = localizedContext.getString(R.string.npres_request_failed)
            dialog.showAlertDialog(content, View.OnClickListener { view -> onBackButtonClick(dialog, view) })
            return
        }

        dialog.pushPolicies = policies
        dialog.displayedAdInformationPolicies()
    }

    companion object {
        private fun onBackButtonClick(dialog: NUIAdInformationDialog, view: View) {
            dialog.onBackPressed()
        }
    }
}
