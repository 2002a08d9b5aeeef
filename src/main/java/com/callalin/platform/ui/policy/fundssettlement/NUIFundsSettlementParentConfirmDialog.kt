/*
 * Asks a parent to approve a minor's purchase, reusing the item dialog's view wiring with its own
 * layout and texts. Yes opens the item confirmation and links that dialog's result back to this
 * one. Every other way out uses the inherited cancel.
 */
package com.callalin.platform.ui.policy.fundssettlement

import android.app.Activity
import android.content.Context
import com.callalin.platform.ui.R

/**
 * A minor's purchase: a parent agrees (then the item confirmation follows) or the purchase is cancelled.
 */
class NUIFundsSettlementParentConfirmDialog : NUIFundsSettlementItemConfirmDialog() {

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity, itemName: String, itemDetailsList: List<String>, totalPrice: String): NUIFundsSettlementParentConfirmDialog =
            NUIFundsSettlementParentConfirmDialog().apply { arguments = dialogArguments(activity, itemName, itemDetailsList, totalPrice) }
    }

    override val layoutId = R.layout.nui_settlement_fund_parent_confirm_view

    override fun title(context: Context) = context.getString(R.string.npsettlementfund_minor_agree_title)

    /**
     * Only the item name goes into this text; the price appears in the next dialog.
     */
    override fun description(context: Context) = context.getString(R.string.npsettlementfund_minor_agree_desc).format(itemName)

    /** The parent agreed: the item confirmation follows, and its result is this dialog's. */
    override fun onYes() {
        NUIFundsSettlementItemConfirmDialog.newInstance(activity, itemName, itemDetailsList, totalPrice).apply {
            // Either outcome of the item dialog reaches this dialog's listener and also dismisses
            // this dialog, so the caller hears exactly one result.
            setResultListener { this@NUIFundsSettlementParentConfirmDialog.handleResult(it) }
            setPolicyTerms(this@NUIFundsSettlementParentConfirmDialog.policyTerms)
        }.showDialog(activity, "NUIFundsSettlementItemConfirmDialog")
    }
}
