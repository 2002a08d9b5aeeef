/*
 * Collects a birth year and month from the user, asks them to confirm it, then passes it to a
 * caller-supplied validation function that answers with a policy code. That code chooses whether a
 * parent-confirmation dialog or an item-confirmation dialog opens next, and both get the same item
 * name, detail list, price and policy terms. Results from those child dialogs, and the cancel
 * result from closing, all go through handleResult, which calls the result listener and dismisses
 * this dialog. Callers build it with newInstance, then set the validation function, result
 * listener and terms before it is shown.
 */
package com.callalin.platform.ui.policy.fundssettlement

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core.locale.NXLocale as NXPLocale
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.NUIDatePickerDialog
import com.callalin.platform.ui.common.NUIDatePickerView
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.policy.view.NUISettlementFundAgeCheckView
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class NUIFundsSettlementAgeCheckDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {

    companion object {
        const val KEY_ITEM_NAME: String = "itemName"
        const val KEY_ITEM_DETAILS_LIST: String = "itemDetailsList"
        const val KEY_TOTAL_PRICE: String = "totalPrice"
        const val TAG: String = "NUIFundsSettlementAgeCheckDialog"

        /**
         * Stores every argument in a Bundle so createView can read it back; the detail list is
         * wrapped in an ArrayList because putStringArrayList only accepts that type.
         */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            itemName: String,
            itemDetailsList: List<String>,
            totalPrice: String
        ): NUIFundsSettlementAgeCheckDialog {
            val dialog = NUIFundsSettlementAgeCheckDialog()
            val args = Bundle().apply {
                putInt("android:theme", getToyDefaultTheme(activity))
                putString(KEY_ITEM_NAME, itemName)
                putStringArrayList(KEY_ITEM_DETAILS_LIST, ArrayList(itemDetailsList))
                putString(KEY_TOTAL_PRICE, totalPrice)
            }
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Assigned in createView to a Japanese-localized context, so every method that reads it can
     * only run after the view has been created.
     */
    private lateinit var context: Context
    /**
     * Receives the context, the birthday string built in validate, and a callback that reports a
     * return code, a message and the policy code used for branching.
     */
    private var policyValidation: ((context: Context, birthDay: String, callback: ((retCode: Int, retMsg: String, policyRetCode: Int) -> Unit)) -> Unit)? = null

    private var resultListener: ((NXToyResult) -> Unit)? = null

    /**
     * Both stay at -1 until the date picker confirms, which keeps onConfirm from acting before a
     * date is chosen.
     */
    private var currentYear: Int = -1
    private var currentMonth: Int = -1

    private var itemName: String = ""
    private var itemDetailsList: List<String> = listOf()
    private var totalPrice: String = ""
    private var policyTerms: List<NXToyTerm> = emptyList()

    /**
     * Built lazily on first access, which happens when createView adds it over the whole view; it
     * starts hidden until showProgress is called.
     */
    override val progressView: NUIProgressBar by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            visibility = View.GONE
        }
    }

    /**
     * The listener runs before dismiss, so it sees the result while this dialog is still attached.
     */
    internal fun handleResult(result: NXToyResult) {
        resultListener?.invoke(result)
        dismiss()
    }

    private fun onConfirm() {
        if (currentYear < 1 || currentMonth < 1) return

        // For example, a year of 2000 and a month of 5 are formatted into the message as "2000"
        // and "5".
        val confirmMessage = context.getString(R.string.npsettlementfund_birthday_confirm_desc).let { String.format(it, currentYear.toString(), currentMonth.toString()) }

        NUIAlertDialog(activity).apply {
            setMessage(confirmMessage)
            setPositiveButton(this@NUIFundsSettlementAgeCheckDialog.context.getString(R.string.yes), object : NUIClickListener() {
                override fun onSwallowClick(v: View) {
                    // Only the positive button starts validation; the negative button has a null
                    // listener and just closes the alert.
                    validate()
                }
            })
            setNegativeButton(this@NUIFundsSettlementAgeCheckDialog.context.getString(R.string.no), null)
        }.show()
    }

    /**
     * The child dialog's result is sent to this dialog's handleResult, so finishing the child also
     * dismisses this dialog.
     */
    private fun showSettlementFundItemConfirm() {
        val settlementFundItemConfirmDialog = NUIFundsSettlementItemConfirmDialog.newInstance(
            activity,
            itemName,
            itemDetailsList,
            totalPrice
        ).apply {
            setResultListener { result ->
                this@NUIFundsSettlementAgeCheckDialog.handleResult(result)
            }
            setPolicyTerms(this@NUIFundsSettlementAgeCheckDialog.policyTerms)
        }

        settlementFundItemConfirmDialog.showDialog(activity, "NUIFundsSettlementItemConfirmDialog")
    }

    /**
     * Built the same way as the item confirmation, and its result is routed through handleResult
     * too.
     */
    private fun showSettlementFundParentConfirm() {
        val settlementFundParentConfirmDialog = NUIFundsSettlementParentConfirmDialog.newInstance(
            activity,
            itemName,
            itemDetailsList,
            totalPrice
        ).apply {
            setResultListener { result ->
                this@NUIFundsSettlementAgeCheckDialog.handleResult(result)
            }
            setPolicyTerms(this@NUIFundsSettlementAgeCheckDialog.policyTerms)
        }

        settlementFundParentConfirmDialog.showDialog(activity, "NUIFundsSettlementParentConfirmDialog")
    }

    private fun validate() {
        // There is no padding between the two parts: year 2000 with month 5 gives "20005", and
        // with month 12 gives "200012".
        val birthday = "$currentYear$currentMonth"

        showProgress()

        // The elvis branch runs only when no validation function was set, so the progress bar is
        // still hidden.
        policyValidation?.invoke(activity, birthday) { retCode, retMsg, policyRetCode ->
            hideProgress()

            if (retCode == NXToyErrorCode.SUCCESS.code) {
                // 0 and 2 need the parent confirmation, 1 goes straight to the item confirmation
                when (policyRetCode) {
                    0, 2 -> {
                        showSettlementFundParentConfirm()
                    }
                    1 -> {
                        showSettlementFundItemConfirm()
                    }
                }
            } else  {
                // Launched on MainScope so the toast is shown on the main dispatcher.
                MainScope().launch {
                    NUIToastUtil.show(
                        activity,
                        retMsg, Toast.LENGTH_SHORT
                    )
                }
            }
        } ?: run {
            hideProgress()
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view =
            inflater.inflate(R.layout.nui_settlement_fund_age_check_view, container, false)

        val settlementFundAgeCheckView =
            view as NUISettlementFundAgeCheckView

        settlementFundAgeCheckView.addView(progressView)

        // Strings come from a context fixed to the Japanese locale, whatever the device locale is.
        context = NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.JA_JP)

        // Missing arguments fall back to empty values, so the title and description still format
        // without failing.
        itemName = arguments?.getString(KEY_ITEM_NAME) ?: ""
        itemDetailsList = arguments?.getStringArrayList(KEY_ITEM_DETAILS_LIST) ?: listOf()
        totalPrice = arguments?.getString(KEY_TOTAL_PRICE) ?: ""

        settlementFundAgeCheckView.setTitle(context.getString(R.string.npsettlementfund_title))
        settlementFundAgeCheckView.setDescriptionText(
            context.getString(R.string.npsettlementfund_desc).format(itemName)
        )

        // On confirm, the picker stores the chosen year and month, shows them in the birthday
        // field and enables the confirm button; cancelling keeps any earlier choice.
        val pickerListener =
            object : NUIDatePickerView.NXPDatePickerListener {
                override fun onCancel() {}

                override fun onConfirm(
                    year: Int,
                    month: Int
                ) {
                    currentYear = year
                    currentMonth = month

                    settlementFundAgeCheckView.setBirthDay(
                        context.getString(R.string.npsettlementfund_birthday).format(currentYear, currentMonth)
                    )

                    settlementFundAgeCheckView.setConfirmButtonEnabled(true)
                }
            }

        settlementFundAgeCheckView.setConfirmButton(context.getString(R.string.confirm), object : NUIClickListener() {
            override fun onSwallowClick(v: View) {
                onConfirm()
            }
        })

        settlementFundAgeCheckView.setOnBirthDayEditTextClickListener(object : NUIClickListener() {
            override fun onSwallowClick(v: View) {
                // Returns without opening the picker when the fragment is no longer attached to an
                // activity.
                val activity = activity ?: return

                NUIDatePickerDialog.newInstance(activity).apply {
                    setDatePickerListener(pickerListener)
                }.showDialog(activity, "NUIDatePickerDialog")
            }
        })

        settlementFundAgeCheckView.setOnCloseButtonClickListener(object : NUIClickListener() {
            override fun onSwallowClick(v: View) {
                // The close button takes the same path as the back button, so both report a user
                // cancel.
                onBackPressed()
            }
        })

        return settlementFundAgeCheckView
    }

    override fun onBackPressed() {
        // handleResult already dismisses the dialog, so the listener gets the cancel result before
        // the base back handling runs.
        handleResult(
            NXToyResult(
                NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.code,
            "user cancel",
                "user cancel"
            )
        )
        super.onBackPressed()
    }

    /**
     * The terms are read when a child confirmation dialog is created, so setting them after that
     * point does not affect a dialog already shown.
     */
    fun setPolicyTerms(policyTerms: List<NXToyTerm>) {
        this.policyTerms = policyTerms
    }

    /**
     * Without this set, confirming a date only shows and then hides the progress bar.
     */
    fun setPolicyValidation(policyValidation: (context: Context, birthDay: String, callback: ((retCode: Int, retMsg: String, policyRetCode: Int) -> Unit)) -> Unit) {
        this.policyValidation = policyValidation
    }

    fun setResultListener(listener: (NXToyResult) -> Unit) {
        this.resultListener = listener
    }
}
