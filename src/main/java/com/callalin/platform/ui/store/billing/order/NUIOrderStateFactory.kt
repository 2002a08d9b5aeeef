/*
 * Decides which order steps a payment, restore or delivery runs, returning them as ordered lists
 * that an order executes one by one. Payment lists depend on the first product's type. Restore
 * lists depend on the billing plan and on how far the transaction already got, so a restore
 * resumes from its recorded status instead of repeating finished steps. Every non-empty payment
 * list and every restore list ends with the vendor consume step.
 */
package com.callalin.platform.ui.store.billing.order

import android.app.Activity
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampDeliveryType
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampIssueType
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.billing.order.state.DeliveryCheckState
import com.callalin.platform.ui.store.billing.order.state.IssueState
import com.callalin.platform.ui.store.billing.order.state.ProductInfoCheckState
import com.callalin.platform.ui.store.billing.order.state.PurchaseState
import com.callalin.platform.ui.store.billing.order.state.QuantityCheckState
import com.callalin.platform.ui.store.billing.order.state.SubscriptionIssueState
import com.callalin.platform.ui.store.billing.order.state.SubscriptionLinkState
import com.callalin.platform.ui.store.billing.order.state.VendorCheckState
import com.callalin.platform.ui.store.billing.order.state.VendorConsumeState
import com.callalin.platform.ui.store.billing.order.state.VendorPurchaseState
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIBillingPlan
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus

/**
 * 결제, 복구작업에서 어떤 프로세스를 거치는지 정의.
 * 결제, 복구시 동작을 변경해야하면 여기서 수정.
 */
internal class NUIOrderStateFactory {
    companion object {
        /**
         * Delivery is a single check step, and a non-null forceError is passed through to it.
         */
        fun getDeliveryList(transaction: NUIStoreMutableTransaction, forceError: NUIStoreError? = null): List<NUIOrderState> {
            return listOf(DeliveryCheckState(transaction, forceError))
        }

        fun getPaymentList(activity: Activity, transaction: NUIStoreMutableTransaction, viewDelegate: NUIStoreViewDelegate): List<NUIOrderState> {
            // Only the first product decides the flow. With no products an empty list is returned,
            // which the order runner turns into an unknown order state error.
            val product = transaction.paymentProducts.firstOrNull() ?: return listOf()

            return when (product.productType) {
                // 자동 결제
                NUIProductType.AutoRenewable -> {
                    // Auto-renewable products run subscription issue, vendor purchase,
                    // subscription link and consume. Unlike the other payment flows, this one has
                    // no PurchaseState step.
                    return listOf(
                        SubscriptionIssueState(transaction),
                        VendorPurchaseState(transaction, activity),
                        SubscriptionLinkState(transaction),
                        VendorConsumeState(transaction)
                    )
                }
                // 비소모품 및 비갱신형 결제
                NUIProductType.NonConsumable,
                NUIProductType.NonRenewable -> {
                    // Non-consumable and non-renewable products skip the product info and quantity
                    // checks that the default flow runs, and go straight to a normal issue.
                    return listOf(
                        IssueState(transaction, NXPStampIssueType.Normal),
                        VendorPurchaseState(transaction, activity),
                        PurchaseState(transaction, NXPStampDeliveryType.Normal),
                        VendorConsumeState(transaction)
                    )
                }
                // 일반 결제
                else -> {
                    // Any other product type gets the full six-step flow. The quantity check is
                    // the only step here that receives the view delegate.
                    listOf(
                        ProductInfoCheckState(transaction),
                        QuantityCheckState(transaction, activity, viewDelegate),
                        IssueState(transaction, NXPStampIssueType.Normal),
                        VendorPurchaseState(transaction, activity),
                        PurchaseState(transaction, NXPStampDeliveryType.Normal),
                        VendorConsumeState(transaction)
                    )
                }
            }
        }

        fun getRestoreList(transaction: NUIStoreMutableTransaction): List<NUIOrderState> {
            // A Subscription billing plan restores through the subscription flow, and any other
            // plan value uses the purchase restore flow.
            return when (transaction.billingPlanType) {
                NUIBillingPlan.Subscription -> getRestoreSubscriptionList(transaction)
                else -> getRestorePurchaseList(transaction)
            }
        }

        private fun getRestorePurchaseList(transaction: NUIStoreMutableTransaction): List<NUIOrderState> {
            return when (transaction.status) {
                // A transaction that is already vendor purchased only needs restore delivery and
                // consume, so it runs two steps instead of four.
                NUIStoreTransactionStatus.VendorPurchased -> {
                    return listOf(
                        PurchaseState(transaction, NXPStampDeliveryType.Restore),
                        VendorConsumeState(transaction)
                    )
                }
                else -> {
                    // Otherwise the restore starts over with a vendor check flagged true, followed
                    // by restore issue and restore delivery.
                    return listOf(
                        VendorCheckState(transaction, true),
                        IssueState(transaction, NXPStampIssueType.Restore),
                        PurchaseState(transaction, NXPStampDeliveryType.Restore),
                        VendorConsumeState(transaction)
                    )
                }
            }
        }

        private fun getRestoreSubscriptionList(transaction: NUIStoreMutableTransaction): List<NUIOrderState> {
            return when (transaction.status) {
                // Vendor-purchased subscriptions resume at the link step.
                NUIStoreTransactionStatus.VendorPurchased -> {
                    return listOf(
                        SubscriptionLinkState(transaction),
                        VendorConsumeState(transaction)
                    )
                }
                // A subscription already marked Purchased needs only the consume step, so a
                // restore at this status runs a single step.
                NUIStoreTransactionStatus.Purchased -> {
                    return listOf(
                        VendorConsumeState(transaction)
                    )
                }
                else -> {
                    // Any other status re-runs the vendor check flagged true and a restore-type
                    // subscription issue before linking and consuming.
                    return listOf(
                        VendorCheckState(transaction, true),
                        SubscriptionIssueState(transaction, NXPStampIssueType.Restore),
                        SubscriptionLinkState(transaction),
                        VendorConsumeState(transaction)
                    )
                }
            }
        }
    }
}
