/*
 * Shows a confirm dialog for a purchase and reports the user's choice once, through a result
 * listener. newInstance packs the item data and the theme into the arguments, and createView reads
 * them back, localizes the texts and wires the buttons. Yes reports SUCCESS, while no, close and
 * back all report SETTLEMENT_FUND_USER_CANCELED. Subclasses change the layout, title, description
 * and yes action through the open members.
 */
package com.callalin.platform.ui.policy.fundssettlement

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.callalin.core.locale.NXLocale as NXPLocale
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.policy.view.NUISettlementFundParentConfirmView
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * Last step before a purchase: the item and its price, bought (success) or cancelled. NUIFundsSettlementParentConfirmDialog
 * asks a parent the same way first.
 */
open class NUIFundsSettlementItemConfirmDialog : NUIDialogBase() {

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity, itemName: String, itemDetailsList: List<String>, totalPrice: String): NUIFundsSettlementItemConfirmDialog =
            NUIFundsSettlementItemConfirmDialog().apply { arguments = dialogArguments(activity, itemName, itemDetailsList, totalPrice) }

        /**
         * The subclass's newInstance shares this method, so both dialogs carry the same argument
         * keys. The list is copied into an ArrayList because Bundle stores only that list type.
         */
        internal fun dialogArguments(activity: Activity, itemName: String, itemDetailsList: List<String>, totalPrice: String) =
            Bundle().apply {
                putInt("android:theme", getToyDefaultTheme(activity))
                putString("itemName", itemName)
                putStringArrayList("itemDetailsList", ArrayList(itemDetailsList))
                putString("totalPrice", totalPrice)
            }
    }

    /**
     * The caller sets this before showing the dialog; if none is set, a result only dismisses the
     * dialog.
     */
    private var resultListener: ((NXToyResult) -> Unit)? = null
    @JvmField
    protected var policyTerms: List<NXToyTerm> = emptyList()
    protected var itemName: String = ""
    protected var itemDetailsList: List<String> = listOf()
    protected var totalPrice: String = ""

    protected open val layoutId = R.layout.nui_settlement_fund_item_confirm_view

    protected open fun title(context: Context) = context.getString(R.string.npsettlementfund_item_confirm_title)

    /**
     * The format string takes the item name first and the price second.
     */
    protected open fun description(context: Context) =
        context.getString(R.string.npsettlementfund_item_confirm_desc).format(itemName, totalPrice)

    /** The yes button: the purchase goes ahead. */
    protected open fun onYes() = handleResult(NXToyResult(NXToyErrorCode.SUCCESS.code, "", ""))

    /**
     * The listener runs before dismiss, so it receives the result while the dialog is still
     * showing.
     */
    internal fun handleResult(result: NXToyResult) {
        resultListener?.invoke(result)
        dismiss()
    }


    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Both layouts must have a NUISettlementFundParentConfirmView root, or this cast throws
        // ClassCastException.
        val view = inflater.inflate(layoutId, container, false) as NUISettlementFundParentConfirmView
        // Japanese, as the age check
        val context: Context = NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.JA_JP)

        // These fields are read before title and description run, because both of them format
        // these fields.
        itemName = arguments?.getString("itemName") ?: ""
        itemDetailsList = arguments?.getStringArrayList("itemDetailsList") ?: listOf()
        totalPrice = arguments?.getString("totalPrice") ?: ""

        view.setTitle(title(context))
        // Each detail goes on its own line; for example, details A and B give the description
        // followed by "\nA\nB".
        view.setDescriptionText(description(context) + itemDetailsList.joinToString("") { "\n$it" })
        view.setYesButton(context.getString(R.string.yes), object : NUIClickListener() {
            override fun onSwallowClick(v: View) {
                onYes()
            }
        })
        // No, close and back all lead to onBackPressed, so every way out reports the same cancel
        // result.
        view.setNoButton(context.getString(R.string.no), object : NUIClickListener() {
            override fun onSwallowClick(v: View) {
                onBackPressed()
            }
        })
        view.setOnCloseButtonClickListener(object : NUIClickListener() {
            override fun onSwallowClick(v: View) {
                onBackPressed()
            }
        })
        view.setOnBackButtonClickListener(object : NUIClickListener() {
            override fun onSwallowClick(v: View) {
                onBackPressed()
            }
        })
        return view
    }

    override fun onBackPressed() {
        // The cancel result is reported and the dialog dismissed before the base class handles the
        // back press.
        handleResult(NXToyResult(NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.code, "user cancel", "user cancel"))
        super.onBackPressed()
    }

    fun setPolicyTerms(policyTerms: List<NXToyTerm>) {
        this.policyTerms = policyTerms
    }

    fun setResultListener(listener: (NXToyResult) -> Unit) {
        this.resultListener = listener
    }
}
