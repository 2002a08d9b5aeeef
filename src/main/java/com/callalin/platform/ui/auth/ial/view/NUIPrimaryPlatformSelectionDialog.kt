/*
 * Shows a dialog that lets the user pick which of two linked accounts becomes the primary
 * platform, then reports the choice through successCallback or failureCallback. newInstance packs
 * the selection type, token and both platform type/user-id pairs into the fragment arguments,
 * which lazy properties read back when the view is built. onViewCreated fills in the messages and
 * labels and subscribes one observer to three observables on NUIPrimaryPlatformViewModel. Confirm
 * sends the chosen pair to updatePrimaryPlatform. The observer then drives the progress overlay
 * and ends the dialog when an error or a platform type arrives. The observers are removed again in
 * onDestroyView.
 */
package com.callalin.platform.ui.auth.ial.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core.locale.NXLocale as NXPLocale
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.ial.viewmodel.NUIPrimaryPlatformViewModel
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.databinding.NuiPrimaryPlatformSelectionViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * The NUIPrimaryPlatformSelectionDialog is the view that presents the user with options related to account linking.
 *
 * Calling [NUIPrimaryPlatformSelectionDialog.newInstance] to create a new dialog.
 * Calling [NUIPrimaryPlatformSelectionDialog.show] to present the dialog.
 *
 * The NUIPrimaryPlatformSelectionDialog - is a class that exposes an API to present dialog UIs to users about account linking options. This is how you present the UI:
 *
 * ```
 * NUIPrimaryPlatformSelectionDialog.newInstance(this, selectionType, ppToken, primaryPlatformType, primaryPlatformUserId, nexonPlatformType, nexonPlatformUserId).apply {
 *     successCallback = { println(it) }
 * }.apply {
 *     failureCallback = { println(it) }
 * }.show(fragmentManager, NUIPrimaryPlatformSelectionDialog.TAG)
 * ```
 *
 * ## Properties
 *
 * - [successCallback]: The callback that is called when the selected primary platform is successfully received.
 * - [failureCallback]: The callback that is called when the selection dialog is canceled by the user or when it fails for any other reason.
 *
 * ## Enumerations
 *
 * - [NUISelectionType]: the type of linked account.
 *
 */
class NUIPrimaryPlatformSelectionDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {
    /**
     * Each case carries an Int that travels through the argument bundle; newInstance writes it and
     * fromInt turns it back into a case.
     */
    enum class NUISelectionType(val value: Int) {
        // Account Linking & Conflict
        General(1210),
        // Account Linking & Solitary
        WithoutGuid(1211),
        // Resolving Account Change
        AccountChange(1212);

        companion object {
            @JvmStatic
            fun fromInt(value: Int): NUISelectionType {
                for (each in values()) {
                    if (each.value == value) return each
                }
                return General
            }
        }

    }

    /**
     * Built on first access, which happens in createView. That is after the fragment is attached,
     * so activity is available. It starts hidden and covers the whole root; showProgress and
     * hideProgress toggle it when the view model's progress flag changes.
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
     * The callback that is called when the selected primary platform is successfully received.
     */
    var successCallback: ((String) -> Unit)? = null

    /**
     * The callback that is called when the selection dialog is canceled by the user or when it fails for any other reason.
     */
    var failureCallback: ((NUIError) -> Unit)? = null

    /**
     * The callback runs before dismiss, so it still sees the dialog in place. A null callback is
     * skipped, but the dialog is dismissed anyway.
     */
    private fun dispatchSuccessResult(value: String) {
        successCallback?.invoke(value)
        dismiss()
    }

    /**
     * Same order as the success path: invoke the callback if it is set, then dismiss whether or
     * not one was set.
     */
    private fun dispatchFailureResult(error: NUIError) {
        failureCallback?.invoke(error)
        dismiss()
    }

