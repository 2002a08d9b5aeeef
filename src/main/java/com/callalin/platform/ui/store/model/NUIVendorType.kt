/*
 * Enumerates five store vendor kinds, with UNKNOWN as the first constant.
 */
package com.callalin.platform.ui.store.model

enum class NUIVendorType {
    UNKNOWN,
    GOOGLE,
    ONE,
    SAMSUNG,
    AppStore
}
