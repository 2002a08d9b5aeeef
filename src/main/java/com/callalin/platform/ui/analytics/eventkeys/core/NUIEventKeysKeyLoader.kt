/*
 * Caches the event key list and marketing tool settings from a server response, so providers can
 * look up vendor-specific event keys, the Adjust app token and the app secret parts. setEventKeys
 * must run before any getter. Until then, or when the response has no result, lookups return null,
 * false or 0. The object is a shared singleton, and each setEventKeys call replaces both fields.
 */
package com.callalin.platform.ui.analytics.eventkeys.core

import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPAppSecretInfo
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPEventKeysInfo
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPMarketingToolInfo
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.response.NXPGetEventKeysResponse

internal object NUIEventKeysKeyLoader {
    private var eventKeys: List<NXPEventKeysInfo>? = null
    private var marketingTool: NXPMarketingToolInfo? = null

    fun setEventKeys(response: NXPGetEventKeysResponse) {
        // A null result or null list leaves eventKeys null, so getEventKey then returns null for
        // every title.
        eventKeys = response.result?.eventKeys?.toList()
        marketingTool = response.result?.marketingTool
    }

    fun getAdjustAppToken(): String? {
        return marketingTool?.adjustAppToken
    }

    /**
     * Returns the requested part only when isAppSecretAvailable holds, otherwise 0, so a partly
     * filled secret is never handed out.
     */
    fun getSecretInfo(secretInfo: NXPAppSecretInfo.AppSecretInfo): Long {
        return marketingTool?.takeIf { isAppSecretAvailable() }?.let {
            when (secretInfo) {
                NXPAppSecretInfo.AppSecretInfo.AppSecretInfoID -> it.appSecret.secretId
                NXPAppSecretInfo.AppSecretInfo.AppSecretInfo1 -> it.appSecret.info1
                NXPAppSecretInfo.AppSecretInfo.AppSecretInfo2 -> it.appSecret.info2
                NXPAppSecretInfo.AppSecretInfo.AppSecretInfo3 -> it.appSecret.info3
                NXPAppSecretInfo.AppSecretInfo.AppSecretInfo4 -> it.appSecret.info4
            }
        } ?: 0
    }

    /**
     * When titles repeat, the first matching entry wins. The vendor string then picks the key
     * inside that entry, for example "adjustKey" in the Adjust provider.
     */
    fun getEventKey(eventTitle: String, vendorType: String): String? {
        return eventKeys?.firstOrNull { it.title == eventTitle }
            ?.getEventKeyWithVendor(vendorType)
    }

    /**
     * All five parts must be greater than zero; one part at zero or below makes the whole secret
     * unavailable.
     */
    fun isAppSecretAvailable(): Boolean {
        val tool = marketingTool ?: return false
        return tool.appSecret.secretId > 0 &&
                tool.appSecret.info1 > 0 &&
                tool.appSecret.info2 > 0 &&
                tool.appSecret.info3 > 0 &&
                tool.appSecret.info4 > 0
    }
}
