/*
 * Contract for asking the vendor's store to show its review prompt.
 */
package com.callalin.platform.ui.store.vendor.common

import android.app.Activity

interface NUIReviewVendor {
    fun requestStoreReview(activity: Activity)
}
