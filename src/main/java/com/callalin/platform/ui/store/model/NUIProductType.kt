/*
 * Lists product types with their string values and maps each type to a billing plan.
 */
package com.callalin.platform.ui.store.model

public enum class NUIProductType(public val rawValue: String)  {
    @Suppress("unused") Unknown("unknown"),
    Consumable("consumable"),
    NonConsumable("nonConsumable"),
    NonRenewable("nonRenewable"),
    AutoRenewable("autoRenewable")
    ;

    public fun getPlan(): NUIBillingPlan {
        // Only AutoRenewable maps to Subscription; every other type, Unknown included, is a
        // Purchase.
        return if (this == AutoRenewable) NUIBillingPlan.Subscription else NUIBillingPlan.Purchase
    }
}
