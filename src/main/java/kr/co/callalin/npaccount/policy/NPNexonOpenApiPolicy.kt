package kr.co.callalin.npaccount.policy

import android.app.Activity
import android.content.Context

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Policy
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.policy.nexonopenapi.NUINexonOpenApiPolicy
import com.callalin.platform.ui.policy.nexonopenapi.model.NUINexonOpenApiEnable
import com.callalin.platform.ui.util.NUILocaleManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kr.co.callalin.npaccount.listener.NPGetNexonOpenApiPolicyListener
import kr.co.callalin.npaccount.policy.result.NPNexonOpenApiPolicyResult
import kr.co.callalin.toy.listener.NPListener

/**
 * Checks and updates agreement with the Nexon OpenAPI data-sharing terms.
 *
 * Every call runs on the main dispatcher and always reports back to its listener, on success
 * and on failure. An [NUIError] is passed on with its code, message and detail; any other
 * error is logged and reported as
 * `NXToyErrorCode.CODE_POLICY_SETTING_NOT_ELIGIBLE_FOR_FEATURE` with a localized message.
 */
@ExcludeFromDocs
class NPNexonOpenApiPolicy {

    private val useCase = NUINexonOpenApiPolicy()

    private fun Result<NUINexonOpenApiEnable>.toNPNexonOpenApiPolicyResult(context: Context): NPNexonOpenApiPolicyResult {
        // A null exception means the Result succeeded, so getOrThrow below never throws; every
        // failure is mapped in this branch instead.
        return this.exceptionOrNull()?.let {
            when (it) {
                is NUIError -> {
                    NPNexonOpenApiPolicyResult(it.code, it.message, it.detail)
                }

                else -> {
                    // Only this log keeps the original exception; the listener gets a fixed code
                    // and localized message in its place.
                    ToyLog.e(Policy.OPEN_API, "Unknown Error $it")
                    // The detail is an empty string because a non-NUIError has no detail to pass
                    // on.
                    NPNexonOpenApiPolicyResult(
                        NXToyErrorCode.CODE_POLICY_SETTING_NOT_ELIGIBLE_FOR_FEATURE.code,
                        NUILocaleManager.localizedContext(context).getString(R.string.npres_policy_terms_not_using_msg),
                        ""
                    )
                }
            }
        } ?: this.getOrThrow().let { policyResult ->
            NPNexonOpenApiPolicyResult(
                0, "", ""
            ).apply {
                // Only success sets the ResultSet, so failure results carry code, message and
                // detail but no agreement state.
                result = NPNexonOpenApiPolicyResult.ResultSet(policyResult.state)
            }
        }
    }

    /**
     * The enabled state is dropped here: success is reported only as code 0 with empty message and
     * detail.
     */
    private fun Result<NUINexonOpenApiEnable>.toNXToyResult(context: Context): NXToyResult {
        return this.exceptionOrNull()?.let {
            when (it) {
                is NUIError -> {
                    NXToyResult(it.code, it.message, it.detail)
                }

                else -> {
                    ToyLog.e(Policy.OPEN_API, "Unknown Error $it")
                    NXToyResult(
                        NXToyErrorCode.CODE_POLICY_SETTING_NOT_ELIGIBLE_FOR_FEATURE.code,
                        NUILocaleManager.localizedContext(context).getString(R.string.npres_policy_terms_not_using_msg)
                    )
                }
            }
        } ?: this.getOrThrow().let { policyResult ->
            NXToyResult(
                0, "", ""
            )
        }
    }

    /**
     * Returns the current agreement state for the Nexon OpenAPI data-sharing terms.
     *
     * @param context Context passed to the policy lookup and used for resource localization.
     * @param listener Callback that receives an [NPNexonOpenApiPolicyResult] on every call, success
     *                 or failure. The agreement state is only set on success.
     */
    fun getPolicy(context: Context, listener: NPGetNexonOpenApiPolicyListener) {
        // Each call builds its own scope on the main dispatcher, so the listener is always invoked
        // on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            useCase.getPolicy(context, NXPPolicyManager.getInstance()).run {
                listener.onResult(this.toNPNexonOpenApiPolicyResult(context))
            }
        }
    }

    /**
     * Sets the agreement state for the Nexon OpenAPI data-sharing terms.
     *
     * @param activity Activity passed to the enable or disable call.
     * @param enable Whether the user consents to sharing data.
     * @param listener Callback that receives an [NXToyResult] on every call, success or failure.
     */
    fun setPolicy(activity: Activity, enable: Boolean, listener: NPListener) {
        CoroutineScope(Dispatchers.Main).launch {
            // The if/else is an expression, so run below maps whichever of the enable or disable
            // results was returned.
            if (enable) {
                useCase.enablePolicy(activity, NXPPolicyManager.getInstance())
            } else {
                useCase.disablePolicy(activity, NXPPolicyManager.getInstance())
            }.run {
                listener.onResult(this.toNXToyResult(activity))
            }
        }
    }

    /**
     * Sets the agreement state for the Nexon OpenAPI data-sharing terms through the direct
     * enable or disable calls, without the policy manager.
     *
     * @param context Context passed to the enable or disable call.
     * @param enable Whether the user consents to sharing data.
     * @param listener Callback that receives an [NXToyResult] on every call, success or failure.
     */
    fun setPolicyDirectly(context: Context, enable: Boolean, listener: NPListener) {
        CoroutineScope(Dispatchers.Main).launch {
            // Unlike setPolicy, neither branch receives the policy manager instance.
            if (enable) {
                useCase.enablePolicyDirectly(context)
            } else {
                useCase.disablePolicyDirectly(context)
            }.run {
                listener.onResult(this.toNXToyResult(context))
            }
        }
    }
}
