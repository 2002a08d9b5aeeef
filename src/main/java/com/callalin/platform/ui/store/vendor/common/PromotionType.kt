/*
 * Kinds of promotion a purchase can be classified as.
 */
package com.callalin.platform.ui.store.vendor.common

enum class PromotionType {
    PlayPoint,
    Promo,
    SimulatePromo,
    Unknown
}
