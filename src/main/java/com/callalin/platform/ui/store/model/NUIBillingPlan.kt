package com.callalin.platform.ui.store.model

/**
 * This represents the billing plan type for a product.
 */
enum class NUIBillingPlan {
    /**
     * Constant names are what name and valueOf use, so renaming one changes those strings.
     */
    Purchase,
    Subscription,
}
