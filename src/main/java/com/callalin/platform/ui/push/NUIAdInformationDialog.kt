/*
 * Shows a dialog of on/off rows for ad push, night push, phone-number collection and e-mail
 * collection, plus an exact-alarm permission row from Android 12 on, and sends each toggle to the
 * server. activityCreated first loads the push policies through NUIPush, and only after that
 * succeeds does displayedAdInformationPolicies fetch the server policy list and build
 * adInformationItems, sorted by view order. A tap reaches onClickItem, which flips the item's
 * isChecked at once and sends it to a handler chosen by view order; on any failure the handler
 * flips the flag back and refreshes that row. The handlers share pushPolicies and the four
 * NXPPolicy fields, whose status is 1 when on and 2 when off. Both lateinit delegates must be
 * assigned before activityCreated runs.
 */
package com.callalin.platform.ui.push

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.push.NXPPolicy
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.setOnSwallowClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.databinding.NuiSimpleRecyclerViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onClickItem sends view order 1 to ad push, 2 to night push, 3 to phone-number collection and 4
 * to e-mail collection; order 5 is the exact-alarm row built by addExactAlarmGuide. The progress
 * bar comes from NUIProgressView, and isShowingProgress doubles as a busy guard.
 */
internal class NUIAdInformationDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar>, NUIAdInformationListAdapter.ItemClickListener {

    /**
     * Read on the first list load and on every toggle, so both must be set right after
     * construction; an unset one throws UninitializedPropertyAccessException.
     */
    lateinit var policyManagerDelegate: PolicyManagerDelegate
    lateinit var termsManagerDelegate: TermsManagerDelegate
    /**
     * Stays null until NUIPush.getPolicy succeeds. The ad-push and night-push handlers revert the
     * toggle when the matching sub-policy is missing.
     */
    private var pushPolicies: NUIPushPolicies? = null
    private var title = ""
    private var adPushTitle = ""
    private var nightPushTitle = ""
    private var phoneNumberCollectionTitle = ""
    private var emailCollectionTitle = ""
    /**
     * Read only by makeFormattedMessage, to choose the publisher name put into result messages.
     */
    var currentAuthenticationEnvironment: NXPAuthenticationEnvironment? = null
    /**
     * Each of these is set only when the server list holds that policy type. Their status is
     * rewritten locally after a successful change, so the next tap knows whether to put or delete.
     */
    private var adPushPolicy: NXPPolicy? = null
    private var nightPushPolicy: NXPPolicy? = null
    private var phoneNumberPolicy: NXPPolicy? = null
    private var emailPolicy: NXPPolicy? = null
    /**
     * Invoked once by onBackPressed, with code 0 and empty strings.
     */
    var resultListener: ((NUIError) -> Unit)? = null

    /**
     * Backing list for the rows. It is filled by displayedAdInformationPolicies and
     * addExactAlarmGuide, and sortList hands it to the adapter as itemList.
     */
    private val adInformationItems = ArrayList<NUIAdInformationItem>()

    /**
     * Inflated on first access, which happens in createView, so the fragment must already have an
     * activity.
     */
    private val binding by lazy { NuiSimpleRecyclerViewBinding.bind(View.inflate(activity, R.layout.nui_simple_recycler_view, null)) }
    private val adInformationListAdapter by lazy { NUIAdInformationListAdapter(adInformationItems, this) }

