/*
 * A non-cancelable DialogFragment that lets the user choose a quantity and returns it through a
 * callback. maxQuantity is kept in the fragment's arguments, so it is restored when the system
 * recreates the fragment. The two callbacks are plain fields set after newInstance, so a recreated
 * fragment has none and its buttons only close the dialog.
 */
package com.callalin.platform.ui.store.ui

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.View
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantitySelectionView

/**
 * Asks how many units to buy, from 1 to maxQuantity. Purchase hands the stepper's value to the
 * purchase callback, cancel calls the cancel callback; either closes the dialog.
 */
internal class NUIStoreMultiQuantitySelectionDialog : DialogFragment() {
    private var purchaseButtonCallback: ((Int) -> Unit)? = null
    private var cancelButtonCallback: (() -> Unit)? = null

    fun setPurchaseButtonCallback(callback: (Int) -> Unit) {
        purchaseButtonCallback = callback
    }

    fun setCancelButtonCallback(callback: () -> Unit) {
        cancelButtonCallback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val view = NUIStoreMultiQuantitySelectionView(activity)
        view.setHeaderDescription(getString(R.string.npres_store_multi_quantity_selection_header_description))
        view.setQuantityLabel(getString(R.string.npres_store_common_quantity_label))
        view.setCancelButtonText(getString(R.string.npres_cancel))
        view.setPurchaseButtonText(getString(R.string.npres_store_common_purchase))
        // With no arguments or no stored key, the limit falls back to 1, so the stepper allows a
        // single unit. newInstance(activity, 5) gives a range of 1 to 5.
        view.setMaxQuantity(arguments?.getInt(KEY_MAX_QUANTITY, 1) ?: 1)
        view.setOnClickListener(object : NUIClickListener() {
            override fun onSwallowClick(v: View) {
                // Dismissing first, with state loss allowed, keeps a late click from throwing
                // after the state has been saved.
                dismissAllowingStateLoss()
                // Any clicked id other than purchaseButton runs the cancel callback.
                when (v.id) {
                    R.id.purchaseButton -> purchaseButtonCallback?.invoke(view.quantity)
                    else -> cancelButtonCallback?.invoke()
                }
            }
        })
        return Dialog(activity).apply { setContentView(view) }
    }

    companion object {
        private const val KEY_MAX_QUANTITY = "maxQuantity"

        fun newInstance(activity: Activity, maxQuantity: Int): NUIStoreMultiQuantitySelectionDialog =
            NUIStoreMultiQuantitySelectionDialog().apply {
                // Putting the limit in arguments rather than a field is what lets it outlive
                // recreation.
                arguments = Bundle().apply { putInt(KEY_MAX_QUANTITY, maxQuantity) }
            }
    }
}
