package com.callalin.platform.ui.policy.nexonopenapi

import android.app.Activity
import android.content.Context
import com.callalin.core.push.NXPPolicy
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.model.NXPNexonOpenApiEnable
import com.callalin.core_ktx.policy.NXPNexonOpenApiPolicy
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.policy.nexonopenapi.model.NUINexonOpenApiEnable
import com.callalin.platform.ui.policy.nexonopenapi.view.NUINexonOpenApiPolicyDialog
import com.callalin.platform.ui.push.PolicyManagerDelegate
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.suspendCancellableCoroutine

internal class NUINexonOpenApiPolicy {

    private val repository = NXPNexonOpenApiPolicy()

    private suspend fun findPolicies(context: Context, manager: PolicyManagerDelegate): Result<List<NXPPolicy>> =
        suspendCancellableCoroutine { continuation ->
            manager.getPolicyListV2(context.applicationContext) { error, policies ->
                if (error!!.code == 0) {
                    // Only policies of type 6 are handled here
                    continuation.safeResume(Result.success(policies!!.filter { it.type == 6 }))
                } else {
                    continuation.safeResume(Result.failure(error))
                }
            }
        }

    private suspend fun acceptTerms(activity: Activity, terms: List<NXToyTerm>, loginTerms: List<NXToyTerm>): Result<NUIError> =
        suspendCancellableCoroutine { continuation ->
            NXPTermsManager.getInstance().showTermsAgreementFromPolicyDialog(activity, terms, loginTerms) { error ->
                if (error.code == 0) {
                    // The success value is the callback's error object, which carries code 0.
                    continuation.safeResume(Result.success(error))
                } else {
                    continuation.safeResume(Result.failure(error))
                }
            }
        }

    private fun checkLogin(): Result<Unit> {
        // A non-null validSession is the only sign of being logged in that is checked.
        return if (NXToySessionManager.getInstance().validSession != null) {
            Result.success(Unit)
        } else {
            Result.failure(getInvalidAuthError())
        }
    }