    companion object {
        /**
         * Tag that callers pass to show, as in the class documentation.
         */
        const val TAG = "NUIPrimaryPlatformSelectionDialog"
        // Parameters
        const val KEY_SELECTION_TYPE = "selectionType"
        /**
         * These keys are shared by newInstance, which writes them, and the lazy properties below,
         * which read them. Renaming a key on one side only silently yields the read-side default.
         */
        const val KEY_PP_TOKEN = "ppToken"
        const val KEY_PRIMARY_PLATFORM_TYPE = "primaryPlatformType"
        const val KEY_PRIMARY_PLATFORM_USER_ID = "primaryPlatformUserId"
        const val KEY_NEXON_PLATFORM_TYPE = "nexonPlatformType"
        const val KEY_NEXON_PLATFORM_USER_ID = "nexonPlatformUserId"

        /**
         * Return a new instance of [NUIPrimaryPlatformSelectionDialog] to choose the use of Linked Account.
         *
         * @param activity - inferred activity for theme setting of dialogue.
         * @param selectionType - the type of linked account
         * @param ppToken - token used to update the primary platform
         * @param primaryPlatformType - the primary platform type
         * @param primaryPlatformUserId - the primary platform user id
         * @param nexonPlatformType - the nexon platform type of NexonAccount
         * @param nexonPlatformUserId - the nexon platform user id of NexonAccount
         */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            selectionType: NUISelectionType ,
            ppToken: String,
            primaryPlatformType: String,
            primaryPlatformUserId: String,
            nexonPlatformType: String,
            nexonPlatformUserId: String
        ):NUIPrimaryPlatformSelectionDialog{
            // Everything goes into the arguments Bundle rather than fields, so the values survive
            // when the fragment is recreated. The theme is resolved from the given activity once,
            // at creation time.
            val dialog = NUIPrimaryPlatformSelectionDialog()
            val args = Bundle().apply {
                putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                putInt(KEY_SELECTION_TYPE, selectionType.value)
                putString(KEY_PP_TOKEN, ppToken)
                putString(KEY_PRIMARY_PLATFORM_TYPE, primaryPlatformType)
                putString(KEY_PRIMARY_PLATFORM_USER_ID, primaryPlatformUserId)
                putString(KEY_NEXON_PLATFORM_TYPE, nexonPlatformType)
                putString(KEY_NEXON_PLATFORM_USER_ID, nexonPlatformUserId)
            }
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Set in createView and read in onViewCreated and the click handler. Each use goes through
     * ?.let, so a missing view does nothing instead of crashing.
     */
    private var binding: NuiPrimaryPlatformSelectionViewBinding? = null
    /**
     * One view model per dialog instance. Its observables, not return values, carry the outcome of
     * updatePrimaryPlatform back to this class.
     */
    private val primaryPlatformViewModel = NUIPrimaryPlatformViewModel()

    /**
     * Seeded from the orientation at first use, then kept current by onConfigurationChanged. The
     * layout binds to it, so orientation changes restyle the view without re-inflating it.
     */
    private val isLandScapeObservable by lazy {
        ObservableBoolean(isLandscape())
    }
    /**
     * A missing key reads as General's own value, so the dialog then behaves as General. The
     * resolved case is logged once, on first use.
     */
    private val selectionType by lazy {
        NUISelectionType.fromInt(arguments.getInt(KEY_SELECTION_TYPE, NUISelectionType.General.value)).also {
            ToyLog.dd("selectionType:${it}")
        }
    }
    /**
     * Sent unchanged to updatePrimaryPlatform, whichever option the user confirms.
     */
    private val ppToken by lazy {
        arguments.getString(KEY_PP_TOKEN,"")
    }
    private val primaryPlatformType by lazy {
        arguments.getString(KEY_PRIMARY_PLATFORM_TYPE,"")
    }
    private val primaryPlatformUserId by lazy {
        arguments.getString(KEY_PRIMARY_PLATFORM_USER_ID, "")
    }
    private val nexonPlatformType by lazy {
        arguments.getString(KEY_NEXON_PLATFORM_TYPE, "")
    }
    private val nexonPlatformUserId by lazy {
        arguments.getString(KEY_NEXON_PLATFORM_USER_ID, "")
    }
    /**
     * Created once and used for every user-facing string except the left option's label, which
     * uses a fixed EN_US context.
     */
    private val localizedContext: Context by lazy{
        NUILocaleManager.localizedContext(applicationContext)
    }

    /**
     * General uses a plain message. WithoutGuid and AccountChange both fill the same template with
     * the display name of primaryPlatformType, which is passed through getDisplayName so known
     * types get their fixed spelling.
     */
    private fun localizedSelectionMessage(): String{
        return when(selectionType) {
            NUISelectionType.General ->
                localizedContext.getString(R.string.npres_ial_account_selection_message)
            NUISelectionType.WithoutGuid ->
                String.format(localizedContext.getString(R.string.npres_ial_account_creation_message), getDisplayName(primaryPlatformType))
            NUISelectionType.AccountChange ->
                String.format(localizedContext.getString(R.string.npres_ial_account_creation_message), getDisplayName(primaryPlatformType))
        }
    }

    /**
     * Each type joins two localized strings with one space between them. WithoutGuid reuses the
     * selection message as its second part.
     */
    private fun localizedAlertMessage(): String {
        return when(selectionType) {
            NUISelectionType.General ->
                localizedContext.getString(R.string.npres_ial_account_linking_alert_message) +
                " " +
                localizedContext.getString(R.string.npres_ial_account_conflict_alert_message)
            NUISelectionType.WithoutGuid ->
                localizedContext.getString(R.string.npres_ial_account_linking_alert_message) +
                        " " +
                        localizedContext.getString(R.string.npres_ial_account_selection_message)
            NUISelectionType.AccountChange ->
                localizedContext.getString(R.string.npres_ial_account_resolving_alert_message) +
                        " " +
                        localizedContext.getString(R.string.npres_ial_account_change_alert_message)
        }
    }

    /**
     * Inflates without attaching to the container and keeps the binding for later steps. The
     * progress overlay is added as the root's last child so it draws above the content. If the
     * root is not a ViewGroup, no overlay is added.
     */
    override fun createView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        val binding = DataBindingUtil.inflate<NuiPrimaryPlatformSelectionViewBinding>(
            inflater,
            R.layout.nui_primary_platform_selection_view,
            container,
            false
        ).also {
            this.binding = it
        }

        // add progress view
        return binding.root.also {
            (it as? ViewGroup)?.addView(progressView)
        }
    }

