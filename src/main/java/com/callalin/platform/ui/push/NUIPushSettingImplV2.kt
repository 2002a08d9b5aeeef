/*
 * Reads and writes the push policy through NXPPushRequestManager, converting between the server's
 * two maps and NUIPushPolicies. getPolicy fills a new NUIPushPolicies from the response's push map
 * (ad and night keys) and its kind map (one entry per game key). setPolicy flattens the policies
 * back into those same two maps. Both report to an optional listener from inside the network
 * callback.
 */
package com.callalin.platform.ui.push

import android.content.Context
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.NXPEmptyResponse
import com.callalin.core_ktx.core.networking.rpcs.push.NXPPushRequestManager
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPGetPolicyRequest
import com.callalin.core_ktx.core.networking.rpcs.push.request.NXPPostPolicyRequest
import com.callalin.core_ktx.core.networking.rpcs.push.response.NXPGetPolicyResponse
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.push.interfaces.NUIPushSetting
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * Push policy of the signed-in user on the push server (/sdk/push/policy).
 */
class NUIPushSettingImplV2 : NUIPushSetting {

    override fun getPolicy(context: Context, listener: ((NUIError?, NUIPushPolicies?) -> Unit)?) {
        NXPPushRequestManager().enqueue(
            NXPGetPolicyRequest(NUILocaleManager.locale.localeCode),
            NXPGetPolicyResponse::class.java,
            object : NXPNetworkCallback<NXPGetPolicyResponse> {
                override fun onSuccess(response: NXPGetPolicyResponse) {
                    val policies = NUIPushPolicies()
                    // A null push map or a missing key skips the setter, so that policy keeps
                    // whatever NUIPushPolicies() starts with.
                    response.push?.get(NUIPushPolicies.AD_PUSH_KEY)?.let { policies.setEnableAdPolicy(it) }
                    response.push?.get(NUIPushPolicies.NIGHT_PUSH_KEY)?.let { policies.setEnableNightPolicy(it) }
                    response.kind?.forEach { (key, enable) -> policies.setGamePolicyEnable(key, enable) }
                    listener?.invoke(null, policies)
                }

                override fun onFailure(nxpError: NXPError) {
                    // On failure the policies argument is null and the error carries the network
                    // code, with empty text when errorText is null.
                    listener?.invoke(NUIError(nxpError.errorCode, nxpError.errorText ?: ""), null)
                }
            })
    }

    /**
     * The server identifies the device by udid and the user by npToken, so pushKey is not sent.
     */
    override fun setPolicy(context: Context, policies: NUIPushPolicies, pushKey: String, listener: ((NUIError?) -> Unit)?) {
        val push = buildMap<String, Any> {
            // Unset ad or night policies are left out of the request. With neither set, an empty
            // push map is sent.
            policies.adPolicy?.let { put(NUIPushPolicies.AD_PUSH_KEY, it.enable) }
            policies.nightPolicy?.let { put(NUIPushPolicies.NIGHT_PUSH_KEY, it.enable) }
        }
        // Each game policy is sent as its key mapped to its enable flag. The cast widens the
        // Boolean to Any to fit the request's map type.
        val kind = policies.gamePolicies.mapValues { it.value.enable as Any }
        NXPPushRequestManager().enqueue(
            NXPPostPolicyRequest(push, kind),
            NXPEmptyResponse::class.java,
            object : NXPNetworkCallback<NXPEmptyResponse> {
                override fun onSuccess(response: NXPEmptyResponse) {
                    // Success is reported as an NUIError with code 0 and empty text, not as null.
                    // Listeners tell success from failure by the code.
                    listener?.invoke(NUIError(0, ""))
                }

                override fun onFailure(nxpError: NXPError) {
                    listener?.invoke(NUIError(nxpError.errorCode, nxpError.errorText ?: ""))
                }
            })
    }
}