    private fun getInvalidAuthError(): NUIError {
        return NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, "not logged in user.")
    }

    private fun invalidNetworkError(context: Context): NUIError {
        val msg = NUILocaleManager.localizedContext(context).getString(R.string.npres_check_network)
        return NUIError(NXToyErrorCode.INVALID_NETWORK.code, msg)
    }

    private fun notEligibleForFeatureError(context: Context): NUIError {
        val msg = NUILocaleManager.localizedContext(context).getString(R.string.npres_policy_terms_not_using_msg)
        return NUIError(NXToyErrorCode.CODE_POLICY_SETTING_NOT_ELIGIBLE_FOR_FEATURE.code, msg)
    }

    private fun operationFailedError(context: Context): NUIError {
        val msg = NUILocaleManager.localizedContext(context).getString(R.string.npres_push_sms_error)
        return NUIError(NXToyErrorCode.CODE_POLICY_SETTING_OPERATION_FAILED.code, msg)
    }

    private suspend fun setPolicy(enable: NUINexonOpenApiEnable, context: Context): Result<NUINexonOpenApiEnable> {
        // On success the requested value is returned as is, not re-read from the server.
        return repository.setPolicy(enable.toNXPNexonOpenApiEnable())
            .map { enable }
            .rethrowError(context)
    }

    private fun NUINexonOpenApiEnable.toNXPNexonOpenApiEnable(): NXPNexonOpenApiEnable {
        // true is sent as 1 and false as 2; checkEnableState reads only 1 as enabled.
        return NXPNexonOpenApiEnable(if (state) 1 else 2)
    }

    internal suspend fun checkEnableState(context: Context): Result<NUINexonOpenApiEnable> {
        // Any state other than 1, not only 2, is read as disabled.
        return repository.getPolicy()
            .mapCatching { NUINexonOpenApiEnable(it.state == 1) }
            .rethrowError(context)
    }

    /**
     * Retrieves the current state of the Nexon OpenAPI policy.
     *
     * This function checks whether the user is logged in, fetches the policies,
     * and returns the current state of the Nexon OpenAPI policy.
     *
     * @param context The application context used for fetching policies.
     * @param manager The policy manager delegate that handles policy-related operations.
     *
     * @return [Result] containing [NUINexonOpenApiEnable] representing the policy's enabled state,
     * or an error if the operation fails.
     *
     * Possible failure scenarios:
     * - If the user is not logged in
     * - If no Nexon OpenAPI policies are found
     * - If a network failure occurs
     */
    suspend fun getPolicy(context: Context, manager: PolicyManagerDelegate): Result<NUINexonOpenApiEnable> {
        // Checks run in order and stop at the first failure, so a logged-out user never triggers a
        // policy fetch.
        return runCatching {
            checkLogin().getOrThrow()

            val policies = findPolicies(context, manager).getOrThrow()
            if (policies.isEmpty()) {
                // An empty list means no type 6 policy applies to this user, which is reported as
                // not eligible rather than as a fetch error.
                throw notEligibleForFeatureError(context)
            }

            // Eligibility comes only from the policy list; the stored on/off state is read in a
            // separate repository call.
            checkEnableState(context).getOrThrow()
        }
    }

    /**
     * Enables the Nexon OpenAPI policy.
     *
     * This function checks that the user is logged in, verifies policy eligibility,
     * and enables the policy if conditions are met.
     *
     * If the user still has to agree to terms of the policy, the terms agreement is shown first.
     *
     * @param activity The current activity where the dialog or operations may appear.
     * @param manager The policy manager delegate that handles policy-related operations.
     *
     * @return [Result] containing [NUINexonOpenApiEnable] representing the enabled state,
     * or an error if the operation fails.
     *
     * Possible failure scenarios:
     * - If the user is not logged in
     * - If no Nexon OpenAPI policies are found or the user is not eligible
     * - If the terms agreement fails
     * - If a network failure occurs
     * - If the operation fails due to an unknown error
     */
    suspend fun enablePolicy(activity: Activity, manager: PolicyManagerDelegate): Result<NUINexonOpenApiEnable> {
        // Any failure thrown inside, including those from the terms flow, comes back as a failed
        // Result rather than propagating.
        return try {
            checkLogin().getOrThrow()

            val policies = findPolicies(activity, manager).getOrThrow()
            if (policies.isEmpty()) {
                throw notEligibleForFeatureError(activity)
            }

            // Only the first matching policy decides the status, even when several are returned.
            val policy = policies.first()

            // The full login terms list from the current session is used both to work out the
            // status and to pick the terms to show.
            val allTermsList = NXToySessionManager.getInstance().session.loginTermsList
            val policyStatus = manager.getPolicyStatus(allTermsList, policy)

            // Status 0: the feature is not available for this user
            if (policyStatus == 0) {
                throw notEligibleForFeatureError(activity)
            }

            // Any status other than 0 or 2 enables the policy without showing terms.
            val enabled = if (policyStatus == 2) {
                // Status 2: terms not yet agreed to must be accepted before enabling
                val list = policies.flatMap { policy ->
                    manager.getPolicyTermsListFromLoginTermsList(allTermsList, policy)
                }.filterNot { it.isAgree == 1 }

                // Any failure from the terms agreement or the following setPolicy is replaced by
                // the operation-failed error, so the original code and message are lost.
                acceptTerms(activity, list, allTermsList)
                    .mapCatching { setPolicy(NUINexonOpenApiEnable(true), activity).getOrThrow() }
                    .recoverCatching { throw operationFailedError(activity) }
                    .getOrThrow()
            } else {
                setPolicy(NUINexonOpenApiEnable(true), activity).getOrThrow()
            }

            Result.success(enabled)
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Disables the Nexon OpenAPI policy.
     *
     * This function checks that the user is logged in, verifies policy eligibility,
     * and disables the policy.
     *
     * @param context The application context used for fetching policies.
     * @param manager The policy manager delegate that handles policy-related operations.
     *
     * @return [Result] containing [NUINexonOpenApiEnable] representing the disabled state,
     * or an error if the operation fails.
     *
     * Possible failure scenarios:
     * - If the user is not logged in
     * - If no Nexon OpenAPI policies are found or the user is not eligible
     * - If a network failure occurs
     * - If the operation fails due to an unknown error
     */
    suspend fun disablePolicy(context: Context, manager: PolicyManagerDelegate): Result<NUINexonOpenApiEnable> {
        return runCatching {
            checkLogin().getOrThrow()

            val policies = findPolicies(context, manager).getOrThrow()
            if (policies.isEmpty()) {
                throw notEligibleForFeatureError(context)
            }

            val policy = policies.first()
            val allTermsList = NXToySessionManager.getInstance().session.loginTermsList
            val policyStatus = manager.getPolicyStatus(allTermsList, policy)
            // Status 0: the feature is not available for this user
            if (policyStatus == 0) {
                throw notEligibleForFeatureError(context)
            }

            setPolicy(NUINexonOpenApiEnable(false), context).getOrThrow()
        }
    }

    private fun <T> Result<T>.rethrowError(context: Context): Result<T> {
        // A success passes through as the same instance; only failures are remapped.
        val error = this.exceptionOrNull() ?: return this

        // Every failure leaves here as an NUIError. Unrecognised exception types become the
        // generic operation-failed error.
        val mappedError = when(error) {
            is NXPNexonOpenApiPolicy.InvalidNetworkException ->
                invalidNetworkError(context)
            is NXPNexonOpenApiPolicy.OperationFailedException -> operationFailedError(context)
            is NXPError -> NUIError(error.errorCode, error.errorText ?: "", error.errorDetail ?: "", error.cause)
            is NUIError -> error
            else -> operationFailedError(context)
        }

        return Result.failure(mappedError)
    }

    /**
     * Skips the login, eligibility and terms checks and writes the state directly.
     */
    suspend fun enablePolicyDirectly(context: Context): Result<NUINexonOpenApiEnable> {
        return setPolicy(NUINexonOpenApiEnable(true), context)
    }

    /**
     * Like enablePolicyDirectly, this skips the login and eligibility checks.
     */
    suspend fun disablePolicyDirectly(context: Context): Result<NUINexonOpenApiEnable> {
        return setPolicy(NUINexonOpenApiEnable(false), context)
    }

    /**
     * Shows the Nexon OpenAPI policy dialog.
     *
     * This function displays a dialog with the specified [title] and [label],
     * using the provided [activity] context and [manager] policy manager delegate.
     * It internally sets up an [NUINexonOpenApiPolicyDialog] and shows it.
     *
     * @param activity The current activity where the dialog will be displayed.
     * @param title The title text to display in the dialog.
     * @param label The label or description text for the policy.
     * @param manager The policy manager delegate used to handle policy actions and callbacks.
     */
    fun showPolicyDialog(activity: Activity, title: String, label: String, manager: PolicyManagerDelegate) {
        val dialog = NUINexonOpenApiPolicyDialog.newInstance(
            activity,
            title,
            label,
            NXPService.getAuthenticationEnvironment()
        ).apply {
            // The delegate is set before showDialog, so it is already in place when the dialog is
            // shown.
            this.policyManagerDelegate = manager
        }
        dialog.showDialog(activity, "NUINexonOpenApiPolicyDialog")
    }

}
