/*
 * Wraps the cart operations used in game: each suspend method first rejects the call when there is
 * no valid session or a required id or list is empty, and reports every outcome as a Kotlin Result
 * instead of throwing. showCart opens the commerce cart page in a web dialog and suspends until
 * that dialog closes. The other three methods call NXPCart and turn any NXPError failure into an
 * NUIError, with a null text or detail becoming "". initCart returns the cart id that the other
 * methods take. It is also the only method here that fetches the incart key and passes it to
 * NXPCart.setIncartApiKey.
 */
package com.callalin.platform.ui.cart

import android.app.Activity
import android.content.Context

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.cart.NXPCart
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.games.Games
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.security.NUISecurity
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebInfo

import kotlinx.coroutines.suspendCancellableCoroutine

class NUICart {

    /**
     * Checks, in order, the session, the delegate's cart id and the three game ids. It then
     * suspends until the web dialog's close listener fires.
     */
    suspend fun showCart(activity: Activity, storeDelegate: NUIStoreDelegate): Result<Unit> {
        if (NXToySessionManager.getInstance().validSession == null) {
            return Result.failure(
                NUIError(
                    AuthErrorCode.InvalidAuth.value,
                    NUILocaleManager.localizedContext(activity.applicationContext)
                        .getString(R.string.npres_common_need_to_login),
                    "not logged in user."
                )
            )
        }

        // Uses isBlank, so a whitespace-only id such as "  " fails here, while the other methods
        // reject only the empty string.
        if(storeDelegate.cartId.isBlank()) {
            return Result.failure(
                NUIError(
                    NUICartErrorCode.InvalidParameter.rawValue,
                    NUILocaleManager.localizedContext(activity.applicationContext)
                        .getString(R.string.npres_common_invalid_parameter),
                    "invalid cart id."
                )
            )
        }

        val serviceId = NXPApplicationConfigManager.getInstance().serviceId

        // gsid, gcid and worldId must all be non-null on Games. The first null one ends the call
        // with InvalidParameter, and its detail text names that id.
        val gsid = Games.getInstance().nxcmdServerID ?: return Result.failure(
            NUIError(
                NUICartErrorCode.InvalidParameter.rawValue,
                NUILocaleManager.localizedContext(activity.applicationContext)
                    .getString(R.string.npres_common_invalid_parameter),
                "invalid gsid."
            )
        )

        val gcid = Games.getInstance().characterID ?: return Result.failure(
            NUIError(
                NUICartErrorCode.InvalidParameter.rawValue,
                NUILocaleManager.localizedContext(activity.applicationContext)
                    .getString(R.string.npres_common_invalid_parameter),
                "invalid gcid."
            )
        )

        val worldId = Games.getInstance().worldID ?: return Result.failure(
            NUIError(
                NUICartErrorCode.InvalidParameter.rawValue,
                NUILocaleManager.localizedContext(activity.applicationContext)
                    .getString(R.string.npres_common_invalid_parameter),
                "invalid world id."
            )
        )

        // Nothing in this block resumes the coroutine directly. The caller stays suspended until
        // the close listener below runs.
        return suspendCancellableCoroutine { cont ->
            val path =
                "/cart?cartId=${storeDelegate.cartId}&gid=$serviceId&gsid=$gsid&gcid=$gcid&worldId=$worldId&clientType=ingame-mobile"

            // The query values are inserted into the path as given. For example, cartId "c1"
            // produces "<commerce base>/cart?cartId=c1&gid=...&clientType=ingame-mobile".
            val url =
                NXPApplicationConfigManager.getInstance()
                    .getServerURL(NXPApplicationConfigInterface.ServerType.Commerce) + path

            ToyLog.dd("showCart url: $url")

            val info = NUIWebInfo(url).apply {
                hasTitleBar = false
                inSignSSO = true
            }

            val dialog = NUIWebDialog.newInstance(activity, info, false)

            // The bridge gets the same activity, dialog and delegate that this call uses. It is
            // registered on the dialog before the dialog is shown.
            val cartWebInterface = NUICartWebInterface(
                activity,
                dialog,
                storeDelegate
            )

            // Both close arguments are ignored, so any close, whatever its reason or code, resumes
            // the caller with success.
            val closeListener: (String, Int) -> Unit =
                { _, _ ->
                    cont.safeResume(Result.success(Unit))
                }

            // The listener and the bridge are attached before showDialog is called.
            dialog.apply {
                setCloseListener(closeListener)
                addJavascriptInterface(cartWebInterface)
                showDialog(activity, "ShowCart")
            }
        }

    }

