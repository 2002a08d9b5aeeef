/*
 * Enumerates two store system kinds as plain constants without extra data.
 */
package com.callalin.platform.ui.store.model

enum class NUIStoreSystemType {
    Universal,
    Gamania
}
