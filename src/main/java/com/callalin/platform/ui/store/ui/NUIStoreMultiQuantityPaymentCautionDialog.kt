/*
 * A non-cancelable DialogFragment that builds its own caution view, fills it with localized
 * strings and routes clicks to two optional callbacks. The callbacks live only in fields set after
 * newInstance, not in arguments. A fragment the system recreates therefore has none, and its
 * buttons just close the dialog.
 */
package com.callalin.platform.ui.store.ui

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.View
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantityPaymentCautionView

/**
 * Warns that only a few units are left before the purchase goes on. Purchase calls the purchase
 * callback, cancel the cancel callback; either closes the dialog.
 */
internal class NUIStoreMultiQuantityPaymentCautionDialog : DialogFragment() {
    private var purchaseButtonCallback: (() -> Unit)? = null
    private var cancelButtonCallback: (() -> Unit)? = null

    fun setPurchaseButtonCallback(callback: () -> Unit) {
        purchaseButtonCallback = callback
    }

    fun setCancelButtonCallback(callback: () -> Unit) {
        cancelButtonCallback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches do not close the dialog, so it ends through one of its
        // buttons.
        isCancelable = false
        val view = NUIStoreMultiQuantityPaymentCautionView(activity)
        view.setHeaderDescription(getString(R.string.npres_store_multi_quantity_caution_header_description))
        view.setCautionDescription(getString(R.string.npres_store_multi_quantity_caution_description))
        view.setFooterDescription(getString(R.string.npres_store_multi_quantity_caution_footer_description))
        view.setCancelButtonText(getString(R.string.npres_cancel))
        view.setPurchaseButtonText(getString(R.string.npres_store_common_make_purchase))
        view.setOnClickListener(object : NUIClickListener() {
            override fun onSwallowClick(v: View) {
                // The dialog is dismissed before the callback runs. State loss is allowed, so a
                // click that arrives after onSaveInstanceState does not throw.
                dismissAllowingStateLoss()
                // Any clicked id other than purchaseButton counts as cancel.
                when (v.id) {
                    R.id.purchaseButton -> purchaseButtonCallback?.invoke()
                    else -> cancelButtonCallback?.invoke()
                }
            }
        })
        // The custom view replaces any default layout, so the dialog shows only what was set on
        // the view above.
        return Dialog(activity).apply { setContentView(view) }
    }

    companion object {
        fun newInstance(activity: Activity): NUIStoreMultiQuantityPaymentCautionDialog =
            NUIStoreMultiQuantityPaymentCautionDialog()
    }
}
