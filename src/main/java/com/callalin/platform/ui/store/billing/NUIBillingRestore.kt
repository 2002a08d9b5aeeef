/*
 * Restores past transactions in two passes over the same parameters: purchases first, then
 * subscriptions only when the current vendor is a subscription vendor. Each pass creates
 * transactions with its own helper and lets a shared NUICommonRestoreHelper resolve them against
 * billing. Each pass then ends with that helper's delivery completion step, whose output becomes
 * the pass result.
 */
package com.callalin.platform.ui.store.billing

import com.callalin.platform.ui.store.billing.restore.NUICommonRestoreHelper
import com.callalin.platform.ui.store.billing.restore.NUIPurchaseRestoreHelper
import com.callalin.platform.ui.store.billing.restore.NUISubscriptionRestoreHelper
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.common.NUISubscriptionVendor

internal class NUIBillingRestore(val params: NUIRestoreParams) {

    /**
     * Steps run in a fixed order: create, resolve, deliver, complete. The result is what
     * deliveryCompletion builds from the delivery result, not the created list itself.
     */
    private suspend fun restorePurchaseTransactions(): List<NUIStoreMutableTransaction> {
        val helper = NUIPurchaseRestoreHelper(params)
        val commonHelper = NUICommonRestoreHelper()

        // create transaction
        val restoreTransactions = helper.createTransactions().toMutableList()

        // resolve transaction (call billing)
        commonHelper.resolveTransactions(restoreTransactions)

        // Delivery
        val deliveryResult = helper.delivery()

        // Delivery Completion (server finish)
        val completionTransactions = helper.deliveryCompletion(deliveryResult)
        return completionTransactions
    }

    /**
     * Unlike purchases there is no delivery step. The link-skip check runs on the created list
     * before billing resolution, and that same created list is then handed to deliveryCompletion.
     */
    private suspend fun restoreSubscriptionTransactions(): List<NUIStoreMutableTransaction> {
        val helper = NUISubscriptionRestoreHelper(params)
        val commonHelper = NUICommonRestoreHelper()

        // create transaction
        val restoreTransactions = helper.createTransactions()

        // order link
        helper.skipSubscriptionLinkWhenActivated(restoreTransactions)

        // resolve transaction (call billing)
        commonHelper.resolveTransactions(restoreTransactions.toMutableList())

        // Delivery Completion (server finish)
        return helper.deliveryCompletion(restoreTransactions)
    }

    /**
     * result: List<[NUIStoreMutableTransaction]>
     * - status is success OR error
     */
    internal suspend fun restoreAll(): List<NUIStoreMutableTransaction> {
        val resultTransactions = mutableListOf<NUIStoreMutableTransaction>()

        // Current vendor
        val vendor = NUIVendorHolder.get.vendor

        // Restore Purchase
        resultTransactions.addAll(restorePurchaseTransactions())

        // Restore Subscription
        val isSubscription = vendor is NUISubscriptionVendor
        // Non-subscription vendors get only the purchase results. Otherwise subscription results
        // are appended after them, so purchase transactions always come first in the list.
        if (!isSubscription) {
            return resultTransactions
        }

        resultTransactions.addAll(restoreSubscriptionTransactions())
        return resultTransactions
    }

}