    /**
     * Creates a cart for shopId and returns the cartId from the response. The incart key has to be
     * fetched and set first.
     */
    suspend fun initCart(context: Context, shopId: String): Result<String> {
        if (NXToySessionManager.getInstance().validSession == null) {
            return Result.failure(
                NUIError(
                    AuthErrorCode.InvalidAuth.value,
                    NUILocaleManager.localizedContext(context)
                        .getString(R.string.npres_common_need_to_login),
                    "not logged in user."
                )
            )
        }

        if (shopId.isEmpty()) {
            return Result.failure(
                NUIError(
                    NUICartErrorCode.InvalidParameter.rawValue,
                    NUILocaleManager.localizedContext(context)
                        .getString(R.string.npres_common_invalid_parameter),
                    "invalid shop id."
                )
            )
        }

        // On success, the fetched key is set on NXPCart. On failure, the method returns early and
        // makes no cart call.
        val sdkKeyResult = NUISecurity.getSdkKey(context, "incart")
        sdkKeyResult.onSuccess {
            NXPCart.setIncartApiKey(it)
        }.onFailure {
            // onFailure takes an inline lambda, so this return exits initCart itself rather than
            // just the lambda.
            val err = it as NXPError
            return Result.failure(
                NUIError(err.errorCode, err.errorText ?: "", err.errorDetail ?: "")
            )
        }

        // A new NXPCart is built on every call, and NUICart keeps no state between calls.
        val cart = NXPCart()

        val result = cart.initCart(shopId)

        // getOrThrow is reached only when isSuccess is true, so it cannot throw here.
        return if (result.isSuccess) {
            val rpcResponse = result.getOrThrow()
            Result.success(rpcResponse.cartId)
        } else {
            val err = result.exceptionOrNull() as NXPError
            Result.failure(
                NUIError(err.errorCode, err.errorText ?: "", err.errorDetail ?: "")
            )
        }
    }

    /**
     * Sends every item to the given cart after converting each one with toMap. An empty list is
     * rejected before any request is made.
     */
    suspend fun addCartItem(
        context: Context,
        cartId: String,
        items: List<NUICartItem>
    ): Result<Unit> {
        if (NXToySessionManager.getInstance().validSession == null) {
            return Result.failure(
                NUIError(
                    AuthErrorCode.InvalidAuth.value,
                    NUILocaleManager.localizedContext(context)
                        .getString(R.string.npres_common_need_to_login),
                    "not logged in user."
                )
            )
        }

        if (cartId.isEmpty()) {
            return Result.failure(
                NUIError(
                    NUICartErrorCode.InvalidParameter.rawValue,
                    NUILocaleManager.localizedContext(context)
                        .getString(R.string.npres_common_invalid_parameter),
                    "invalid cart id."
                )
            )
        }

        // Rejects an empty list, so an NXPCart call always carries at least one item.
        if (items.isEmpty()) {
            return Result.failure(
                NUIError(
                    NUICartErrorCode.InvalidParameter.rawValue,
                    NUILocaleManager.localizedContext(context)
                        .getString(R.string.npres_common_invalid_parameter),
                    "invalid items."
                )
            )
        }


        val cart = NXPCart()

        // Items keep their list order when they are mapped.
        val result = cart.addCartItem(cartId, items.map { it.toMap() })

        // The response value is discarded, and only success or failure is passed on to the caller.
        return if (result.isSuccess) {
            Result.success(Unit)
        } else {
            val err = result.exceptionOrNull() as NXPError
            Result.failure(
                NUIError(err.errorCode, err.errorText ?: "", err.errorDetail ?: "")
            )
        }
    }

    /**
     * Returns the count field of the NXPCart response for cartId. Error handling is the same as in
     * addCartItem.
     */
    suspend fun getCartProductCount(context: Context, cartId: String): Result<Int> {
        if (NXToySessionManager.getInstance().validSession == null) {
            return Result.failure(
                NUIError(
                    AuthErrorCode.InvalidAuth.value,
                    NUILocaleManager.localizedContext(context)
                        .getString(R.string.npres_common_need_to_login),
                    "not logged in user."
                )
            )
        }

        if (cartId.isEmpty()) {
            return Result.failure(
                NUIError(
                    NUICartErrorCode.InvalidParameter.rawValue,
                    NUILocaleManager.localizedContext(context)
                        .getString(R.string.npres_common_invalid_parameter),
                    "invalid cart id."
                )
            )
        }

        val cart = NXPCart()

        val result = cart.getCartProductCount(cartId)

        return if (result.isSuccess) {
            // Only the count is kept from the response.
            Result.success(result.getOrThrow().count)
        } else {
            val err = result.exceptionOrNull() as NXPError
            Result.failure(
                NUIError(err.errorCode, err.errorText ?: "", err.errorDetail ?: "")
            )
        }
    }

}