    /**
     * Only the observable is updated here. The data-bound layout reacts to it, so this dialog does
     * not rebuild its view on rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isLandScapeObservable.set(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * One callback serves three observables and tells them apart by comparing the sender with the
     * view model's own instances. For the error and platform-type fields, a null value is ignored;
     * any non-null value ends the dialog through the matching dispatch method.
     */
    private val propertyChangeObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            when (sender) {
                primaryPlatformViewModel.isInProgress -> {
                    // The cast holds because this branch only runs when the sender is the view
                    // model's isInProgress instance.
                    val isInProgress = (sender as ObservableBoolean).get()
                    if (isInProgress) showProgress() else hideProgress()
                }
                // A non-null error ends the dialog through failureCallback.
                primaryPlatformViewModel.error -> {
                    (sender as ObservableField<NUIError?>).get()?.let {
                        dispatchFailureResult(it)
                    }
                }
                // A non-null platform type is taken as the confirmed result and handed to
                // successCallback.
                primaryPlatformViewModel.primaryPlatformType  -> {
                    (sender as ObservableField<String?>).get()?.let{
                        dispatchSuccessResult(it)
                    }
                }
            }
        }
    }
    /**
     * Subscribes to the view model before wiring the confirm button, so a result triggered by a
     * click is never missed.
     */
    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no binding, nothing is subscribed or wired, and the dialog stays inert.
        binding?.let { binding->

            with(primaryPlatformViewModel) {
                // These three registrations must match the three removals in onDestroyView.
                isInProgress.addOnPropertyChangedCallback(propertyChangeObserver)
                error.addOnPropertyChangedCallback(propertyChangeObserver)
                primaryPlatformType.addOnPropertyChangedCallback(propertyChangeObserver)
            }

            // Gives the layout the orientation observable it binds against.
            binding.isLandscape = isLandScapeObservable

            binding.alertMessage.text = localizedAlertMessage()
            binding.selectionMessage.text = localizedSelectionMessage()

            // Both option rows share clickHandler, which uses the view id to decide which one was
            // tapped.
            binding.nexonLayout.setOnClickListener(clickHandler)
            binding.steamConsolePlatformLayout.setOnClickListener(clickHandler)

            // set platform
            binding.nexonTextView.text = NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.EN_US).getString(R.string.npres_default_company_name)
            // Label and icon both come from primaryPlatformType; an unknown type shows its raw
            // text next to the fallback icon.
            binding.steamConsolePlatformTextView.text = getDisplayName(primaryPlatformType)
            binding.steamConsoleIconImageView.setImageResource(getDisplayIconResourceID(primaryPlatformType))

            // set up buttons
            binding.cancelButton.apply {
                text = localizedContext.getString(R.string.npres_cancel)
                setOnClickListener(clickHandler)
            }
            // Confirm is enabled by the click handler only once one of the options has been
            // selected.
            binding.confirmButton.apply {
                text = localizedContext.getString(R.string.confirm)
                setOnClickListener(clickHandler)
            }
        }
    }

    /**
     * Detaches the shared observer so that view-model changes after the view is gone no longer
     * call dispatch methods or touch a dead view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        with(primaryPlatformViewModel) {
            isInProgress.removeOnPropertyChangedCallback(propertyChangeObserver)
            error.removeOnPropertyChangedCallback(propertyChangeObserver)
            primaryPlatformType.removeOnPropertyChangedCallback(propertyChangeObserver)
        }
    }

    /**
     * Matching ignores case: "XBOX", "Xbox" and "xbox" all map to the same spelling. Any unlisted
     * type is returned exactly as given.
     */
    private fun getDisplayName(platformType: String): String {
        var platformName = platformType
        when (platformName.lowercase()) {
            "xbox" -> platformName="XBOX"
            "nintendo" -> platformName="Nintendo"
            "steam" ->  platformName="STEAM"
            "psn" -> platformName="PlayStation™Network"
            "epicgames" -> platformName="EpicGames"
        }
        return platformName
    }

    /**
     * Uses the same case-insensitive keys as getDisplayName. An unlisted type is logged as an
     * error and falls back to the steam drawable rather than failing.
     */
    private fun getDisplayIconResourceID(platformType: String) : Int {
        return when (platformType.lowercase()) {
            "xbox" -> R.drawable.ic_platform_xbox
            "nintendo" ->  R.drawable.ic_platform_switch
            "steam" ->  R.drawable.ic_platform_steam
            "psn" -> R.drawable.ic_platform_ps
            "epicgames" -> R.drawable.ic_platform_epic
            else -> {
                ToyLog.e(Authentication.AUTHENTICATION, "PrimaryPlatformType is invalid.  type:${platformType}")
                R.drawable.ic_platform_steam
            }
        }
    }

    /**
     * Builds the error passed to failureCallback when the user presses cancel, pairing the
     * UserCancel code with a localized message.
     */
    private fun getUserCancelError() : NUIError {
        return NUIError(
            AuthErrorCode.UserCancel.value,
            localizedContext.getString(R.string.npres_logincancel)
        )
    }

    /**
     * The two option rows behave as a pair of radio buttons: selecting one clears the other, and
     * both the layout and its text view hold the selected state. Confirm reads that state to
     * decide which platform pair to send.
     */
    private val clickHandler = object :
            NUIClickListener() {
            override fun onSwallowClick(view: View) {
                when (view.id) {
                    R.id.nexonLayout -> {
                        binding?.let {
                            it.nexonLayout.isSelected = true
                            it.nexonTextView.isSelected = true
                            it.steamConsolePlatformLayout.isSelected = false
                            it.steamConsolePlatformTextView.isSelected = false

                            it.confirmButton.isEnabled =true
                        }
                    }
                    R.id.steamConsolePlatformLayout -> {
                        binding?.let {
                            it.nexonLayout.isSelected = false
                            it.nexonTextView.isSelected = false
                            it.steamConsolePlatformLayout.isSelected = true
                            it.steamConsolePlatformTextView.isSelected = true

                            it.confirmButton.isEnabled = true
                        }
                    }
                    R.id.cancelButton -> {
                        // Cancel reports a user-cancel error and dismisses without contacting the
                        // view model.
                        dispatchFailureResult(getUserCancelError())
                    }

                    R.id.confirmButton -> {
                        // If nexonLayout is selected, its type and user id are sent; otherwise the
                        // primaryPlatform pair is. The result comes back through
                        // propertyChangeObserver, not from this call.
                        binding?.let { binding ->
                            if (binding.nexonLayout.isSelected) {
                                primaryPlatformViewModel.updatePrimaryPlatform(ppToken, nexonPlatformType, nexonPlatformUserId)
                            } else {
                                primaryPlatformViewModel.updatePrimaryPlatform(ppToken, primaryPlatformType, primaryPlatformUserId)
                            }
                        }
                    }
                }
            }
        }
}
