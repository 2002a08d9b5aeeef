/*
 * Opens plate screens on their own, without the plate dialog. Game info and the terms list are
 * fetched by a request and shown in a dialog, or an alert with the error text appears on failure.
 * The account screen is built from the current session. The JvmMultifileClass annotation merges
 * these functions into the NPBasePlate facade class.
 */
@file:JvmName("NPBasePlate")
@file:JvmMultifileClass

package kr.co.callalin.npaccount.plate

import android.app.Activity

import com.google.gson.Gson
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Policy
import com.callalin.core_ktx.core.log.model.Service
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager

import kr.co.callalin.npaccount.auth.request.NXToyGetTermsListRequest
import kr.co.callalin.npaccount.auth.result.NXToyTermsListResult
import kr.co.callalin.npaccount.plate.request.NXToyGetGameInfoRequest
import kr.co.callalin.npaccount.plate.result.NXToyGameInfoResult
import kr.co.callalin.toy.android.ui.baseplate.NPTermsListDialog
import kr.co.callalin.toy.android.ui.baseplate.NXPGameInfoDialog
import kr.co.callalin.toy.android.ui.baseplate.NPUserInfoDialog

@kotlin.Deprecated(message = "This function is deprecated.")
fun showGameInfo(activity: Activity) {
    // On success the result object is serialized with Gson and shown with an empty title, and only
    // the failure path switches to the UI thread.
    NXToyRequestPostman.getInstance().postRequest(NXToyGetGameInfoRequest()) { result ->
        if (result.errorCode == NXToyErrorCode.SUCCESS.code) {
            activity.let { NXPGameInfoDialog.newInstance(it, "",
                Gson().toJson((result as NXToyGameInfoResult).result)).showDialog(it,
                "NPGameInfoDialog") }
        } else {
            ToyLog.e(Service.GAME_INFO, "failed GetGameInfo. result:${result}")
            activity.runOnUiThread {
                NUIAlertDialog(activity).apply {
                    setMessage(result.errorText)
                    setPositiveButton(NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.confirm), null)
                }.show()
            }
        }
    }
}

fun showMyAccount(activity: Activity, title: String) {
    // The return inside the inline let leaves showMyAccount when no user is logged in; otherwise
    // the session is read again for type, display name and code.
    NXToySessionManager.getInstance().getSession().let { session ->
        if (session.type == NXToyLoginType.LoginTypeNotLogined.value) return}.run {
        NXToySessionManager.getInstance().session.let { session -> activity.let {
            NPUserInfoDialog.newInstance(it, title, session.type, session.displayName,
                session.npaCode).showDialog(it, "NPUserInfoDialog")}}}
}

fun showTermsList(activity: Activity, title: String) {
    NXToyRequestPostman.getInstance().let {
        // Terms are requested with the fixed argument "baseplate", and the dialog shows the whole
        // terms list from the result.
        it.postRequest(NXToyGetTermsListRequest("baseplate")) { result ->
            if (result.errorCode == NXToyErrorCode.SUCCESS.code) {
                (result as NXToyTermsListResult).result.run {
                    // A terms list that contains GDPR terms is not shown here.
                    for (term in this.terms) {
                        // return@postRequest ends the callback, so a single GDPR term hides the
                        // whole dialog, with no alert.
                        if (term.exposureType == NXToyTerm.ExposureType.GDPR) {
                            return@postRequest}}
                    activity.let { NPTermsListDialog.newInstance(it, title).apply {
                            setTermsList(this@run.terms)}.showDialog(it, "NPTermsListDialog")}}} else {
                ToyLog.e(Policy.TERMS, "failed GetTermsList. result:${result}")
                // A failed request logs the result and shows its error text in an alert on the UI
                // thread.
                activity.runOnUiThread {
                    NUIAlertDialog(activity).apply {
                        setMessage(result.errorText)
                        setPositiveButton(NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.confirm), null)
                    }.show()
                }}}}}