    /**
     * Full-size overlay that starts hidden. createView adds it to the root view, and showProgress
     * and hideProgress toggle it.
     */
    override val progressView by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            visibility = View.GONE
        }
    }

    /**
     * Only 1 counts as on; 2, 0 or any other value reads as off.
     */
    private fun checkPolicyStatus(resultStatus: Int) = resultStatus == 1

    @SuppressLint("NotifyDataSetChanged")
    private fun setEnabledNightPushPolicy(enabled: Boolean) {
        adInformationItems.find { it.adInformationViewOrder == 2 }?.let {
            it.isEnabled = enabled

            if (!enabled) {
                it.isChecked = false
            }

            val updatePosition = adInformationListAdapter.itemList.indexOfFirst { item -> item.adInformationViewOrder == it.adInformationViewOrder }

            adInformationListAdapter.itemList[updatePosition] = it
            adInformationListAdapter.notifyItemChanged(updatePosition)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun sortList() {

        adInformationListAdapter.itemList = adInformationItems.also {
            when {
                it.size > 1 -> it.sortBy { adInformation -> adInformation.adInformationViewOrder }
            }
        }

        binding.simpleListView.adapter?.notifyDataSetChanged()
    }

    // Marks the login terms that belong to the policy as agreed
    private fun changeTermsAgreementStatus(originalTermsList: MutableList<NXToyTerm>?, policyTermsList: List<NXToyTerm>?): MutableList<NXToyTerm> {
        // Index the policy's terms by termID so each login term needs one lookup. For policy terms
        // {10, 12} and login terms 10, 11 and 12, terms 10 and 12 get isAgree = 1 and term 11 is
        // left as it was.
        val policyTerms = buildMap<Int, NXToyTerm> {
            policyTermsList?.forEach { term -> put(term.termID, term) }
        }

        originalTermsList?.forEach { term ->
            if (policyTerms.containsKey(term.termID)) {
                term.isAgree = 1
            }
        }

        // The caller's list is changed in place and returned; a null list gives a new empty list.
        return originalTermsList ?: mutableListOf()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun displayedAdInformationPolicies() {
        val currentActivity = this.activity ?: run {
            ToyLog.dd("In displayedAdInformationPolicies, activity is null")
            return
        }

        showProgress()

        // The result is moved to the UI thread before any row or adapter is touched.
        policyManagerDelegate.getPolicyListV2(currentActivity.applicationContext) { error, policyList ->
            currentActivity.runOnUiThread {
                hideProgress()

                if (error.code != NXToyErrorCode.SUCCESS.code) {
                    // On failure the alert's button closes the whole dialog through onBackPressed.
                    showAlertDialog(error.message, View.OnClickListener { onBackPressed() })
                    return@runOnUiThread
                }

                // Push policy status: 1 when the matching server-side policy is enabled, otherwise 2
                if (policyList.isEmpty()) {
                    ToyLog.dd("policyList is empty. policyList:$policyList")
                    // With no server policies, only the ad-push row and the exact-alarm row are
                    // shown. They are not sorted; the adapter is simply refreshed.
                    adInformationItems.add(
                        NUIAdInformationItem(
                            NUIAdInformationItem.ITEM_ORDER_AD_PUSH, adPushTitle,
                            isChecked = checkPolicyStatus(if (pushPolicies?.adPolicy?.enable == true) 1 else 2)
                        )
                    )
                    addExactAlarmGuide(currentActivity)
                    adInformationListAdapter.notifyDataSetChanged()
                    return@runOnUiThread
                }

                // Policy types: 1 phone number, 2 e-mail, 4 ad push, 5 night push
                for (policy in policyList) {
                    // The server status is kept only for phone and e-mail. The ad and night
                    // statuses are replaced below by the enable flags in pushPolicies.
                    val status = policy.status
                    when (policy.type) {
                        4 -> {
                            adPushPolicy = policy
                            // For ad push, the local push-policy flag wins over the server status.
                            adPushPolicy?.status =
                                if (pushPolicies?.adPolicy?.enable == true) 1 else 2

                            adInformationItems.add(
                                NUIAdInformationItem(
                                    NUIAdInformationItem.ITEM_ORDER_AD_PUSH, adPushTitle,
                                    isChecked = checkPolicyStatus(adPushPolicy?.status ?: 2)
                                )
                            )
                        }

                        5 -> {
                            nightPushPolicy = policy
                            nightPushPolicy?.also {
                                it.status =
                                    if (pushPolicies?.nightPolicy?.enable == true) 1 else 2

                                adInformationItems.add(
                                    NUIAdInformationItem(
                                        NUIAdInformationItem.ITEM_ORDER_NIGHT_PUSH, nightPushTitle,
                                        isChecked = checkPolicyStatus(it.status)
                                    )
                                )
                            }
                        }

                        1 -> {
                            phoneNumberPolicy = policy
                            adInformationItems.add(
                                NUIAdInformationItem(
                                    NUIAdInformationItem.ITEM_ORDER_PHONE_NUMBER_COLLECTION,
                                    phoneNumberCollectionTitle,
                                    isChecked = checkPolicyStatus(status)
                                )
                            )
                        }

                        2 -> {
                            emailPolicy = policy
                            adInformationItems.add(
                                NUIAdInformationItem(
                                    NUIAdInformationItem.ITEM_ORDER_EMAIL_COLLECTION, emailCollectionTitle,
                                    isChecked = checkPolicyStatus(status)
                                )
                            )
                        }
                    }
                }

                // Makes sure the ad-push row exists even when the server list has no type 4.
                // adPushPolicy then stays null, so onClickAdPushButton skips the terms agreement.
                if (adPushPolicy == null) {
                    adInformationItems.add(
                        NUIAdInformationItem(
                            NUIAdInformationItem.ITEM_ORDER_AD_PUSH, adPushTitle,
                            isChecked = checkPolicyStatus(if (pushPolicies?.adPolicy?.enable == true) 1 else 2)
                        )
                    )
                }

                // Compared with false, so a missing adPolicy leaves the night row enabled.
                if (pushPolicies?.adPolicy?.enable == false) {
                    setEnabledNightPushPolicy(false)
                }

                // The exact-alarm row is added before sorting so it takes its place by view order.
                addExactAlarmGuide(currentActivity)
                sortList()
            }
        }
    }

    /**
     * Entry point once the activity exists. The list is built only after the push policies load,
     * and a null error counts as success.
     */
    override fun activityCreated() {

        showProgress()

        // hideProgress runs before the error check, so the spinner always clears.
        NUIPush.getInstance().getPolicy(activity) { error, policies ->
            hideProgress()

            if (error != null && error.code != NXToyErrorCode.SUCCESS.code) {
                val localizedContext = NUILocaleManager.localizedContext(activity)
                val content = localizedContext.getString(R.string.npres_request_failed)
                showAlertDialog(content, View.OnClickListener { onBackPressed() })
                return@getPolicy
            }

            pushPolicies = policies
            displayedAdInformationPolicies()
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // A missing or blank label in the options falls back to the localized default string for
        // that row.
        arguments.getParcelable<NUIPushMenuOption>(KEY_OPTIONS).also {
            title = it?.title.orEmpty()

            adPushTitle = it?.pushLabelName?.takeIf(String::isNotBlank)
                ?: NUILocaleManager.localizedContext(activity).getString(R.string.npres_push_receive_on_off_setting_title)
            nightPushTitle = it?.nightPushLabelName?.takeIf(String::isNotBlank)
                ?: NUILocaleManager.localizedContext(activity).getString(R.string.npres_night_push_receive_on_off_setting_title)
            phoneNumberCollectionTitle = it?.smsLabelName?.takeIf(String::isNotBlank)
                ?: NUILocaleManager.localizedContext(activity).getString(R.string.npres_phone_collect_on_off_setting_title)
            emailCollectionTitle = it?.emailLabelName?.takeIf(String::isNotBlank)
                ?: NUILocaleManager.localizedContext(activity).getString(R.string.npres_email_receive_on_off_setting_title)
        }

        binding.apply {
            topContainer.also { view ->
                view.findViewById<TextView>(R.id.title)?.text = title
                // The back button is hidden, so the close button is the visible way out. It goes
                // through onBackPressed, which reports to resultListener.
                view.findViewById<ImageButton>(R.id.backBtn)?.visibility = View.INVISIBLE
                view.findViewById<View>(R.id.closeBtn)?.setOnSwallowClickListener { onBackPressed() }
            }

            simpleListView.apply {
                layoutManager = LinearLayoutManager(applicationContext).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                // The adapter is attached before any items exist; rows appear once the list is
                // built and the adapter is notified.
                adapter = adInformationListAdapter
            }
        }.also {
            (it.root as ViewGroup).addView(progressView)
        }

        return binding.root
    }

    /**
     * Adds the order-5 row, checked when the app may schedule exact alarms at this moment. It is
     * called once per list build, and only from Android 12.
     */
    private fun addExactAlarmGuide(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Exact alarm permission item, shown from Android 12 on
            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            adInformationItems.add(
                NUIAdInformationItem(
                    5,
                    NUILocaleManager.localizedContext(activity).getString(R.string.npres_exact_alarm_msg),
                    NUILocaleManager.localizedContext(activity).getString(R.string.npres_exact_alarm_permission_desc),
                    alarmManager.canScheduleExactAlarms()
                )
            )
        }
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // -1 when the row is absent, for example before the list is built; then nothing is
            // refreshed.
            val exactAlarmPosition = adInformationListAdapter.itemList.indexOfFirst { it.adInformationViewOrder == 5 }

            if (exactAlarmPosition >= 0) {
                adInformationListAdapter.itemList[exactAlarmPosition].isChecked = alarmManager.canScheduleExactAlarms()
                adInformationListAdapter.notifyItemChanged(exactAlarmPosition)
            }
        }
    }

    /**
     * Ignored while a request is running, so the dialog cannot close halfway through a server
     * call.
     */
    override fun onBackPressed() {

        if (isShowingProgress()) {
            return
        }

        resultListener?.invoke(NUIError(0, "", ""))

        super.onBackPressed()
    }

    override fun onClickItem(v: CompoundButton?, adInformationItem: NUIAdInformationItem) {
        // A row whose button already matches the model is ignored, so a rebind that sets the
        // button does not resend a request. Order 5 skips this check; no branch below handles it,
        // so it only flips isChecked and briefly disables the button.
        if (adInformationItem.adInformationViewOrder != 5) {
            if (v != null && v.isChecked == adInformationItem.isChecked)
                return
        }

        // The button stays disabled for 500 ms to absorb rapid repeat taps.
        v?.isEnabled = false
        // Optimistic flip. Every failure path in the handlers flips it back and refreshes the row.
        adInformationItem.isChecked = adInformationItem.isChecked.not()

        when (adInformationItem.adInformationViewOrder) {
            1 -> {
                onClickAdPushButton(adInformationItem)
            }

            2 -> {
                onClickNightPushButton(adInformationItem)
            }

            3 -> {
                onClickSmsButton(adInformationItem)
            }

            4 -> {
                onClickEmailButton(adInformationItem)
            }
        }

        // Re-enabled on a timer, whatever the outcome of the request.
        CoroutineScope(Dispatchers.Main).launch {
            delay(500)

            v?.isEnabled = true
        }
    }

    /**
     * If the ad-push policy's linked terms are not yet agreed (status other than 1), they are
     * marked agreed and sent first. That request is not awaited, since it passes a null callback.
     */
    private fun onClickAdPushButton(adInformationItem: NUIAdInformationItem) {
        adPushPolicy?.let { policy ->
            loginTermsList().also {
                if (policyManagerDelegate.getPolicyStatus(it, policy) != 1) {
                    changeTermsAgreementStatus(it, policy.termsList).also { termList ->
                        termsManagerDelegate.agreeTermsWithoutUpdateToyToken(applicationContext, termList, null)
                    }
                }
            }
        }

        // The policies are snapshotted as a string before changing them. On failure the snapshot
        // is parsed back with NXPJsonUtil.fromObject to restore the previous values.
        pushPolicies.toString().also { currentPolicy ->
            if (pushPolicies?.adPolicy == null) {
                ToyLog.d(Push.PUSH, "Ad push policy is null")

                // No ad sub-policy to change, so the optimistic flip is undone and the row is
                // redrawn.
                adInformationListAdapter.notifyItemChanged(
                    adInformationItems.indexOf(adInformationItem),
                    adInformationItem.apply {
                        isChecked = isChecked.not()
                    }
                )
                return
            }
            showProgress()

            // Applies the new checked state to the local policies before sending them.
            pushPolicies?.setEnableAdPolicy(adInformationItem.isChecked)

            policyManagerDelegate.setPushPolicy(activity, pushPolicies) {
                hideProgress()

                if (it.code != NXToyErrorCode.SUCCESS.code) {
                    pushPolicies =
                        NXPJsonUtil.fromObject(currentPolicy, NUIPushPolicies::class.java)

                    showAlertDialog(NUILocaleManager.localizedContext(activity).getString(R.string.npres_push_sms_error))

                    adInformationListAdapter.notifyItemChanged(
                        adInformationItems.indexOf(adInformationItem),
                        adInformationItem.apply {
                            isChecked = !isChecked
                        }
                    )
                    return@setPushPolicy
                }

                // The night row follows ad push: it is enabled only while ad push is on.
                setEnabledNightPushPolicy(pushPolicies?.adPolicy?.enable ?: false)

                // Keeps the cached status in step for later taps.
                adPushPolicy?.status = if (pushPolicies?.adPolicy?.enable == true) 1 else 2

                val message =
                    if (pushPolicies?.adPolicy?.enable == true) R.string.npres_push_receive_on else R.string.npres_push_receive_off

                // The alert text gets the publisher name and today's date from
                // makeFormattedMessage.
                showAlertDialog(makeFormattedMessage(message))
            }
        }
    }

    private fun onClickNightPushButton(adInformationItem: NUIAdInformationItem) {
        // Agrees the night policy's linked terms in the same way as ad push, without waiting for
        // the result.
        nightPushPolicy?.let { policy ->
            loginTermsList().also {
                if (policyManagerDelegate.getPolicyStatus(it, policy) != 1) {
                    changeTermsAgreementStatus(it, policy.termsList).also { termList ->
                        termsManagerDelegate.agreeTermsWithoutUpdateToyToken(applicationContext, termList, null)
                    }
                }
            }
        }

        pushPolicies?.nightPolicy?.apply {
            // The previous value is kept so a failed request can restore it.
            val original = enable

            enable = enable.not()

            showProgress()

            pushPolicies?.setEnableNightPolicy(adInformationItem.isChecked)

            policyManagerDelegate.setPushPolicy(activity, pushPolicies) { response ->
                hideProgress()

                if (response.code != NXToyErrorCode.SUCCESS.code) {
                    // Only the night flag is rolled back here, not the whole policy object.
                    pushPolicies?.nightPolicy?.enable = original

                    showAlertDialog(NUILocaleManager.localizedContext(activity).getString(R.string.npres_push_sms_error))

                    adInformationListAdapter.notifyItemChanged(
                        adInformationItems.indexOf(adInformationItem),
                        adInformationItem.apply {
                            isChecked = isChecked.not()
                        }
                    )
                    return@setPushPolicy
                }

                // Reads the receiver's enable field as it stands after the request.
                nightPushPolicy?.status = if (enable) 1 else 2

                val message =
                    if (enable) R.string.npres_night_push_receive_on else R.string.npres_night_push_receive_off

                showAlertDialog(makeFormattedMessage(message))
            }
        } ?: run {
            ToyLog.d(Push.PUSH, "Night push Policy is null")

            adInformationListAdapter.notifyItemChanged(
                adInformationItems.indexOf(adInformationItem),
                adInformationItem.apply {
                    isChecked = isChecked.not()
                }
            )
            return
        }
    }

    private fun onClickSmsButton(adInformationItem: NUIAdInformationItem) {
        // Phone-number collection is refused when NXPGooglePlayGamesUtil.isHpePlatform reports
        // true, and the toggle is reverted.
        if (NXPGooglePlayGamesUtil.isHpePlatform(applicationContext)) {
            ToyLog.dd("Not supported permission with GPG platform")

            showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(R.string.npres_common_not_supported_env))

            adInformationListAdapter.notifyItemChanged(
                adInformationItems.indexOf(adInformationItem),
                adInformationItem.apply {
                    isChecked = isChecked.not()
                }
            )
            return
        }

        // Shared result handler for put and delete. On success the returned status becomes the
        // cached phone status, and 1 picks the "on" message.
        val listener: (NUIError, Int, Int, Int) -> Unit =
            { error, resultStatus, _, _ ->

                hideProgress()

                ToyLog.dd("validate policy result : $error")

                if (error.code != NXToyErrorCode.SUCCESS.code) {
                    showAlertDialog(NUILocaleManager.localizedContext(activity).getString(R.string.npres_push_sms_error))

                    adInformationListAdapter.notifyItemChanged(
                        adInformationItems.indexOf(adInformationItem),
                        adInformationItem.apply {
                            isChecked = isChecked.not()
                        }
                    )
                } else {
                    resultStatus.apply {
                        phoneNumberPolicy?.status = this

                        val message =
                            if (checkPolicyStatus(resultStatus)) R.string.npres_phone_collect_on else R.string.npres_phone_collect_off

                        showAlertDialog(makeFormattedMessage(message))
                    }
                }
            }

        // The permission checked depends on the OS: READ_PHONE_STATE up to Android 10,
        // READ_PHONE_NUMBERS from Android 11.
        val checkSMSAgreedOrNot = {
            val versionCode = Build.VERSION.SDK_INT
            var flag: Boolean
            if (versionCode <= Build.VERSION_CODES.Q) {
                flag = NUIRuntimePermission.checkGrantedPermission(
                    activity,
                    Manifest.permission.READ_PHONE_STATE
                )
            } else {
                flag = NUIRuntimePermission.checkGrantedPermission(
                    activity,
                    Manifest.permission.READ_PHONE_NUMBERS
                )
            }
            flag
        }

        // Runs after the phone number is read following a permission grant. On failure the stored
        // phone-number flag for the session user is cleared. On success the policy is deleted if
        // it is on and put otherwise.
        val callback = { error: NUIError, phoneNumber: String ->

            hideProgress()

            if (error.code != NXToyErrorCode.SUCCESS.code) {
                showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(R.string.npres_phone_number_not_using_msg))

                adInformationListAdapter.notifyItemChanged(
                    adInformationItems.indexOf(adInformationItem),
                    adInformationItem.apply {
                        isChecked = isChecked.not()
                    }
                )
                NXToyCommonPreferenceController.getInstance().setPhoneNumberFlag(
                    NXToySessionManager.getInstance().session.userId,
                    false
                )
            } else {

                if (phoneNumberPolicy?.status == 1) {
                    policyManagerDelegate.deletePhoneNumberPolicy(phoneNumber, listener)
                } else {
                    policyManagerDelegate.putPhoneNumberPolicy(phoneNumber, listener)
                }

                // Progress is shown after the call is started; the listener hides it when the
                // result arrives.
                showProgress()
            }
        }

        // A null error counts as success. The callers shown always pass an empty number, which
        // only reaches callback on the failure path.
        val permissionResultCallback = { error: NUIError?, phoneNumber: String ->

            if (error == null || error.code == NXToyErrorCode.SUCCESS.code) {

                showProgress()

                policyManagerDelegate.getPhoneNumberAfterGrantPermission(activity, callback)
            } else {
                callback.invoke(error, phoneNumber)
            }
        }

        loginTermsList().also {
            // The non-null assertion holds because the phone row is added only in the type 1
            // branch, which also sets phoneNumberPolicy.
            val policyStatus = policyManagerDelegate.getPolicyStatus(it, phoneNumberPolicy!!)

            // Status 0: the policy's terms are not available to this login, so the toggle is
            // refused.
            if (policyStatus == 0) {
                showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(R.string.npres_policy_terms_not_using_msg))

                adInformationListAdapter.notifyItemChanged(
                    adInformationItems.indexOf(adInformationItem),
                    adInformationItem.apply {
                        isChecked = isChecked.not()
                    }
                )
                return
            }

            // Status 2: the terms still need agreement. If a request is already running the tap is
            // reverted, so two terms dialogs cannot open.
            if (policyStatus == 2) {
                if (isShowingProgress()) {
                    adInformationListAdapter.notifyItemChanged(
                        adInformationItems.indexOf(adInformationItem),
                        adInformationItem.apply {
                            isChecked = isChecked.not()
                        }
                    )
                    return
                }

                showProgress()

                // The policy's terms are replaced with the matching entries from the login terms
                // before the agreement dialog is shown.
                phoneNumberPolicy?.termsList = policyManagerDelegate.getPolicyTermsListFromLoginTermsList(it, phoneNumberPolicy)

                termsManagerDelegate.showTermsAgreementFromPolicyDialog(
                    activity,
                    phoneNumberPolicy?.termsList, it
                ) { checkResult ->

                    hideProgress()

                    // A failure to read the phone number gets its own toast instead of the generic
                    // error alert.
                    if (checkResult.code == NXToyErrorCode.FAILED_GET_PHONE_NUMBER.code) {
                        showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(R.string.npres_phone_number_not_using_msg))

                        adInformationListAdapter.notifyItemChanged(
                            adInformationItems.indexOf(adInformationItem),
                            adInformationItem.apply {
                                isChecked = isChecked.not()
                            }
                        )
                    } else {
                        if (checkResult.code != NXToyErrorCode.SUCCESS.code) {
                            showAlertDialog(NUILocaleManager.localizedContext(activity).getString(R.string.npres_push_sms_error))

                            adInformationListAdapter.notifyItemChanged(
                                adInformationItems.indexOf(adInformationItem),
                                adInformationItem.apply {
                                    isChecked = isChecked.not()
                                }
                            )
                        } else {
                            // Once the terms are agreed, the permission notice comes next; its
                            // result goes through permissionResultCallback.
                            policyManagerDelegate.showPermissionNoticeDialog(
                                activity
                            ) { permissionCheckResult ->
                                permissionResultCallback.invoke(permissionCheckResult, "")
                            }
                        }
                    }

                }

                return
            }

            // Permission already granted: the number is read directly, and an empty result cancels
            // the toggle.
            if (checkSMSAgreedOrNot.invoke()) {
                NXPTelephonyUtil.getPhoneNumber(applicationContext).also { phoneNumber ->
                    if (phoneNumber.isEmpty()) {
                        showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(R.string.npres_phone_number_not_using_msg))

                        adInformationListAdapter.notifyItemChanged(
                            adInformationItems.indexOf(adInformationItem),
                            adInformationItem.apply {
                                isChecked = isChecked.not()
                            }
                        )
                        return
                    }

                    showProgress()

                    // The cached status decides the direction: 1 deletes the number, anything else
                    // puts it.
                    if (phoneNumberPolicy?.status == 1) {
                        policyManagerDelegate.deletePhoneNumberPolicy(phoneNumber, listener)
                    } else {
                        policyManagerDelegate.putPhoneNumberPolicy(phoneNumber, listener)
                    }
                }
            } else {
                policyManagerDelegate.showPermissionNoticeDialog(
                    activity
                ) { permissionCheckResult ->
                    permissionResultCallback.invoke(permissionCheckResult, "")
                }
            }
        }
    }

    private fun onClickEmailButton(adInformationItem: NUIAdInformationItem) {
        // Result handler for e-mail put and delete. It stores the returned status and shows the
        // matching on or off message.
        val emailCollectionListener = { error: NUIError, resultStatus: Int, _: Int, _: Int ->

            hideProgress()

            ToyLog.dd("validate policy result : $error")

            if (error.code != NXToyErrorCode.SUCCESS.code) {
                showAlertDialog(NUILocaleManager.localizedContext(activity).getString(R.string.npres_push_sms_error))

                adInformationListAdapter.notifyItemChanged(
                    adInformationItems.indexOf(adInformationItem),
                    adInformationItem.apply {
                        isChecked = isChecked.not()
                    }
                )
            } else {
                emailPolicy?.status = resultStatus

                val message =
                    if (checkPolicyStatus(resultStatus)) R.string.npres_email_receive_on else R.string.npres_email_receive_off

                showAlertDialog(makeFormattedMessage(message))
            }
        }

        // Empty when there is no session or no e-mail on it.
        val userEmail = NXToySessionManager.getInstance().session?.emailId.orEmpty()

        // Turning collection off needs no terms check and no e-mail value check; the policy is
        // deleted straight away.
        if (emailPolicy != null && emailPolicy?.status == 1) {
            showProgress()

            policyManagerDelegate.deleteEmailPolicy(userEmail, emailCollectionListener)

            return
        } else {
            loginTermsList().also {
                // The e-mail row exists only when a type 2 policy came back, so emailPolicy is set
                // in this branch.
                val policyStatus = policyManagerDelegate.getPolicyStatus(it, emailPolicy!!)

                if (policyStatus == 0) {
                    showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(R.string.npres_policy_terms_not_using_msg))

                    adInformationListAdapter.notifyItemChanged(
                        adInformationItems.indexOf(adInformationItem),
                        adInformationItem.apply {
                            isChecked = isChecked.not()
                        }
                    )
                    return
                }

                // An empty address blocks turning collection on, because the put request has
                // nothing to send.
                if (userEmail.isEmpty()) {
                    ToyLog.dd("No email to collect.")

                    showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(R.string.npres_email_can_not_activated_reception))

                    adInformationListAdapter.notifyItemChanged(
                        adInformationItems.indexOf(adInformationItem),
                        adInformationItem.apply {
                            isChecked = isChecked.not()
                        }
                    )
                    return
                }

                // Status 2: as with phone, the terms dialog must be agreed before the put, and a
                // running request blocks a second dialog.
                if (policyStatus == 2) {
                    if (isShowingProgress()) {
                        adInformationListAdapter.notifyItemChanged(
                            adInformationItems.indexOf(adInformationItem),
                            adInformationItem.apply {
                                isChecked = isChecked.not()
                            }
                        )
                        return
                    }

                    showProgress()

                    emailPolicy?.termsList =
                        policyManagerDelegate.getPolicyTermsListFromLoginTermsList(it, emailPolicy)

                    termsManagerDelegate.showTermsAgreementFromPolicyDialog(
                        activity,
                        emailPolicy?.termsList, it
                    ) { checkResult ->
                        hideProgress()

                        if (checkResult.code != NXToyErrorCode.SUCCESS.code) {
                            showAlertDialog(NUILocaleManager.localizedContext(activity).getString(R.string.npres_push_sms_error))

                            adInformationListAdapter.notifyItemChanged(
                                adInformationItems.indexOf(adInformationItem),
                                adInformationItem.apply {
                                    isChecked = isChecked.not()
                                }
                            )
                        } else {
                            policyManagerDelegate.putEmailPolicy(userEmail, emailCollectionListener)

                            showProgress()
                        }
                    }
                } else {
                    // Terms are already agreed, so the e-mail is put directly.
                    showProgress()

                    policyManagerDelegate.putEmailPolicy(userEmail, emailCollectionListener)
                }
            }
        }
    }

    /**
     * Fills the message with the publisher name and today's date as year.month.day separated by
     * dots, in that argument order.
     */
    private fun makeFormattedMessage(stringResourcesId: Int): String = NUILocaleManager.localizedContext(activity).getString(stringResourcesId).let {
        val currentTime = NXPDateUtil.getCurrentTimeFormat("yyyy.MM.dd")
        return@let NXStringUtil.formatString(
            it,
            if (NXPAuthenticationEnvironment.GAMANIA == currentAuthenticationEnvironment) {
                "Sample Publisher"
            } else {
                // The configured company name, or the localized default when none is configured;
                // the result is asserted non-null.
                NXPApplicationConfigManager.getInstance().getCompanyName(NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_default_company_name))!!
            },
            currentTime
        )
    }

    /**
     * Does nothing once the fragment has no activity. Otherwise the alert is posted to the main
     * thread, so it is safe to call from network callbacks.
     */
    private fun showAlertDialog(msg: String, listener: View.OnClickListener? = null, onCancelListener: DialogInterface.OnCancelListener? = null) {
        (activity ?: return).let { activity ->
            CoroutineScope(Dispatchers.Main).launch {
                showResultAlert(activity, msg, listener, onCancelListener)
            }
        }
    }

    /**
     * An empty list when there is no session, which getPolicyStatus then receives as no login
     * terms.
     */
    private fun loginTermsList() = NXToySessionManager.getInstance().session?.loginTermsList ?: mutableListOf()

    private fun showToastWithPolicyEnabledError(errorMessage: String?) {
        // Null or empty messages are skipped, so no blank toast appears.
        if (errorMessage.isNullOrEmpty()) {
            return
        }

        NUIToastUtil.show(applicationContext, errorMessage, Toast.LENGTH_SHORT)
    }

    companion object {

        const val TAG = "NUIAdInformationDialog"

        const val KEY_OPTIONS = "nxp_push_option"

        /**
         * The only shown way to build the dialog. createView reads the options back under
         * KEY_OPTIONS.
         */
        fun newInstance(activity: Activity,option: NUIPushMenuOption): NUIAdInformationDialog {
            val dialogFragment = NUIAdInformationDialog()
            dialogFragment.arguments = Bundle().apply {
                // The theme from getToyDefaultTheme is stored under "android:theme" next to the
                // options.
                putInt("android:theme", getToyDefaultTheme(activity))
                putParcelable(KEY_OPTIONS, option)
            }
            return dialogFragment
        }
    }
}
