/*
 * Models stamp requests as immutable data objects under one sealed interface, split into an SDK
 * family and a server family. Each family is a wrapper class whose type parameter is bounded by
 * its own sealed payload interface, so Sdk can only wrap SdkApi payloads and Server only ServerApi
 * ones. Because both levels are sealed, a when over NXPStampApi and then over its api can be
 * exhaustive without an else branch. Every payload shown carries a ticket string.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp

/**
 * The api property gives back the wrapped payload as its concrete type T, so callers reach the
 * specific data class without casting.
 */
sealed interface NXPStampApi<T> {
    val api: T

    /**
     * Bounding T by SdkApi keeps server payloads out of this wrapper at compile time.
     */
    class Sdk<T : SdkApi>(override val api: T) : NXPStampApi<T>

    sealed interface SdkApi {
        data class Purchase(
            val ticket: String,
            val stampId: String,
            val purchaseData: String,
            val deliveryType: String,
        ) : SdkApi

        /**
         * Nullable fields may be left out of an issue request; quantity is the only non-string
         * field, and the class puts no range on it.
         */
        data class Issue(
            val ticket: String,
            val clientId: String,
            val packageName: String,
            val userId: String,
            val userType: String,
            val marketType: String,
            val productId: String,
            val issueType: String,
            val productName: String?,
            val price: String?,
            val productMeta: String?,
            val gameMeta: String,
            val servicePayload: String,
            val stampPayload: String,
            val presentFlag: String?,
            val presentMeta: String?,
            val inflowPath: String?,
            val quantity: Int,
            val cartId: String?,
        ) : SdkApi

        data class SubscriptionIssue(
            val ticket: String,
            val clientId: String,
            val packageName: String,
            val userId: String,
            val userType: String,
            val marketType: String,
            val productId: String,
            val issueType: String,
            val gameMeta: String,
            val servicePayload: String,
            val stampPayload: String,
        ) : SdkApi

        data class SubscriptionLink(
            val ticket: String,
            val subscriptionId: String,
            val purchaseData: String,
        ) : SdkApi

        data class Restore(
            val ticket: String,
            val userId: String,
            val userType: String,
            val marketType: String,
        ) : SdkApi

        data class StampStatus(
            val ticket: String,
            val stampId: String,
        ) : SdkApi

        data class Subscriptions(
            val ticket: String,
            val userId: String,
        ) : SdkApi

        data class PurchaseHistories(
            val ticket: String,
            val guid: String,
        ) : SdkApi

        /**
         * pids is a single String rather than a collection, so several ids must already be packed
         * into that one value.
         */
        data class MarketProducts(
            val ticket: String,
            val marketType: String,
            val clientId: String,
            val pids: String,
            val deviceCountry: String,
            val marketCountry: String,
        ) : SdkApi

        data class Product(
            val ticket: String,
            val marketType: String,
            val productId: String,
        ) : SdkApi

        data class CheckCountry(
            val ticket: String,
            val clientId: String,
            val userId: String,
            val itemCode: String,
        ) : SdkApi

        data class Enter(
            val ticket: String,
            val marketType: String,
            val clientId: String,
            val packageName: String,
        ) : SdkApi
    }

    class Server<T : ServerApi>(override val api: T) : NXPStampApi<T>

    /**
     * Finish is the only server payload, so a when over ServerApi needs just one branch.
     */
    sealed interface ServerApi {
        data class Finish(
            val ticket: String,
            val stampToken: String,
        ) : ServerApi
    }
}
