/*
 * Checks the cart calls of NPAccount. A cart is created, two items are added, and the product
 * count sums their quantities, with a quantity below one counted as one. An empty cart id yields
 * the invalid-parameter cart error. The call helper turns each listener call into a returned
 * result, so the steps run in order.
 */
package kr.co.callalin.npaccount.cart

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.platform.ui.cart.NUICartErrorCode
import kr.co.callalin.npaccount.auth.result.NPGetCartProductCountResult
import kr.co.callalin.npaccount.auth.result.NPInitCartResult
import kr.co.callalin.npaccount.listener.NXPGetCartProductCountListener
import kr.co.callalin.npaccount.listener.NXPInitCartListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NPAccountCartTest : SdkServerTestBase() {

    /**
     * Hands the block a callback that stores the result, waits on awaitMain until it is set, then
     * returns it. The type parameter lets each call name its own result class.
     */
    private fun <T : NXToyResult> call(block: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        block { result = it }
        awaitMain { result != null }
        return result!!
    }

    @Test
    fun itemsAddedToTheCartAreCountedWithQuantitiesBelowOneAsOne() {
        val (account, activity) = startAccount()

        val cartId = call<NPInitCartResult> { l ->
            account.initCart(activity, "1", object : NXPInitCartListener { override fun onResult(result: NPInitCartResult) = l(result) })
        }.cartId!!
        val added = call<NXToyResult> { l ->
            account.addCartItem(activity, cartId, listOf(NPCartItem("gem", 2), NPCartItem("sword", 0))) { l(it) }
        }
        assertEquals(NXToyErrorCode.SUCCESS.code, added.errorCode)

        // Wraps a plain callback in the listener interface so that it can be passed through call.
        val countListener = { l: (NPGetCartProductCountResult) -> Unit ->
            object : NXPGetCartProductCountListener { override fun onResult(result: NPGetCartProductCountResult) = l(result) }
        }
        // gem counts 2 and sword, with quantity 0, counts 1, so the total is 2 + 1 = 3.
        assertEquals(3, call<NPGetCartProductCountResult> { l -> account.getCartProductCount(activity, cartId, countListener(l)) }.count)
        // The empty id fails with the raw value of the cart error code, not with a toy error code.
        assertEquals(NUICartErrorCode.InvalidParameter.rawValue,
            call<NPGetCartProductCountResult> { l -> account.getCartProductCount(activity, "", countListener(l)) }.errorCode)
    }
}
