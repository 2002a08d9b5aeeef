/*
 * Declares suspending multi-quantity dialogs, both given maxQuantity: one yields the chosen
 * quantity, the other a Unit result.
 */
package com.callalin.platform.ui.store

import android.app.Activity

internal interface NUIStoreViewDelegate {
    suspend fun showMultiQuantitySelectionDialog(activity: Activity, maxQuantity: Int): Result<Int>
    suspend fun showMultiQuantityPaymentCautionDialog(activity: Activity, maxQuantity: Int): Result<Unit>
}
