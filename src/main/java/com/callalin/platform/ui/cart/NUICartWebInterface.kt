/*
 * Bridges a web page to the store delegate for product lookups and purchases. The page calls
 * requestPayment or requestProducts with a Base64-encoded JSON request that names a JavaScript
 * callback. Each method decodes and parses that request, then passes its fields to
 * NUIStoreDelegate. The delegate's callback result is turned into JSON, Base64-encoded again and
 * returned by evaluating a call to the named callback in webDialog.
 */
package com.callalin.platform.ui.cart

import android.app.Activity
import android.webkit.JavascriptInterface
import com.callalin.core_ktx.core.extensions.base64DecodeStr
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core.util.NXStringUtil
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.jsinterface.NUIWebJavascriptInterface

class NUICartWebInterface(
    private val activity: Activity,
    private val webDialog: NUIWebDialog,
    private val storeDelegate: NUIStoreDelegate
) : NUIWebJavascriptInterface {

    override val name: String get() = "Commerce"

    /**
     * Builds, for example, javascript:onPaid('eyJ...'); with the Base64 payload in single quotes,
     * which the Base64 alphabet never contains. A callback name that fails isJavaScriptName yields
     * an empty string instead.
     */
    private fun makeJavaScript(callback: String, data: String) =
        if (NXStringUtil.isJavaScriptName(callback)) "javascript:${callback}('${data}');" else ""

    @JavascriptInterface
    fun requestPayment(data: String) {
        ToyLog.dd("requestPayment received data: ${data.base64DecodeStr()}")
        // When parsing yields null, the purchase still runs with an empty product list and an
        // empty callback name.
        val obj = NXPJsonUtil.fromObject<RequestPaymentSpec>(data.base64DecodeStr())
            ?: RequestPaymentSpec(RequestPaymentParamSpec(PaymentInfoSpec(listOf(), null, null)), "")
        ToyLog.dd("requestPayment json parse result: $obj")
        val products = obj.params.paymentInfo.products
        val callback = obj.callback
        // Absent meta or servicePayload become empty maps because the delegate only accepts
        // non-null maps.
        val meta = obj.params.paymentInfo.meta ?: mapOf()
        val servicePayload = obj.params.paymentInfo.servicePayload ?: mapOf()

        // The reply's result is always an empty string, and errorCode is sent as text, so 0
        // becomes "0".
        storeDelegate.purchase(activity, products, meta, servicePayload) { errorCode, errorText, errorDetail ->
            mapOf("errorCode" to errorCode.toString(), "errorText" to errorText, "errorDetail" to errorDetail, "result" to "")
                .let { result ->
                    (NXPJsonUtil.toJsonString(result) ?: "{}").let { jsonParam ->
                        ToyLog.dd("requestPayment callback json string: $jsonParam")
                        makeJavaScript(callback, jsonParam.base64EncodeStr()).let { str ->
                            webDialog.evaluateJavascript(str)
                        }
                    }
                }
        }
    }

    @JavascriptInterface
    fun requestProducts(data: String) {
        ToyLog.dd("requestProducts received data: ${data.base64DecodeStr()}")
        val obj = NXPJsonUtil.fromObject<RequestProductsSpec>(data.base64DecodeStr())
            ?: RequestProductsSpec(RequestProductsParamSpec(listOf()), "")
        ToyLog.dd("requestProducts json parse result: $obj")
        val productIds = obj.params.productIds
        val callback = obj.callback

        storeDelegate.getProducts(activity, productIds) { errorCode, errorText, errorDetail, result ->
            mapOf("products" to result).let { products ->
                mutableMapOf<String, Any?>(
                    "errorCode" to errorCode.toString(),
                    "errorText" to errorText,
                    "errorDetail" to errorDetail,
                    "result" to products
                ).let { result ->
                    (NXPJsonUtil.toJsonString(result) ?: "{}")
                        .let { jsonParam ->
                            ToyLog.dd("requestProducts callback json string: $jsonParam")
                            makeJavaScript(callback, jsonParam.base64EncodeStr()).let { str ->
                                webDialog.evaluateJavascript(str)
                            }
                        }
                }
            }
        }
    }
}
