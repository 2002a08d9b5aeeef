/*
 * Shows a terms-agreement dialog whose scrolling list puts text header rows above the terms that
 * need consent, and reports the outcome once through Callback. newInstance packs the theme and
 * cancel behaviour into arguments and keeps the terms list in a field. createView inflates the
 * data-binding layout and overlays a progress bar. onViewCreated registers one observer on the
 * view model's observables before calling initialize, then wires the adapters and buttons. From
 * then on, view-model changes drive the UI and end the dialog through dispatchSuccessResult or
 * dispatchFailureResult, and onDestroyView removes every registration made in onViewCreated.
 */
package com.callalin.platform.ui.auth.terms.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core.util.NXToastUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Policy
import com.callalin.core_ktx.core.utils.NXPNetworkUtil
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.iiv.NUIInsignIdentityVerification
import com.callalin.platform.ui.auth.terms.view.adapter.NUISimpleListHeaderAdapter
import com.callalin.platform.ui.auth.terms.view.adapter.NUITermsAdapter
import com.callalin.platform.ui.auth.terms.viewmodel.NUIObservableTermsItem
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.board.NUIWeb
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo
import com.callalin.platform.ui.databinding.NuiRichContentTermsAgreementViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebInfo

/**
 * 리치 컨텐츠 헤더(RecyclerView)와 약관 리스트를 함께 보여주는 약관동의 UI 화면.
 * 약관 리스트의 상태와 동의 처리는 NUITermsAgreementViewModel 에서 이루어지며,
 * 이 화면은 ViewModel 의 값 변경을 observing 하여 렌더링한다.
 *
 * <example>
 * val dialog = NUIRichContentTermsAgreementDialog.newInstance(activity, termsList, alertWhenCancel, ticket)
 * dialog.callback = object: NUIRichContentTermsAgreementDialog.Callback {
 *     override fun onComplete(agreedTermsList: List<NXToyTerm>, accessToken: String?) {
 *     }
 *     override fun onFailure(error: NUIError) {
 *     }
 * }
 * </example>
 */
class NUIRichContentTermsAgreementDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {
    /**
     * Listener for terms agreement callback
     */
    interface Callback {
        /**
         * Called immediately on successful agreement.
         */
        fun onComplete(agreedTermsList: List<NXToyTerm>, accessToken: String?)

