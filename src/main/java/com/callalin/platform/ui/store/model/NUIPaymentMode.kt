package com.callalin.platform.ui.store.model

/**
 * This represents a payment mode.
 */
enum class NUIPaymentMode {
    /**
     * The trailing semicolon leaves room for members after the constants.
     */
    PayAsYouGo,
    PayUpFront,
    FreeTrial,
    ;
}
