/*
 * Drives a policy toggle screen: each public call sets uiState to Loading, runs one use-case
 * request on its own scope, stores a successful result in agreement, then maps that result to one
 * new state. The result of the initial check becomes Initial, while enable and disable results
 * become Update or one of two error states carrying the last stored agreement.
 */
package com.callalin.platform.ui.policy.nexonopenapi.view

import android.app.Activity
import android.content.Context

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.policy.nexonopenapi.NUINexonOpenApiPolicy
import com.callalin.platform.ui.policy.nexonopenapi.model.NUINexonOpenApiEnable
import com.callalin.platform.ui.push.PolicyManagerDelegate
import com.callalin.platform.ui.util.NUILocaleManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class NUINexonOpenApiPolicyViewModel {
    /**
     * Main.immediate runs a launched block at once when already on the main thread, and
     * SupervisorJob keeps one failed request from cancelling the others; clear() cancels this
     * scope, so requests launched afterwards do not run.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private val useCase = NUINexonOpenApiPolicy()
    /**
     * Last agreement a request returned successfully; it starts as disabled and is what the error
     * states report as origin.
     */
    private var agreement: NUINexonOpenApiEnable = NUINexonOpenApiEnable(state = false)

    val uiState = MutableStateFlow<NUINexonOpenApiUiState>(value = NUINexonOpenApiUiState.Loading)

    /**
     * Stores a success before the result is mapped and returns the same Result, so a failure
     * leaves the previous agreement in place.
     */
    private fun save(result: Result<NUINexonOpenApiEnable>) = result.onSuccess { agreement = it }

    private fun toInitialUiState(
        result: Result<NUINexonOpenApiEnable>,
        context: Context
    ): NUINexonOpenApiUiState {
        val exception = result.exceptionOrNull()
        // A failed check still yields Initial, shown as disabled, so the init path never produces
        // an error state.
        val initial = if (exception == null) {
            NUINexonOpenApiUiState.Initial(agreement = result.getOrThrow())
        } else {
            NUINexonOpenApiUiState.Initial(agreement = NUINexonOpenApiEnable(state = false))
        }
        return initial
    }

    private fun toUpdateOrErrorUiState(
        result: Result<NUINexonOpenApiEnable>,
        context: Context
    ): NUINexonOpenApiUiState {
        val exception = result.exceptionOrNull()
        val update = if (exception == null) {
            NUINexonOpenApiUiState.Update(agreement = result.getOrThrow())
        } else {
            // Only an NUIError with the not-eligible code becomes a toast; for example, a failed
            // enable with that code while agreement is still the default gives ToastError with
            // origin state false.
            if (exception is NUIError && exception.code == NXToyErrorCode.CODE_POLICY_SETTING_NOT_ELIGIBLE_FOR_FEATURE.code) {
                NUINexonOpenApiUiState.ToastError(
                    origin = agreement,
                    message = exception.message
                )
            } else {
                // Every other failure becomes a dialog, falling back to a localized string when
                // the exception has no message.
                NUINexonOpenApiUiState.AlertDialogError(
                    origin = agreement,
                    message = exception.message
                        ?: NUILocaleManager.localizedContext(context)
                            .getString(R.string.npres_policy_terms_not_using_msg)
                )
            }
        }
        return update
    }

    fun clear() = scope.coroutineContext.cancel()

    fun disablePolicy(activity: Activity, manager: PolicyManagerDelegate) {
        // Loading is set synchronously before the request starts; overlapping calls each publish
        // their result in the order they finish.
        uiState.value = NUINexonOpenApiUiState.Loading
        scope.launch {
            val result = useCase.disablePolicy(context = activity, manager = manager)
            uiState.value = toUpdateOrErrorUiState(result = save(result = result), context = activity)
        }
    }

    fun enablePolicy(activity: Activity, manager: PolicyManagerDelegate) {
        uiState.value = NUINexonOpenApiUiState.Loading
        scope.launch {
            val result = useCase.enablePolicy(activity = activity, manager = manager)
            uiState.value = toUpdateOrErrorUiState(result = save(result = result), context = activity)
        }
    }

    fun initPolicyState(context: Context) {
        uiState.value = NUINexonOpenApiUiState.Loading
        scope.launch {
            val result = useCase.checkEnableState(context = context)
            uiState.value = toInitialUiState(result = save(result = result), context = context)
        }
    }
}
