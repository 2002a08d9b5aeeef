/*
 * Pairs a store item code with a purchasable flag that defaults to false.
 */
package com.callalin.platform.ui.store.model

data class NUIStoreItem(
    val itemCode: String,
    val isPurchasable: Boolean = false,
)
