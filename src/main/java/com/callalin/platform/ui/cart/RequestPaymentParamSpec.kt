/*
 * Wraps paymentInfo as the params object of a payment request.
 */
package com.callalin.platform.ui.cart

internal data class RequestPaymentParamSpec(
    val paymentInfo: PaymentInfoSpec
)
