/*
 * Top-level product request: params plus the JavaScript callback name for the reply.
 */
package com.callalin.platform.ui.cart

internal data class RequestProductsSpec(
    val params: RequestProductsParamSpec,
    val callback: String
)
