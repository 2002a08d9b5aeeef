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
 * A minor's purchase: a parent agrees (then the item confirmation follows) or the purchase is cancelled.
 */
class NUIFundsSettlementParentConfirmDialog : NUIDialogBase() {

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity, itemName: String, itemDetailsList: List<String>, totalPrice: String): NUIFundsSettlementParentConfirmDialog =
            NUIFundsSettlementParentConfirmDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", getToyDefaultTheme(activity))
                    putString("itemName", itemName)
                    putStringArrayList("itemDetailsList", ArrayList(itemDetailsList))
                    putString("totalPrice", totalPrice)
                }
            }
    }

    private var resultListener: ((NXToyResult) -> Unit)? = null
    private var policyTerms: List<NXToyTerm> = emptyList()
    private var itemName: String = ""
    private var itemDetailsList: List<String> = listOf()
    private var totalPrice: String = ""

    internal fun handleResult(result: NXToyResult) {
        resultListener?.invoke(result)
        dismiss()
    }

    private fun showItemConfirm() {
        NUIFundsSettlementItemConfirmDialog.newInstance(activity, itemName, itemDetailsList, totalPrice).apply {
            setResultListener { this@NUIFundsSettlementParentConfirmDialog.handleResult(it) }
            setPolicyTerms(this@NUIFundsSettlementParentConfirmDialog.policyTerms)
        }.showDialog(activity, "NUIFundsSettlementItemConfirmDialog")
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.nui_settlement_fund_parent_confirm_view, container, false) as NUISettlementFundParentConfirmView
        // Japanese, as the age check
        val context: Context = NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.JA_JP)

        itemName = arguments?.getString("itemName") ?: ""
        itemDetailsList = arguments?.getStringArrayList("itemDetailsList") ?: listOf()
        totalPrice = arguments?.getString("totalPrice") ?: ""

        view.setTitle(context.getString(R.string.npsettlementfund_minor_agree_title))
        view.setDescriptionText((context.getString(R.string.npsettlementfund_minor_agree_desc).format(itemName)) + itemDetailsList.joinToString("") { "\n$it" })
        view.setYesButton(context.getString(R.string.yes), object : NUIClickListener() {
            override fun onSwallowClick(v: View) {
                showItemConfirm()
            }
        })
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
