/*
 * Connects the store UI's delegate calls to NPStore. Product lookups and payments are forwarded to
 * a new NPStore instance, and each result is reduced to the error code, text and detail the
 * callback takes. For a purchase, the incoming string maps become payment products and JSON
 * objects. These are joined with the session's user id, the cart id fixed at construction and a
 * system type chosen from the authentication environment.
 */
package kr.co.callalin.npaccount.cart

import android.app.Activity
import android.content.Context

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.cart.NUIStoreDelegate
import com.callalin.platform.ui.store.model.NUIPaymentParams
import com.callalin.platform.ui.store.model.NUIPaymentProduct
import com.callalin.platform.ui.store.model.NUIStoreSystemType

import kr.co.callalin.npaccount.store.NPStore

import org.json.JSONObject

@ExcludeFromDocs
class NPStoreDelegateImpl(
    override val cartId: String = ""
) : NUIStoreDelegate {

    /**
     * Only the GAMANIA environment selects the Gamania system type; every other environment value
     * maps to Universal.
     */
    private fun getSystemType(): NUIStoreSystemType {
        return when (NXPService.getAuthenticationEnvironment()) {
            NXPAuthenticationEnvironment.GAMANIA -> NUIStoreSystemType.Gamania
            else -> NUIStoreSystemType.Universal
        }
    }

    override fun getProducts(
        context: Context,
        productIds: List<String>,
        callback: (
            errorCode: Int,
            errorText: String,
            errorDetails: String,
            products: List<Any>?
        ) -> Unit
    ) {
        NPStore().requestProduct(context, productIds) {
            callback(it.errorCode, it.errorText, it.errorDetail, it.result.products)
        }
    }

    override fun purchase(
        activity: Activity,
        products: List<Map<String, String>>,
        meta: Map<String, String>,
        servicePayload: Map<String, String>,
        callback: (errorCode: Int, errorText: String, errorDetails: String) -> Unit
    ) {
        val paymentProducts = products.map { productMap ->
            NUIPaymentProduct().apply {
                // A missing productId or meta key becomes an empty string.
                productId = productMap["productId"] ?: ""
                // A missing quantity becomes 0, while a non-integer value throws
                // NumberFormatException. For example, "2" yields 2, but "two" stops the purchase
                // before any payment request.
                quantity = productMap["quantity"]?.toInt() ?: 0
                this.meta = productMap["meta"] ?: ""
            }
        }
        val metaJSONObject = JSONObject(meta)
        val servicePayloadJSONObject = JSONObject(servicePayload)
        // The user id is read when purchase runs, so the payment goes to whichever session is
        // current at that moment.
        val nxToySession = NXToySessionManager.getInstance().session
        val userId = nxToySession.userId

        val paymentParams = NUIPaymentParams.Builder(
            userId,
            paymentProducts,
            getSystemType(),
            cartId = cartId,
            meta = metaJSONObject,
            servicePayload = servicePayloadJSONObject,
        ).build()

        NPStore().requestPayment(activity, paymentParams) {
            callback(it.errorCode, it.errorText, it.errorDetail)
        }
    }
}