        /**
         * Called when failed to agree terms or canceled by user.
         */
        fun onFailure(error: NUIError)
    }
    companion object {
        const val TAG = "NUIRichContentTermsAgreementDialog"
        /**
         * Argument keys; KEY_ALERT_WHEN_CANCEL is read back in onViewCreated to decide how back
         * and close behave.
         */
        private const val KEY_ALERT_WHEN_CANCEL = "nxpAlertWhenCancel"
        private const val KEY_TICKET = "nxpTicketKey"

        /**
         * Terms are assigned straight to the instance field rather than put in the Bundle, so only
         * the theme, cancel flag and ticket go into arguments.
         */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            termsList: List<NXToyTerm>,
            alertWhenCancel: Boolean,
            ticket: String?,
        ): NUIRichContentTermsAgreementDialog {
            return NUIRichContentTermsAgreementDialog().apply {
                arguments = Bundle().apply {
                    // The "android:theme" entry carries the theme id returned by
                    // getToyDefaultTheme for the given activity.
                    putInt("android:theme", getToyDefaultTheme(activity))
                    putBoolean(KEY_ALERT_WHEN_CANCEL, alertWhenCancel)
                    // A null ticket is stored as an empty string, so the Bundle never holds null
                    // for this key.
                    putString(KEY_TICKET, ticket ?: "")
                }
                this.termsList = termsList
            }
        }
    }

    /**
     * Set by the caller after newInstance; each dispatch method clears it, so it receives at most
     * one onComplete or onFailure call.
     */
    var callback: Callback? = null

    private var termsList : List<NXToyTerm> = emptyList()
    private var alertWhenCancel = false
    /**
     * Non-null only from createView until onDestroyView, so every use goes through a null-safe
     * call.
     */
    internal var binding: NuiRichContentTermsAgreementViewBinding? = null
    internal val termsViewModel = NUITermsAgreementViewModel()
    internal val simpleHeaderAdapter = NUISimpleListHeaderAdapter()
    internal val termsAdapter = NUITermsAdapter()

    /**
     * Built on first use from applicationContext; every user-visible string in this dialog is
     * looked up through it, so the text follows NUILocaleManager rather than the system locale.
     */
    internal val localizedContext: Context by lazy {
        NUILocaleManager.localizedContext(applicationContext)
    }
    /**
     * Fills its parent and starts hidden; createView adds it on top of the inflated layout, and
     * the isInProgress branch of the observer shows or hides it.
     */
    override val progressView: NUIProgressBar by lazy {
        NUIProgressBar(getActivity()).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            visibility = View.GONE
        }
    }

    // LOGIN_USER_CANCELED always...
    private val cancelError: NUIError by lazy{
        // The same localized text is passed as both string arguments of NUIError, paired with the
        // LOGIN_USER_CANCELED code.
        localizedContext.getString(R.string.npres_logincancel).run {
            NUIError(NXToyErrorCode.LOGIN_USER_CANCELED.code, this, this)
        }
    }
    /**
     * A single listener serves the title-bar close button and both action buttons, routing by view
     * id.
     */
    private val clickHandler = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                // Closing goes through onBackPressed, so it obeys the same progress check and
                // cancel-confirmation rule as the back key.
                R.id.closeBtn -> onBackPressed()
                // The outlined button is enabled only while didAgreeAllRequiringTerms is true (see
                // the observer), so it submits the current selection as is.
                R.id.outlinedButton -> {
                    setUserInteractionEnabled(false) // do not allow user interaction until result or error
                    termsViewModel.agree()
                }
                // The filled button ticks every item first; if the consent list is still null, the
                // return leaves the click with no effect.
                R.id.filledButton -> termsViewModel.apply {
                    listOfRequiringConsent.apply {
                        (get() ?: return).forEach {
                            // programmatically change each terms state
                            it.checked = true
                        }
                    }
                    // The flag is read again after the ticking; if it is still false, only a toast
                    // is shown and interaction stays enabled.
                    if (didAgreeAllRequiringTerms.get()) {
                        setUserInteractionEnabled(false) // do not allow user interaction until result or error
                        agree()
                    } else {
                        showToast(localizedContext.getString(R.string.need_terms_agree))
                    }
                }
            }
        }
    }

    /**
     * One instance listens to all the view-model observables and picks the source by comparing it
     * with each field; it keeps a strong reference to the dialog until onDestroyView unregisters
     * it.
     */
    private class PropertyChangeObserver(private val dialog: NUIRichContentTermsAgreementDialog) : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
            when (observable) {
                dialog.termsViewModel.didAgreeAllRequiringTerms -> {
                    // update agree all button for required terms.
                    (observable as? ObservableBoolean)?.apply {
                        // Enables the outlined button exactly while all required terms are agreed.
                        dialog.binding?.outlinedButton?.setEnabled(get())
                    }
                }
                dialog.termsViewModel.headerDescriptionList -> {
                    // A null header list is submitted as an empty list, which clears the header
                    // rows.
                    dialog.simpleHeaderAdapter.submitList((observable as? ObservableField<List<String>>)?.get() ?: emptyList())
                }

                dialog.termsViewModel.listOfRequiringConsent -> {
                    // Same null-to-empty rule for the terms rows.
                    dialog.termsAdapter.submitList((observable as? ObservableField<List<NUIObservableTermsItem>>)?.get() ?: emptyList())
                }
                // When progress ends, interaction is turned back on, undoing the disable done
                // before agree() in the click handler.
                dialog.termsViewModel.isInProgress -> (observable as? ObservableBoolean)?.apply {
                    if (get()) dialog.showProgress() else {
                        dialog.hideProgress()
                        dialog.setUserInteractionEnabled(true)
                    }
                }

                dialog.termsViewModel.error -> (observable as? ObservableField<NUIError>)?.get()?.apply {
                    // Network errors only show a toast and keep the dialog open for a retry; any
                    // other error ends the dialog with that error.
                    if (NXPNetworkUtil.isNetworkError(code)) dialog.showToast(dialog.localizedContext.getString(R.string.npres_check_network))
                    else dialog.dispatchFailureResult(this)
                }

                // first is the agreed terms and second is the access token, forwarded unchanged to
                // onComplete.
                dialog.termsViewModel.agreementResult -> (observable as? ObservableField<Pair<List<NXToyTerm>, String?>>)?.get()?.apply {
                    dialog.dispatchSuccessResult(first, second)
                }
                dialog.termsViewModel.termsViewVisible -> {
                    dialog.binding?.apply {
                        (observable as? ObservableBoolean)?.apply {
                            when (get()) {
                                // termsVisibleLayout starts hidden in onViewCreated and is shown
                                // only once the view model sets this flag.
                                true -> termsVisibleLayout.visibility = View.VISIBLE
                                false -> termsVisibleLayout.visibility = View.GONE
                            }
                        }
                    }
                }
                dialog.termsViewModel.clickedLinkUrl -> {
                    (observable as? ObservableField<String?>)?.get()?.apply {
                        // A non-null link URL opens the web screen; null values are ignored.
                        dialog.showWeb(this)
                    }
                }
                // The event object's onResult gets true only from the confirm button; the cancel
                // button and dismissing the alert both give false.
                dialog.termsViewModel.parentalIVConfirmDialogEvent -> dialog.termsViewModel.parentalIVConfirmDialogEvent.get()?.apply {
                    NUIAlertDialog(dialog.getActivity()).apply {
                        setMessage(dialog.localizedContext.getString(R.string.npres_guardian_verification_alert_message))
                        setPositiveButton(dialog.localizedContext.getString(R.string.confirm), View.OnClickListener { onResult(true) })
                        setNegativeButton(dialog.localizedContext.getString(R.string.npres_cancel), View.OnClickListener { onResult(false) })
                        setOnCancelListener(DialogInterface.OnCancelListener { onResult(false) })
                    }.show()
                }
                dialog.termsViewModel.iivRequestParameter -> {
                    (observable as? ObservableField<Pair<String, String>?>)?.get()?.apply {
                        // The pair is passed in order as (webToken, state).
                        dialog.verifyParentalIdentity(first, second)
                    }
                }
            }
        }
    }

    /**
     * Kept in a field so that the same reference given to addOnPropertyChangedCallback can later
     * be removed.
     */
    private val propertyChangeObserver = PropertyChangeObserver(this)

    /**
     * Clearing callback before dismiss means a later dispatch finds it null and notifies nobody.
     */
    internal fun dispatchSuccessResult(agreedTermsList: List<NXToyTerm>, accessToken: String?) {
        callback?.onComplete(agreedTermsList, accessToken)
        callback = null
        dismiss()
    }

    /**
     * Used for user cancel, non-network errors and identity-verification failure; it follows the
     * same clear-then-dismiss order as the success path.
     */
    internal fun dispatchFailureResult(error: NUIError) {
        callback?.onFailure(error)
        callback = null
        dismiss()
    }

    /**
     * Only the enabled state of termsVisibleLayout is toggled; without a binding the call does
     * nothing.
     */
    internal fun setUserInteractionEnabled(enable: Boolean) {
        binding?.apply {
            termsVisibleLayout.setEnabled(enable)
        }
    }

    /**
     * Confirm ends the dialog with cancelError; the negative button has no listener, so it only
     * closes the alert and the terms dialog stays open.
     */
    private fun showCancelConfirmAlert() {
        NUIAlertDialog(getActivity()).apply {
            setMessage(localizedContext.getString(R.string.npres_term_cancel_confirm_msg))
            setPositiveButton(localizedContext.getString(R.string.confirm), object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    dispatchFailureResult(cancelError)
                }
            })
            setNegativeButton(localizedContext.getString(R.string.npres_cancel), null)
        }.show()
    }

    /**
     * Long duration by default; messages go through applicationContext.
     */
    private fun showToast(msg: String, duration: Int = Toast.LENGTH_LONG) {
        NXToastUtil.show(applicationContext, msg, duration)
    }

    // Shows the parent identity verification page; the IIV key is handed to the view model.
    internal fun verifyParentalIdentity(webToken: String, state: String) {
        // A verification key is handed to the view model through setIIVKey, while a failure ends
        // the whole dialog through dispatchFailureResult.
        NUIInsignIdentityVerification().apply {
            showPage(
                getActivity(),
                NUIInsignIdentityVerification.Target.PARENT,
                state,
                webToken,
                { iivKey -> termsViewModel.setIIVKey(iivKey) },
                { error -> dispatchFailureResult(error!!) }
            )
        }
    }

    internal fun showWeb(url: String) {
        // Opens the URL in the shared web screen; this dialog keeps no handle to it.
        NUIWeb.showWeb(getActivity(), NUIWebInfo(url, false), true, null)
    }

    //region Android Dialog LifeCycle Callback
    override fun onBackPressed() {
        // Back is ignored while the progress bar is showing, so a request in flight cannot be
        // cancelled.
        if (isShowingProgress()) {
            return
        }
        if (alertWhenCancel) {
            showCancelConfirmAlert()
        } else {
            // Without the confirmation alert, back cancels at once with the LOGIN_USER_CANCELED
            // error.
            dispatchFailureResult(cancelError)
        }
    }

    override fun onDestroy() {
        // Releases the view model, which the dialog owns for its whole lifetime.
        termsViewModel.onCleared()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With binding cleared, any later observer event that touches views becomes a no-op.
        binding = null
        // viewModel does not have lifecycle...
        // Each OnPropertyChangedCallback in ObservableField should be removed in the Observable that owns the Listener.
        // Listener되어있던 Observable에서 지우지 않으면 Memory Leak이 발생할 수 있다고 되어있다.
        termsViewModel.apply {
            // Each line mirrors a registration in onViewCreated; an observable added there must
            // also be removed here.
            didAgreeAllRequiringTerms.removeOnPropertyChangedCallback(propertyChangeObserver)
            headerDescriptionList.removeOnPropertyChangedCallback(propertyChangeObserver)
            listOfRequiringConsent.removeOnPropertyChangedCallback(propertyChangeObserver)
            isInProgress.removeOnPropertyChangedCallback(propertyChangeObserver)
            error.removeOnPropertyChangedCallback(propertyChangeObserver)
            agreementResult.removeOnPropertyChangedCallback(propertyChangeObserver)
            clickedTermsID.removeOnPropertyChangedCallback(propertyChangeObserver)
            clickedLinkUrl.removeOnPropertyChangedCallback(propertyChangeObserver)
            iivRequestParameter.removeOnPropertyChangedCallback(propertyChangeObserver)
            termsViewVisible.removeOnPropertyChangedCallback(propertyChangeObserver)
            parentalIVConfirmDialogEvent.removeOnPropertyChangedCallback(propertyChangeObserver)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read after super.onViewCreated and before any setup; defaults to false when the key is
        // absent.
        alertWhenCancel = arguments.getBoolean(KEY_ALERT_WHEN_CANCEL, false)

        // 여기서 모든 Setup을 처리한다.
        binding?.apply {
            // Agree 처리는 ViewModel에서 이루어진다.
            termsViewModel.apply {
                // register property change observing. 모든 설정이 끝나면 removeOnPropertyChangedCallback() 부분이 필요.
                didAgreeAllRequiringTerms.addOnPropertyChangedCallback(propertyChangeObserver)
                headerDescriptionList.addOnPropertyChangedCallback(propertyChangeObserver)
                listOfRequiringConsent.addOnPropertyChangedCallback(propertyChangeObserver)
                isInProgress.addOnPropertyChangedCallback(propertyChangeObserver)
                error.addOnPropertyChangedCallback(propertyChangeObserver)
                agreementResult.addOnPropertyChangedCallback(propertyChangeObserver)
                clickedTermsID.addOnPropertyChangedCallback(propertyChangeObserver)
                clickedLinkUrl.addOnPropertyChangedCallback(propertyChangeObserver)
                iivRequestParameter.addOnPropertyChangedCallback(propertyChangeObserver)
                termsViewModel.termsViewVisible.addOnPropertyChangedCallback(propertyChangeObserver)
                termsViewModel.parentalIVConfirmDialogEvent.addOnPropertyChangedCallback(propertyChangeObserver)

                // Hidden before initialize runs; if initialize changes observed values
                // synchronously, the observer registered above already receives them.
                termsVisibleLayout.visibility = View.GONE
                initialize(
                    applicationContext,
                    NXPService.getAuthenticationEnvironment(),
                    NUILocaleManager.country,
                    termsList,
                    termsList,
                    NUITermsAgreementViewModel.FILTER_FOR_SIGN_IN // only use sign in terms
                )
            }

            // Exposes the view model to the layout's data-binding expressions.
            viewModel = termsViewModel
            headerView.apply {
                commonTitleBarInfo = NUICommonTitleBarInfo(
                    localizedContext.getString(R.string.npterms_terms_header),
                    4,
                    0,
                    clickHandler
                )
            }

            // recyclerView
            termsRecyclerView.apply {
                // A vertical list that does not start from the end.
                layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
                // termsList 추가 후에 ConcatAdapter 를 사용한다. 개별 adapter 모두 submitList()
                adapter = ConcatAdapter(simpleHeaderAdapter, termsAdapter)
            }

            // outlined button
            outlinedButton.apply {
                text = localizedContext.getString(R.string.npterms_start_btn)
                setOnClickListener(clickHandler)
            }
            // filled button
            filledButton.apply {
                text = localizedContext.getString(R.string.npterms_agree_all_and_start_btn)
                setOnClickListener(clickHandler)
                // Auto-sizing lets the longer label shrink from 14 sp down to 3 sp in 1 sp steps;
                // if the call throws, the error is logged and the button keeps its default text
                // size.
                runCatching {
                    setAutoSizeTextTypeUniformWithConfiguration(3, 14, 1, TypedValue.COMPLEX_UNIT_SP)
                }.onFailure {
                    ToyLog.e(Policy.TERMS, "setAutoSizeTextTypeUniformWithConfiguration failed. error:" + it.message)
                }
            }
        }
    }
    //endregion

    //region Prepare NUIView
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated without attaching to the container; the binding is stored before the root is
        // returned, and the progress bar is appended to the root only when that root is a
        // ViewGroup, so it is drawn over the content.
        return DataBindingUtil.inflate<NuiRichContentTermsAgreementViewBinding>(
            inflater,
            R.layout.nui_rich_content_terms_agreement_view,
            container,
            false
        ).also {
            binding = it
        }.root.also {
            (it as? ViewGroup)?.addView(progressView)
        }
    }
    //endregion
}
