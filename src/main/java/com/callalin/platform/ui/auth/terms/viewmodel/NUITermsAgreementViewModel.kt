/*
 * Turns a list of terms into observable checkbox items, keeps track of whether every required item
 * is checked, and submits the agreement. initialize must run first: on a background dispatcher it
 * stores the terms list and the map, builds the items and links each child item to its parent
 * item, then on the main thread it publishes the list, the validation flag, the header lines and
 * the initial view mode. In the ARENA environment, when a term has the "parentaliv" type, the
 * terms view is hidden and a confirm-dialog event is raised instead; confirming it issues a web
 * token that is exposed through iivRequestParameter. setIIVKey or agree then either asks for a
 * token or sends the agreement, and the outcome lands in agreementResult or error.
 */
package com.callalin.platform.ui.auth.terms.viewmodel

import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core.locale.NXLocale as NXPLocale
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult

/**
 * Registers itself on every displayed item, both as the click listener and as a LOW-priority check
 * listener, so every check change recomputes didAgreeAllRequiringTerms.
 */
internal class NUITermsAgreementViewModel : NUIOnCheckedChangeListener,
    NUIObservableTermsItem.NUITermsItemClickListener {
    /**
     * The full list sent by requestAgreement and agreeWithoutTokenUpdate and scanned by
     * needParentalIV; initialize replaces it.
     */
    internal var signUpTermsList: List<NXToyTerm> = listOf()
    /**
     * Keyed by termID, and filled by initialize before any item is created, so
     * createObservableTermsItem can look up a parent's isAgree.
     */
    internal var signupTermsMap: Map<Int, NXToyTerm> = mapOf()
    /**
     * Holds a key that setIIVKey received while the terms view was hidden; the next agree() call
     * without a key uses it once and clears it.
     */
    private var pendingIdentityVerificationCode: String? = null
    // region observablefield
    val clickedTermsID: ObservableField<Int> = ObservableField()

    val clickedLinkUrl: ObservableField<String> = ObservableField()

    /**
     * Starts true and becomes false only when setupInitialUIState raises the parental confirm
     * dialog.
     */
    val termsViewVisible = ObservableBoolean(true)
    val parentalIVConfirmDialogEvent: ObservableField<ViewModelEvent<Boolean>> =
        ObservableField()

    val listOfRequiringConsent: ObservableField<List<NUIObservableTermsItem>> = ObservableField()

    val headerDescriptionList: ObservableField<List<String>> = ObservableField()

    val didAgreeAllRequiringTerms: ObservableBoolean = ObservableBoolean(true)

    /**
     * first is the web token and second is the state, as set by issueWebToken.
     */
    val iivRequestParameter: ObservableField<Pair<String, String>> = ObservableField()

    val isInProgress = ObservableBoolean(false)
    val error: ObservableField<NUIError> = ObservableField()
    /**
     * Holds the submitted terms paired with npToken; the token is null after
     * agreeWithoutTokenUpdate.
     */
    val agreementResult: ObservableField<Pair<List<NXToyTerm>, String?>> = ObservableField()

    /**
     * Set by setTicket and passed to requestAgreement by agree.
     */
    private var ticket: String? = null
    // endregion observablefield

    /**
     * @param country 선택된 국가
     * @param terms 표시할 약관
     * @return NUITermsItem 현재 사용자가 가지는 약관 업데이트 모델
     */
    internal fun createObservableTermsItem(
        krLocaleContext: Context,
        country: NXPLocale.COUNTRY,
        terms: NXToyTerm
    ): NUIObservableTermsItem {
        // Only Korea gets a prefix, read from the Korean-locale context: optional == 0 gives the
        // required label in parentheses, any other value gives the optional label; every other
        // country gets "".
        val defaultAgreed = when (country) {
            NXPLocale.COUNTRY.Korea -> {
                if (terms.optional == 0) {
                    "(${krLocaleContext.getString(R.string.npterms_required)})"
                } else {
                    "(${krLocaleContext.getString(R.string.npterms_optional)})"
                }
            }
            else -> ""
        }

        // 부모 약관이 없으면 true, 있으면 부모 약관의 동의 여부를 따름
        val parentTermsObservable = ObservableBoolean(
            terms.pTermsID <= 0 || signupTermsMap[terms.pTermsID]?.isAgree == 1
        )

        // enabled only reflects the parent's agreement at creation time; initialize then registers
        // this item as a HIGH-priority listener on its parent item.
        return NUIObservableTermsItem(
            termsData = terms,
            enabled = parentTermsObservable,
            titlePrefix = defaultAgreed,
        )
    }

    private fun initHeaderDescription(
        localizedContext: Context,
        uiTermsList: List<NUIObservableTermsItem>
    ) {
        // The first line is always the base description, and the parental line is appended only
        // when a parentaliv item is present.
        val headerList = mutableListOf<String>(
            localizedContext.getString(R.string.npres_terms_description_text)
        )
        if (isContainsParentalIVTerms(uiTermsList)) {
            headerList.add(
                localizedContext.getString(
                    R.string.npres_terms_description_text_for_parental_iv
                )
            )
        }
        headerDescriptionList.set(headerList)
    }

    /**
     * A null types list counts as empty, so such an item never matches.
     */
    private fun isContainsParentalIVTerms(uiTermsList: List<NUIObservableTermsItem>): Boolean {
        for (termsItem in uiTermsList) {
            if ((termsItem.types ?: listOf()).contains("parentaliv")) {
                return true
            }
        }
        return false
    }

    /**
     * isInProgress is cleared in both callbacks; null error text or detail becomes "".
     */
    internal fun issueWebToken() {
        isInProgress.set(true)
        NXPAuth.issueWebToken(object : NXPAuth.EncryptForIdentityVerificationCallback {
            override fun onComplete(state: String, webToken: String) {
                isInProgress.set(false)
                iivRequestParameter.set(webToken to state)
            }

            override fun onFailure(error: NXPError) {
                isInProgress.set(false)
                this@NUITermsAgreementViewModel.error.set(
                    NUIError(
                        code = error.errorCode,
                        message = error.errorText ?: "",
                        detail = error.errorDetail ?: "",
                    )
                )
            }
        })
    }

    /**
     * A null or blank key counts as no key. For example, with key "" and a parentaliv term whose
     * isAgree is 1, the result is true; if that term's isAgree is 0, it is false.
     */
    internal fun needParentalIV(iivKey: String?): Boolean {
        // iiv 키가 넘어왔으면 iiv 요청 필요 없음
        iivKey?.let {
            if (it.isNotBlank()) {
                return false
            }
        }
        // 업데이트 할 약관에 부모약관동의가 포함되었는지 확인
        for (updateTerm in signUpTermsList) {
            if ((updateTerm.type ?: listOf()).contains("parentaliv")
                && updateTerm.isAgree == 1
            ) {
                return true
            }
        }
        return false
    }

    internal fun requestAgreement(ticket: String?, iivKey: String?) {
        isInProgress.set(true)
        // On success the whole signUpTermsList is published with the returned npToken; otherwise
        // the error fields are copied into error.
        NXPTermsManager.getInstance().agree(
            selectedTerms = signUpTermsList,
            ticket = ticket,
            iiv = iivKey,
            listener = { agreeResult: NXToyAgreeTermResult ->
                isInProgress.set(false)
                if (agreeResult.errorCode == AuthErrorCode.Success.value) {
                    val npToken = agreeResult.result.npToken
                    agreementResult.set(signUpTermsList to npToken)
                } else {
                    error.set(
                        NUIError(
                            code = agreeResult.errorCode,
                            message = agreeResult.errorText,
                            detail = agreeResult.errorDetail
                        )
                    )
                }
            }
        )
    }

    private fun setupInitialUIState(
        localizedContext: Context,
        authenticationEnvironment: NXPAuthenticationEnvironment,
        uiTermsList: List<NUIObservableTermsItem>
    ) {
        // Both conditions are needed: outside ARENA, parentaliv terms are still shown as normal
        // items.
        if (authenticationEnvironment == NXPAuthenticationEnvironment.ARENA
            && isContainsParentalIVTerms(uiTermsList)
        ) {
            // 부모 동의 필요한 경우 약관 보여주지 않고 부모 동의 dialog 표시
            termsViewVisible.set(false)
            // The view calls onResult with the user's answer: true starts issueWebToken, and false
            // reports UserCancel with the localized cancel message.
            parentalIVConfirmDialogEvent.set(object : ViewModelEvent<Boolean> {
                override fun onResult(result: Boolean) {
                    if (result) {
                        issueWebToken()
                    } else {
                        error.set(
                            NUIError(
                                code = AuthErrorCode.UserCancel.value,
                                message = localizedContext.getString(R.string.npres_logincancel),
                            )
                        )
                    }
                }

            })
        } else {
            // 약관을 보여주는 경우 value를 유지한다고 해서 view가 변하지는 않음. 따라서 강제로 notifyChange를 해줘야 함
            termsViewVisible.set(true)
            termsViewVisible.notifyChange()
        }
    }

    // region agree, update

    @UiThread
    fun agree(iivKey: String? = null) {
        // An explicit key always wins. The pending key is used only when iivKey is null, and it is
        // cleared so that it is used at most once; e.g. setIIVKey("k") while hidden, then agree(),
        // sends "k".
        CoroutineScope(Dispatchers.Main).launch {
            val code = if (iivKey == null && pendingIdentityVerificationCode != null) {
                pendingIdentityVerificationCode.also {
                    pendingIdentityVerificationCode = null
                }
            } else {
                iivKey
            }
            // Without a usable key, an agreed parentaliv term first needs a web token; otherwise
            // the agreement is sent along with the stored ticket.
            if (needParentalIV(code)) {
                issueWebToken()
            } else {
                requestAgreement(ticket, code)
            }
        }
    }

    fun agreeWithoutTokenUpdate() {
        CoroutineScope(Dispatchers.Main).launch {
            isInProgress.set(true)
            // Sends no ticket and no key, so a successful result carries no token.
            NXPTermsManager.getInstance().agreeTermsWithoutUpdateToyToken(
                terms = signUpTermsList,
                listener = object : NUILegacyListener {
                    override fun onResult(result: NXToyResult) {
                        isInProgress.set(false)
                        if (result.errorCode == AuthErrorCode.Success.value) {
                            agreementResult.set(signUpTermsList to null)
                        } else {
                            error.set(
                                NUIError(
                                    code = result.errorCode,
                                    message = result.errorText,
                                    detail = result.errorDetail
                                )
                            )
                        }
                    }
                }
            )
        }
    }
    // endregion agree, update

    /**
     * 약관동의 팝업을 준비합니다.
     * 목록 작업은 백그라운드 Dispatchers.Default (CPU 작업용 쓰레드풀 코루틴)에서 처리되며, UI는 Dispatchers.Main 로 처리합니다.
     * @param applicationContext 앱 컨텍스트
     * @param authenticationEnvironment 인증 환경
     * @param country 약관의 국가
     * @param signUpTermsList 동의 요청할 전체 약관
     * @param subListOfRequiringConsent 동의가 필요한 약관
     * @param termsFilter 표시할 약관을 고르는 필터
     */
    @AnyThread
    fun initialize(
        applicationContext: Context,
        authenticationEnvironment: NXPAuthenticationEnvironment,
        country: NXPLocale.COUNTRY,
        signUpTermsList: List<NXToyTerm>,
        subListOfRequiringConsent: List<NXToyTerm>,
        termsFilter: (NXToyTerm) -> Boolean,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // The fields are assigned inside this block, so code that reads them on Main after
            // initialize should wait for listOfRequiringConsent to be published.
            val listOfItem = withContext(Dispatchers.Default) {
                this@NUITermsAgreementViewModel.signupTermsMap = signUpTermsList.associateBy { termsItem ->
                    termsItem.termID
                }
                this@NUITermsAgreementViewModel.signUpTermsList = signUpTermsList
                ToyLog.dd("subListOfRequiringConsent:$subListOfRequiringConsent")
                val listOfRequiringConsent =
                    subListOfRequiringConsent.filter(termsFilter)
                var requiredParent = false
                // Overwrites isAgree with 2 on each displayed term before its item is built, and
                // notes whether any term has a parent.
                listOfRequiringConsent.map { model ->
                    if (model.pTermsID > 0) {
                        requiredParent = true
                    }
                    model.isAgree = 2
                    createObservableTermsItem(
                        NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.KO_KR),
                        country,
                        model
                    ).apply {
                        termsItemClickListener = this@NUITermsAgreementViewModel
                        // low 로 해야지 순서 정렬을 위해 초기화때 항상 addCheckedChangeListener 를 호출하더라도 노티가 가장 마지막에 동작하여 다른 로직들을 보장 할 수 있다.
                        addCheckedChangeListener(
                            this@NUITermsAgreementViewModel,
                            NUIOnCheckedChangeListener.Priority.LOW
                        )
                    }
                }.apply {
                    // Runs only when a parent was seen: each child is added as a HIGH listener on
                    // its parent item, and a child whose parent is not displayed gets no link.
                    if (requiredParent) {
                        val termsMap: Map<Int, NUIObservableTermsItem> = associateBy { term ->
                            term.id
                        }
                        forEach { model ->
                            if (model.parentTermsID > 0) {
                                termsMap[model.parentTermsID]?.apply {
                                    addCheckedChangeListener(
                                        model,
                                        NUIOnCheckedChangeListener.Priority.HIGH
                                    )
                                }
                            }
                        }
                    }
                }
            }
            ToyLog.dd("displayList:$listOfItem")
            // Must be set before validate, which reads this field.
            listOfRequiringConsent.set(listOfItem)

            // 가장 마지막에 처리해야 한다.
            didAgreeAllRequiringTerms.set(validate(true))

            // Uses the default localized context here, while the item prefixes always use KO_KR.
            val localizedContext = NUILocaleManager.localizedContext(applicationContext)

            // region header description
            initHeaderDescription(localizedContext, listOfItem)
            // endregion header description

            // view mode 결정
            setupInitialUIState(localizedContext, authenticationEnvironment, listOfItem)
        }
    }

    // region check listener
    override fun onCheckedChanged(item: NUIObservableTermsItem, isChecked: Boolean) {
        // Recomputes only the required-terms check; the LOW priority means this runs after the
        // HIGH-priority child updates.
        didAgreeAllRequiringTerms.set(validate(true))
    }
    // endregion check listener

    fun onCleared() {
        // Does nothing if the list is already null; after clearing, validate sees an empty list
        // and returns true.
        listOfRequiringConsent.get()?.let {
            it.forEach { model ->
                model.onCleared()
            }
            listOfRequiringConsent.set(null)
        }
    }

    // region clicked view model event
    /**
     * @param link 현재 클릭된 url string
     */
    @AnyThread
    override fun onClickSpannableText(link: String) {
        ToyLog.dd("onClickSpannableText:$link")
        // Clicking the same link again still notifies observers, because setting an equal value
        // alone would not.
        if (link == clickedLinkUrl.get()) {
            clickedLinkUrl.notifyChange()
        } else {
            clickedLinkUrl.set(link)
        }
    }

    /**
     * @param termsID 클릭된 textview의 id에 들어있던 termsID
     */
    @AnyThread
    override fun onClickTerms(termsID: Int) {
        ToyLog.dd("onClickTerms:$termsID")
        val currentTermsID = clickedTermsID.get()
        // A new or different ID is set; a repeated ID forces a notify, so every click reaches the
        // view.
        if (currentTermsID == null || termsID != currentTermsID) {
            // null -> 값이 들어온 경우
            // 0 -> 값이 들어온 경우
            // 차이가 발생한 경우
            clickedTermsID.set(termsID)
        } else {
            clickedTermsID.notifyChange()
        }
    }

    fun setIIVKey(iivKey: String) {
        // When the terms are visible the agreement is sent at once; otherwise the key waits until
        // the view is shown and the next agree() call.
        if (termsViewVisible.get()) {
            agree(iivKey)
        } else {
            pendingIdentityVerificationCode = iivKey
            termsViewVisible.set(true)
        }
    }

    // endregion clicked view model event

    fun setTicket(ticket: String) {
        this.ticket = ticket
    }

    /**
     * Example: a checked optional-0 item and an unchecked optional-1 item give validate(true) =
     * true and validate(false) = false; an empty or null list gives true.
     */
    fun validate(onlyRequiredTerms: Boolean): Boolean {
        return listOfRequiringConsent.get().orEmpty()
            .run {
                if (onlyRequiredTerms) {
                    filter { it.optional == 0 }
                } else {
                    this
                }
            }.all { it.checked }
    }

    companion object {
        /**
         * POLICY keeps any term whose isAgree is not 1, while SIGN_IN keeps only isAgree == 0, so
         * a term with isAgree 2 passes the first filter and not the second.
         */
        val FILTER_FOR_POLICY: (NXToyTerm) -> Boolean = { it.isAgree != 1 }

        val FILTER_FOR_SIGN_IN: (NXToyTerm) -> Boolean = { it.isAgree == 0 }
    }

    /**
     * The callback through which the view returns a dialog answer to the view model.
     */
    interface ViewModelEvent<T> {
        fun onResult(result: T)
    }
}
