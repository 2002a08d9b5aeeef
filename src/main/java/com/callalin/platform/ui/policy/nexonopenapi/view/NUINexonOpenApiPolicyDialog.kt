/*
 * Presents a dialog with one agreement switch whose state is loaded and changed through
 * NUINexonOpenApiPolicyViewModel. newInstance builds the fragment arguments that carry the title,
 * label and authentication environment, and onCreate reads them back. createView asks the view
 * model for the policy state. Between onStart and onStop the dialog collects uiState and sends
 * each state to a handler that sets the progress bar, content box and switch. Tapping the switch
 * asks the view model to enable or disable the policy through policyManagerDelegate, and error
 * states put the switch back while showing an alert or a toast.
 */
package com.callalin.platform.ui.policy.nexonopenapi.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo
import com.callalin.platform.ui.databinding.NuiNexonOpenApiPolicyBinding
import com.callalin.platform.ui.push.PolicyManagerDelegate
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NUINexonOpenApiPolicyDialog : NUIDialogBase() {

    /**
     * Non-null only from createView until onDestroyView; reading binding outside that window
     * throws from the !! assertion.
     */
    private var _binding: NuiNexonOpenApiPolicyBinding? = null
    private val binding get() = _binding!!
    private var title = ""
    private var label = ""
    private var authEnv = NXPAuthenticationEnvironment.UNKNOWN
    private var uiStateJob: Job? = null
    /**
     * Assigned by the caller; while it is null, switch taps reach no view model call.
     */
    internal var policyManagerDelegate: PolicyManagerDelegate? = null
    /**
     * Owned by this dialog instance itself, so it is created with the dialog and released in
     * onDestroy.
     */
    private val viewModel: NUINexonOpenApiPolicyViewModel = NUINexonOpenApiPolicyViewModel()

    companion object {

        const val KEY_TITLE = "title"
        const val KEY_LABEL = "label"
        const val KEY_AUTH_ENV = "auth_env"

        internal fun newInstance(
            activity: Activity,
            title: String,
            label: String,
            authEnv: NXPAuthenticationEnvironment
        ): NUINexonOpenApiPolicyDialog {

            return NUINexonOpenApiPolicyDialog().apply {
                // The authentication environment is stored as its Int value, and onCreate maps it
                // back to an entry.
                arguments = bundleOf(
                    "android:theme" to getToyDefaultTheme(activity),
                    KEY_TITLE to title,
                    KEY_LABEL to label,
                    KEY_AUTH_ENV to authEnv.value
                )
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Requests the policy state each time the view is created, before the binding exists; the
        // result is only drawn once onStart collects uiState.
        viewModel.initPolicyState(context)

        _binding = NuiNexonOpenApiPolicyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(KEY_TITLE) ?: ""
        label = arguments?.getString(KEY_LABEL) ?: ""
        // Bundle.getInt gives 0 for a missing key, so the lookup runs whenever arguments exist. A
        // value that matches no entry's value falls back to UNKNOWN, as does a null arguments
        // bundle.
        authEnv = arguments?.getInt(KEY_AUTH_ENV)?.let { value ->
            NXPAuthenticationEnvironment.entries.firstOrNull { it.value == value }
        } ?: NXPAuthenticationEnvironment.UNKNOWN
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy rather than onDestroyView, so the same view model survives a view
        // being recreated within this dialog instance.
        viewModel.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        // A new scope on the main dispatcher; immediate runs handlers without re-posting when
        // already on the main thread. The job is kept so onStop can cancel it, which ends
        // collection while the dialog is stopped.
        uiStateJob = CoroutineScope(Dispatchers.Main.immediate).launch {
            // collectLatest cancels an unfinished handler when a newer state arrives. Loading is
            // matched by equality, and the other states by type because they carry data.
            viewModel.uiState.collectLatest { uiState ->
                if (uiState == NUINexonOpenApiUiState.Loading) {
                    onLoading()
                } else if (uiState is NUINexonOpenApiUiState.Initial) {
                    onInitial(uiState)
                } else if (uiState is NUINexonOpenApiUiState.Update) {
                    onUpdate(uiState)
                } else if (uiState is NUINexonOpenApiUiState.AlertDialogError) {
                    onAlertDialogError(uiState)
                } else if (uiState is NUINexonOpenApiUiState.ToastError) {
                    onToastError(uiState)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        uiStateJob?.cancel()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captured locally so the switch listener uses this view's binding instead of reading
        // _binding again at click time.
        val binding = binding

        binding.topAppBar.setCommonTitleBarInfo(
            NUICommonTitleBarInfo(
                title,
                4,
                clickListener = object : NUIClickListener() {
                    // The title bar's click handler dismisses the dialog.
                    override fun onSwallowClick(view: View) {
                        dismiss()
                    }
                }
            )
        )

        binding.topAppBar.title.text = title
        binding.label.text = label
        binding.agreeSwitch.setOnClickListener { onAgreeSwitchClick(binding) }
    }

    private fun onLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun onInitial(uiState: NUINexonOpenApiUiState.Initial) {
        binding.progressBar.visibility = View.GONE
        binding.box.visibility = View.VISIBLE
        // Shows the loaded agreement without any message.
        binding.agreeSwitch.isChecked = uiState.agreement.state
    }

    private fun onUpdate(uiState: NUINexonOpenApiUiState.Update) {
        binding.progressBar.visibility = View.GONE
        binding.box.visibility = View.VISIBLE
        binding.agreeSwitch.isChecked = uiState.agreement.state

        // Unlike Initial, Update also confirms the change with an alert whose text depends on the
        // new state.
        NUIAlertDialog(activity)
            .apply {
                val message =
                    if (uiState.agreement.state) { NUILocaleManager.localizedContext(context).getString(R.string.npres_nexon_open_api_on) }
                    else { NUILocaleManager.localizedContext(context).getString(R.string.npres_nexon_open_api_off) }
                setMessage(withCompanyAndDate(message))
                setPositiveButton(NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.confirm), null)
                show()
            }
    }

    /**
     * Fills the template with the company name and then the current date in yyyy.MM.dd form. The
     * GAMANIA environment uses a fixed name. Any other environment uses the configured company
     * name, with a localized default passed in.
     */
    private fun withCompanyAndDate(template: String): String {
        val companyName = when (authEnv) {
            NXPAuthenticationEnvironment.GAMANIA -> "Gamania"
            else -> NXPApplicationConfigManager.getInstance().getCompanyName(NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_default_company_name))!!
        }

        return NXStringUtil.formatString(
            template,
            companyName,
            NXPDateUtil.getCurrentTimeFormat("yyyy.MM.dd")
        )
    }

    private fun onAlertDialogError(uiState: NUINexonOpenApiUiState.AlertDialogError) {
        binding.progressBar.visibility = View.GONE
        // Sets the switch back to origin, undoing the flip that the tap already made.
        binding.agreeSwitch.isChecked = uiState.origin.state

        NUIAlertDialog(activity)
            .apply {
                setMessage(uiState.message)
                setPositiveButton(NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.confirm), null)
                show()
            }
    }

    private fun onToastError(uiState: NUINexonOpenApiUiState.ToastError) {
        binding.progressBar.visibility = View.GONE
        // Same rollback as the alert path, but the message appears as a toast instead of a dialog.
        binding.agreeSwitch.isChecked = uiState.origin.state

        NUIToastUtil.show(context, uiState.message)
    }

    private fun onAgreeSwitchClick(binding: NuiNexonOpenApiPolicyBinding) {
        policyManagerDelegate?.let { push ->
            if (binding.agreeSwitch.isChecked) {
                viewModel.enablePolicy(activity, push)
            } else {
                viewModel.disablePolicy(activity, push)
            }
        }
    }

}
