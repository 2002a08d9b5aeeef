/*
 * Holds one language's consent popup texts: the title, the body contents and the single, confirm
 * and cancel button labels.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model

data class NXPConsentPopupContentsInfo(
    val language: String,
    val title: String,
    val contents: String,
    val single_button_name: String,
    val confirm_button_name: String,
    val cancel_button_name: String,
)
