/*
 * Holds the event titles callers pass to trackingEvent and the parameter keys of purchase events.
 * Each title is matched against the titles of the loaded event key entries to find a
 * vendor-specific key.
 */
package com.callalin.platform.ui.analytics.eventkeys

class NUIEventKeysConstants {
    companion object {
        const val AppLaunch = "AppLaunch"
        const val DownloadComplete = "DownloadComplete"
        const val TermsAgree = "TermsAgree"
        const val FirstCharacterCreate = "1stCharacterCreate"
        const val FirstPurchase = "1stPurchase"
        const val NpsnComplete = "NPSNComplete"
        const val Purchase = "PURCHASE"

        /**
         * The Adjust provider needs both value and currency to send a purchase, and sends every
         * other key as a callback parameter.
         */
        const val PurchaseValueKey = "value"
        const val PurchaseCurrencyKey = "currency"
        const val PurchaseCurrencyCodeKey = "currencycode"
        const val PurchaseStampIDKey = "stampid"
        const val PurchaseItemIDKey = "itemid"
        const val PurchaseItemUnitPriceKey = "itemunitprice"
    }
}
