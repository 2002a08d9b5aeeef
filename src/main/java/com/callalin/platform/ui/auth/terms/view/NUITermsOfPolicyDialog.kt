/*
 * A dialog that shows the policy terms needing consent, lets the user agree or decline, and
 * reports the outcome to Callback at most once. newInstance stores the two term lists on the
 * instance. onViewCreated registers one observer on the view model's observable fields,
 * initializes the view model with those lists and a policy filter, and fills a list of a
 * description header followed by the terms. Button clicks go to the view model, and its results
 * come back through the observer, which reports success or failure and closes the dialog.
 * onDestroyView removes the observers and onDestroy clears the view model.
 */
package com.callalin.platform.ui.auth.terms.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core.util.NXToastUtil
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.terms.view.adapter.NUISimpleListHeaderAdapter
import com.callalin.platform.ui.auth.terms.view.adapter.NUITermsAdapter
import com.callalin.platform.ui.auth.terms.viewmodel.NUIObservableTermsItem
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.board.NUIWeb
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo
import com.callalin.platform.ui.databinding.NuiRichContentTermsAgreementViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebInfo

/**
 * 정책 동의 / 재동의 화면만 보여주는 다이얼로그 입니다.
 */
class NUITermsOfPolicyDialog : NUIDialogBase(),
	NUIProgressView<NUIProgressBar> {

	private var signupTermsList: List<NXToyTerm> = emptyList()
	/**
	 * This is read while signupTermsList is still the empty default, so both lists start empty
	 * until newInstance replaces them.
	 */
	private var termsOfPolicyList: List<NXToyTerm> = signupTermsList

	private val localizedContext by lazy { NUILocaleManager.localizedContext(applicationContext) }

	interface Callback {
		fun onComplete(signUpTermsList: List<NXToyTerm>)
		fun onFailure(error: NUIError)
	}

	private val termsViewModel = NUITermsAgreementViewModel()

	var callback: Callback? = null
	private var binding: NuiRichContentTermsAgreementViewBinding? = null

	companion object {
		const val TAG = "NUITermsOfPolicyDialog"

		fun newInstance(
			activity: Activity,
			signupTermsList: List<NXToyTerm>,
			termsOfPolicyList: List<NXToyTerm>
		): NUITermsOfPolicyDialog = NUITermsOfPolicyDialog().apply {
			arguments = Bundle().apply {
				// The theme is taken from the given activity and passed in the arguments bundle
				// under the "android:theme" key.
				putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
			}
			this.signupTermsList = signupTermsList
			this.termsOfPolicyList = termsOfPolicyList
		}
	}

	/*
	 |----------------------------------------
	 | Show/Hide Progress
	 |----------------------------------------
	 */

	override val progressView: NUIProgressBar by lazy {
		NUIProgressBar(activity).apply {
			layoutParams =
				FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
			visibility = View.GONE
		}
	}

	/**
	 * The callback is cleared after its single use, so a later event can neither report again nor
	 * reach a stale listener before dismiss runs.
	 */
	private fun dispatchFailureResult(error: NUIError) {
		callback?.onFailure(error)
		callback = null
		dismiss()
	}

	private fun dispatchSuccessResult(termsList: List<NXToyTerm>) {
		callback?.onComplete(termsList)
		callback = null
		dismiss()
	}

	/**
	 * Agree turns this off before its request starts, and the isInProgress branch turns it back on
	 * once progress ends. The safe calls make it do nothing after the view is destroyed.
	 */
	private fun setUserInteractionEnabled(enabled: Boolean) {
		binding?.termsVisibleLayout?.isEnabled = enabled
	}

	//----------------------------------------
	// Helper Methods
	//----------------------------------------
	private fun showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
		NXToastUtil.show(applicationContext, message, duration)
	}

	private fun showWeb(urlString: String) {
		val webInfo = NUIWebInfo(urlString, false)
		NUIWeb.showWeb(activity, webInfo, true, null)
	}

	/**
	 * The decline button and the back key share this error. It carries the user-cancel code and
	 * puts the one localized text in both message fields.
	 */
	private val cancelError by lazy {
		val message = localizedContext.getString(R.string.npres_logincancel)
		NUIError(NXToyErrorCode.LOGIN_USER_CANCELED.code, message, message)
	}

	//----------------------------------------
	// UI Listeners
	//----------------------------------------
	private val clickHandler = object : NUIClickListener() {
		// Agree starts the request only if validate(false) passes, and otherwise shows a toast.
		// Its result arrives later through propertyChangeObserver, not here.
		override fun onSwallowClick(view: View) {
			when (view.id) {
				R.id.outlinedButton -> {
					dispatchFailureResult(cancelError)
				}
				R.id.filledButton -> {
					with(termsViewModel) {
						if (validate(false)) {
							setUserInteractionEnabled(false)
							agreeWithoutTokenUpdate()
						} else {
							showToast(localizedContext.getString(R.string.need_terms_agree))
						}
					}
				}
			}
		}
	}

	private val propertyChangeObserver = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
		override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
			// The branch is picked by matching the changed field against the view model's fields.
			// Each branch casts sender to that field's type. A field set to null is ignored
			// through the early return.
			when (sender) {
				termsViewModel.listOfRequiringConsent -> {
					termsAdapter.submitList((sender as ObservableField<List<NUIObservableTermsItem>>).get() ?: emptyList())
				}
				termsViewModel.isInProgress -> {
					// Turning progress off also turns user interaction back on, which closes the
					// cycle started by the agree button.
					if ((sender as ObservableBoolean).get()) showProgress() else {
						hideProgress()
						setUserInteractionEnabled(true)
					}
				}
				termsViewModel.error -> {
					(sender as ObservableField<NUIError>).get()
						?.let { error -> dispatchFailureResult(error) } ?: return
				}
				// Only the first element of the pair, the term list, goes to onComplete. The
				// second element is not read.
				termsViewModel.agreementResult -> {
					(sender as ObservableField<Pair<List<NXToyTerm>, Any?>>).get()
						?.let { result -> dispatchSuccessResult(result.first) } ?: return
				}
				termsViewModel.clickedLinkUrl -> {
					(sender as ObservableField<String>).get()
						?.let { url -> showWeb(url) } ?: return
				}
			}
		}
	}

	private val simpleHeaderAdapter = NUISimpleListHeaderAdapter()
	private val termsAdapter = NUITermsAdapter()

	override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
		binding = DataBindingUtil.inflate(
			inflater,
			R.layout.nui_rich_content_terms_agreement_view,
			container,
			false
		)
		return binding!!.root.apply {
			progressView.let {
				if (this is ViewGroup) {
					this.addView(it)
				}
			}
		}
	}

	override fun onBackPressed() {
		// While progress is showing, a back press does nothing. Otherwise it is handled like
		// tapping the decline button.
		if (isShowingProgress()) return
		dispatchFailureResult(cancelError)
	}

	override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding?.run {
			termsViewModel.run {
				// Observers are added before initialize runs. Any value initialize sets on these
				// fields therefore reaches the adapter and the handlers.
				listOfRequiringConsent.addOnPropertyChangedCallback(propertyChangeObserver)
				isInProgress.addOnPropertyChangedCallback(propertyChangeObserver)
				error.addOnPropertyChangedCallback(propertyChangeObserver)
				agreementResult.addOnPropertyChangedCallback(propertyChangeObserver)
				// The observer has no branch for clickedTermsID, so changes to it cause no action.
				clickedTermsID.addOnPropertyChangedCallback(propertyChangeObserver)
				clickedLinkUrl.addOnPropertyChangedCallback(propertyChangeObserver)

				initialize(
					applicationContext,
					NXPService.getAuthenticationEnvironment(),
					NUILocaleManager.country,
					signupTermsList,
					termsOfPolicyList,
					NUITermsAgreementViewModel.FILTER_FOR_POLICY
				)

				//set viewModel
				viewModel = termsViewModel

				//set headerView
				headerView.commonTitleBarInfo =
					NUICommonTitleBarInfo(
						localizedContext.getString(R.string.npterms_terms_header),
						4,
						4
					)

				//set termsRecyclerView
				termsRecyclerView.layoutManager =
					LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

				// ConcatAdapter shows the header adapter's single description row above all the
				// term rows.
				termsRecyclerView.adapter =
					ConcatAdapter(simpleHeaderAdapter, termsAdapter)

				simpleHeaderAdapter.submitList(listOf(localizedContext.getString(R.string.npres_terms_description_text)))

				//set Button
				outlinedButton.run {
					text = localizedContext.getString(R.string.npterms_disagree_btn)
					setOnClickListener(clickHandler)
				}

				filledButton.run {
					text = localizedContext.getString(R.string.npterms_agree_btn)
					setOnClickListener(clickHandler)
				}
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Setting binding to null here makes the safe-call uses of binding do nothing after this
		// point.
		binding = null

		termsViewModel.run {
			listOfRequiringConsent.removeOnPropertyChangedCallback(propertyChangeObserver)
			isInProgress.removeOnPropertyChangedCallback(propertyChangeObserver)
			error.removeOnPropertyChangedCallback(propertyChangeObserver)
			agreementResult.removeOnPropertyChangedCallback(propertyChangeObserver)
			clickedTermsID.removeOnPropertyChangedCallback(propertyChangeObserver)
			clickedLinkUrl.removeOnPropertyChangedCallback(propertyChangeObserver)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		termsViewModel.onCleared()
	}
}
