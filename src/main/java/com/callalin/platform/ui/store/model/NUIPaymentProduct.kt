/*
 * Holds one store product's identity, price text, type and purchase limits as mutable properties,
 * and prints it as a name=value list. In that list, a non-null meta shows only as hidden.
 */
package com.callalin.platform.ui.store.model

/**
 * With no arguments, productId is empty, quantity is 1 and the type is Unknown.
 */
public data class NUIPaymentProduct(
    public var productId: String = "",
    public var quantity: Int = 1,
    public var name: String? = null,
    public var price: String? = null,
    public var discountFlag: String? = null,
    public var meta: String? = null,
    public var productType: NUIProductType = NUIProductType.Unknown,
    internal var availableQuantity: Int = 0,
    internal var multiQuantityEnabled: Boolean = false,
    internal var restricted: Boolean = false
) {
    override fun toString(): String {
        // Pairs follow the declaration order, so the output matches the field order; a null meta
        // prints as null.
        return listOf(
            "productId" to productId,
            "quantity" to quantity,
            "name" to name,
            "price" to price,
            "discountFlag" to discountFlag,
            // meta is masked in the string form
            "meta" to if (meta != null) "hidden" else null,
            "productType" to productType,
            "availableQuantity" to availableQuantity,
            "multiQuantityEnabled" to multiQuantityEnabled,
            "restricted" to restricted
        ).joinToString(prefix  = "NUIPaymentProduct(", postfix = ")", separator = ", ")  {
            "${it.first}=${it.second}"
        }
    }
}
