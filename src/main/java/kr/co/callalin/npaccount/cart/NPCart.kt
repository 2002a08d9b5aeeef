/*
 * Exposes the platform cart client through callback-based calls. Each method launches a coroutine
 * on the main dispatcher, creates a new NUICart and calls its matching method. It then turns the
 * returned Result into this package's result type. On failure, the code, message and detail of the
 * NUIError are copied into that result; on success, the payload fills the result's value field. No
 * state is kept between calls, so the cart id returned by initCart must be passed to the other
 * methods.
 */
package kr.co.callalin.npaccount.cart

import android.app.Activity
import android.content.Context

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.cart.NUICart
import com.callalin.platform.ui.cart.NUICartItem
import com.callalin.platform.ui.model.NUIError

import kr.co.callalin.npaccount.auth.result.NPGetCartProductCountResult
import kr.co.callalin.npaccount.auth.result.NPInitCartResult
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.listener.NPCloseListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.max

@ExcludeFromDocs
class NPCart {

    /**
     * When the caller gives no shop id, shop "1" is used; on success the returned value becomes
     * the result's cartId.
     */
    fun initCart(
        context: Context,
        shopId: String = "1",
        callback: (NPInitCartResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            NUICart().initCart(context, shopId)
                .onFailure {
                    // The cast expects every failure to be an NUIError; any other Throwable raises
                    // ClassCastException in the coroutine, and the callback is not called.
                    it as NUIError
                    callback(NPInitCartResult(error = it.code, message = it.message, detail = it.detail))
                }.onSuccess {
                    callback(NPInitCartResult(cartId = it))
                }
        }
    }

    fun addCartItem(
        context: Context,
        cartId: String,
        items: List<NPCartItem>,
        callback: (NXToyResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Quantities below 1 are sent as 1; a missing meta is sent as an empty string
            NUICart().addCartItem(
                context,
                cartId,
                items.map { NUICartItem(it.productId, max(it.quantity, 1), meta = it.meta ?: "") }
            ).onFailure {
                it as NUIError
                callback(NXToyResult(it.code, it.message, it.detail))
            }.onSuccess {
                // Success uses NXToyResult's default arguments, so it carries no error fields.
                callback(NXToyResult())
            }
        }
    }

    fun getCartProductCount(
        context: Context,
        cartId: String,
        callback: (NPGetCartProductCountResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            NUICart().getCartProductCount(context, cartId)
                .onFailure {
                    it as NUIError
                    callback(NPGetCartProductCountResult(error = it.code, message = it.message, detail = it.detail))
                }.onSuccess {
                    // The count from NUICart goes straight into the result.
                    callback(NPGetCartProductCountResult(count = it))
                }
        }
    }

    /**
     * Both outcomes reach closeListener tagged with screenName "ShowCart"; when the listener is
     * null, the outcome is dropped.
     */
    fun showCart(
        activity: Activity,
        cartId: String,
        closeListener: NPCloseListener?
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            NUICart().showCart(activity, NPStoreDelegateImpl(cartId))
                .onFailure {
                    it as NUIError
                    closeListener?.onClose(NXToyCloseResult(it.code, it.message, it.detail).apply {
                        screenName = "ShowCart"
                    })
                }.onSuccess {
                    closeListener?.onClose(NXToyCloseResult().apply {
                        screenName = "ShowCart"
                    })
                }
        }
    }
}
