/*
 * The store backend that the web bridge calls. Both methods report through a callback that
 * receives an error code, an error text and a detail.
 */
package com.callalin.platform.ui.cart

import android.app.Activity
import android.content.Context

interface NUIStoreDelegate {
    val cartId: String

    fun getProducts(context: Context, productIds: List<String>, callback: (Int, String, String, List<Any>?) -> Unit)

    fun purchase(
        activity: Activity,
        products: List<Map<String, String>>,
        meta: Map<String, String>,
        servicePayload: Map<String, String>,
        callback: (Int, String, String) -> Unit
    )
}
