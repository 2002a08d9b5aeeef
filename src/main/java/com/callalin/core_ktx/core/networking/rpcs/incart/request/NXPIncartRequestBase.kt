/*
 * Shared base for cart service requests, supplying the base URL and default headers that every
 * subclass inherits.
 */
package com.callalin.core_ktx.core.networking.rpcs.incart.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.cart.NXPCart
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

abstract class NXPIncartRequestBase : NXPRequest
{
    // Values are read once, when a request object is constructed, so a later session or locale
    // change affects only requests created afterwards. With no valid session the token header is
    // an empty string.
    override val headers: MutableMap<String, Any> = mutableMapOf(
        "x-inface-api-key" to NXPCart.incartApiKey,
        "locale" to NXToyCommonPreferenceController.getInstance().locale,
        "token" to (NXToySessionManager.getInstance().validSession?.nptoken ?: ""),
        "token_type" to "IAS_GAME_TOKEN"
    )

    override val baseUrl: String = NXPApplicationConfigManager.getInstance().getServerURL(
        NXPApplicationConfigInterface.ServerType.Incart)
}
