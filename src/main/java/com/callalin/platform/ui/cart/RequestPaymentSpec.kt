/*
 * Top-level payment request: params plus the JavaScript callback name for the reply.
 */
package com.callalin.platform.ui.cart

internal data class RequestPaymentSpec(
    val params: RequestPaymentParamSpec,
    val callback: String
)
