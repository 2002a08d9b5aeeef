/*
 * Turns a fetched list of server policies into rows of the dialog's ad-information list. A failed
 * result shows the error message with a button that backs out of the dialog. Otherwise, each
 * recognised policy is stored on the dialog and added as a row. Ad push and night push take their
 * checked state from the dialog's pushPolicies, which count as off when absent. Phone number and
 * e-mail rows use each policy's own status. The list then gets a fallback ad push row if needed,
 * the exact-alarm guide and a sort.
 */
package com.callalin.platform.ui.push

import android.app.Activity
import android.view.View
import com.callalin.core.push.NXPPolicy
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.model.NUIError

internal class DisplayedPoliciesLambda(
    private val dialog: NUIAdInformationDialog,
    private val activity: Activity
) : (NUIError, List<NXPPolicy>) -> Unit {

    override operator fun invoke(error: NUIError, policyList: List<NXPPolicy>) {
        dialog.hideProgress()

        // Here the error is non-null, and its own message is shown instead of a localized text.
        if (error.code != NXToyErrorCode.SUCCESS.code) {
            dialog.showAlertDialog(error.message, View.OnClickListener { view -> onBackButtonClick(dialog, view) })
            return
        }

        // Push policy status: 1 when the matching server-side policy is enabled, otherwise 2
        if (policyList.isEmpty()) {
            // With no policies, only the ad push row is added, checked from pushPolicies alone.
            // The adapter is then refreshed directly, without calling sortList.
            ToyLog.dd("policyList is empty. policyList:$policyList")
            dialog.adInformationItems.add(
                NUIAdInformationItem(
                    NUIAdInformationItem.ITEM_ORDER_AD_PUSH, dialog.adPushTitle,
                    isChecked = dialog.checkPolicyStatus(if (dialog.pushPolicies?.adPolicy?.enable == true) 1 else 2)
                )
            )
            dialog.addExactAlarmGuide(activity)
            dialog.adInformationListAdapter.notifyDataSetChanged()
            return
        }

        // Policy types: 1 phone number, 2 e-mail, 4 ad push, 5 night push
        for (policy in policyList) {
            // This is read before any override, and only the phone and e-mail branches use it.
            val status = policy.status
            // Types other than 1, 2, 4 and 5 are skipped and add no row.
            when (policy.type) {
                4 -> {
                    dialog.adPushPolicy = policy
                    // The server status is replaced by the ad policy's enable flag, so the stored
                    // adPushPolicy matches the row. For example, a null enable gives 2, which
                    // means unchecked.
                    dialog.adPushPolicy?.status =
                        if (dialog.pushPolicies?.adPolicy?.enable == true) 1 else 2

                    dialog.adInformationItems.add(
                        NUIAdInformationItem(
                            NUIAdInformationItem.ITEM_ORDER_AD_PUSH, dialog.adPushTitle,
                            isChecked = dialog.checkPolicyStatus(dialog.adPushPolicy?.status ?: 2)
                        )
                    )
                }

                5 -> {
                    dialog.nightPushPolicy = policy
                    dialog.nightPushPolicy?.also {
                        // This is the same override as for ad push, but based on the night
                        // policy's enable flag.
                        it.status =
                            if (dialog.pushPolicies?.nightPolicy?.enable == true) 1 else 2

                        dialog.adInformationItems.add(
                            NUIAdInformationItem(
                                NUIAdInformationItem.ITEM_ORDER_NIGHT_PUSH, dialog.nightPushTitle,
                                isChecked = dialog.checkPolicyStatus(it.status)
                            )
                        )
                    }
                }

                1 -> {
                    dialog.phoneNumberPolicy = policy
                    dialog.adInformationItems.add(
                        NUIAdInformationItem(
                            NUIAdInformationItem.ITEM_ORDER_PHONE_NUMBER_COLLECTION,
                            dialog.phoneNumberCollectionTitle,
                            isChecked = dialog.checkPolicyStatus(status)
                        )
                    )
                }

                2 -> {
                    dialog.emailPolicy = policy
                    dialog.adInformationItems.add(
                        NUIAdInformationItem(
                            NUIAdInformationItem.ITEM_ORDER_EMAIL_COLLECTION, dialog.emailCollectionTitle,
                            isChecked = dialog.checkPolicyStatus(status)
                        )
                    )
                }
            }
        }

        // Adds the ad push row when no type-4 policy arrived, checked from pushPolicies as on the
        // empty path.
        if (dialog.adPushPolicy == null) {
            dialog.adInformationItems.add(
                NUIAdInformationItem(
                    NUIAdInformationItem.ITEM_ORDER_AD_PUSH, dialog.adPushTitle,
                    isChecked = dialog.checkPolicyStatus(if (dialog.pushPolicies?.adPolicy?.enable == true) 1 else 2)
                )
            )
        }

        // Only an explicit false disables night push. A null pushPolicies or adPolicy leaves it
        // unchanged.
        if (dialog.pushPolicies?.adPolicy?.enable == false) {
            dialog.setEnabledNightPushPolicy(false)
        }

        // The guide is added before sortList, so any row it adds is ordered along with the rest.
        dialog.addExactAlarmGuide(activity)
        dialog.sortList()
    }

    companion object {
        private fun onBackButtonClick(dialog: NUIAdInformationDialog, view: View) {
            dialog.onBackPressed()
        }
    }
}
