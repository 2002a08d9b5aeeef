/*
 * Extra data that a subscription product adds: its billing period and introductory offers keyed by
 * payment mode. Either may be null.
 */
package com.callalin.platform.ui.store.vendor.common

import com.callalin.platform.ui.store.model.NUIPaymentMode
import com.callalin.platform.ui.store.model.NUIStorePeriod
import com.callalin.platform.ui.store.model.NUIStoreSubscriptionOffer

interface NUIVendorSubscriptionProduct {
    val subscriptionPeriod: NUIStorePeriod?
    val subscriptionIntroductory: Map<NUIPaymentMode, NUIStoreSubscriptionOffer>?
}
