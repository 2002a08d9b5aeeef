/*
 * Flags which of three analytics vendors are turned on, together with an Adjust token and an
 * NXPAppSecretInfo.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model

data class NXPMarketingToolInfo(
    val useFA: Boolean,
    val useNxLog: Boolean,
    val useAdjust: Boolean,
    val adjustAppToken: String,
    val appSecret: NXPAppSecretInfo
)
