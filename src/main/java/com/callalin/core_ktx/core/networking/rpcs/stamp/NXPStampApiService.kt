/*
 * Sends each stamp operation to the server through a request manager and hands back a typed
 * Result, one suspend method per operation. Every method takes an NXPStampApi tagged with one
 * operation marker, wraps it in that operation's request class, and passes it with the matching
 * response class to NXPStampRequestManager.execute. The Result from execute is returned unchanged,
 * so success, failure and errors all come from the manager. The class holds no fields and each
 * call builds its own manager, so calls share no state here and need no set order.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp

import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampCheckCountryRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampEnterRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampFinishRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampIssueRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampMarketProductsRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampProductInfoRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampPurchaseHistoriesRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampPurchaseRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampRestoreRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampStatusRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampSubscriptionIssueRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampSubscriptionLinkRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampSubscriptionsRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampCheckCountryResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampEnterResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampFinishResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampIssueResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampMarketProductsResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampProductInfoResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampPurchaseHistoriesResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampPurchaseResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampRestoreResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampStatusResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampSubscriptionIssueResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampSubscriptionLinkResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampSubscriptionsResponse

/**
 * Has no constructor arguments or properties, so any instance behaves the same and calls may run
 * concurrently without touching shared fields in this class.
 */
internal class NXPStampApiService {
    /**
     * The type argument SdkApi.CheckCountry stops an api built for another operation from being
     * passed in. Only the Result type returned by execute decides whether the caller sees success
     * or failure.
     */
    suspend fun checkCountry(api: NXPStampApi<NXPStampApi.SdkApi.CheckCountry>)
        : Result<NXPStampCheckCountryResponse> {
        // A new NXPStampRequestManager is built for this call alone and dropped afterwards. The
        // Class object goes with the request because generic types are erased at runtime, so it is
        // the only runtime value telling execute which response type is expected.
        val response: Result<NXPStampCheckCountryResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampCheckCountryRequest(api),
                    NXPStampCheckCountryResponse::class.java
                )

        return response
    }

    /**
     * Follows the same wrap-and-execute path as checkCountry, typed to SdkApi.Enter and
     * NXPStampEnterResponse.
     */
    suspend fun enter(api: NXPStampApi<NXPStampApi.SdkApi.Enter>)
        : Result<NXPStampEnterResponse> {
        val response: Result<NXPStampEnterResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampEnterRequest(api),
                    NXPStampEnterResponse::class.java
                )

        return response
    }

    /**
     * The only method here whose marker comes from NXPStampApi.ServerApi instead of SdkApi, so an
     * SdkApi-tagged api will not compile as its argument.
     */
    suspend fun finish(api: NXPStampApi<NXPStampApi.ServerApi.Finish>)
        : Result<NXPStampFinishResponse> {
        val response: Result<NXPStampFinishResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampFinishRequest(api),
                    NXPStampFinishResponse::class.java
                )

        return response
    }

    /**
     * Pairs NXPStampIssueRequest with NXPStampIssueResponse. A request and response class from
     * different operations would still compile, so that pairing is kept only by hand.
     */
    suspend fun issue(api: NXPStampApi<NXPStampApi.SdkApi.Issue>): Result<NXPStampIssueResponse> {
        val response: Result<NXPStampIssueResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampIssueRequest(api),
                    NXPStampIssueResponse::class.java
                )

        return response
    }

    /**
     * Uses the SdkApi.MarketProducts marker and the market-products request and response pair.
     */
    suspend fun marketProducts(api: NXPStampApi<NXPStampApi.SdkApi.MarketProducts>)
    : Result<NXPStampMarketProductsResponse> {
        val response: Result<NXPStampMarketProductsResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampMarketProductsRequest(api),
                    NXPStampMarketProductsResponse::class.java
                )

        return response
    }

    /**
     * The method and marker are named Product, but the request and response classes are the
     * ProductInfo ones. A search for ProductRequest will not find this call.
     */
    suspend fun product(api: NXPStampApi<NXPStampApi.SdkApi.Product>)
        : Result<NXPStampProductInfoResponse> {
        val response: Result<NXPStampProductInfoResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampProductInfoRequest(api),
                    NXPStampProductInfoResponse::class.java
                )

        return response
    }

    /**
     * Pairs SdkApi.Purchase with NXPStampPurchaseRequest and NXPStampPurchaseResponse.
     */
    suspend fun purchase(api: NXPStampApi<NXPStampApi.SdkApi.Purchase>)
        : Result<NXPStampPurchaseResponse> {
        val response: Result<NXPStampPurchaseResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampPurchaseRequest(api),
                    NXPStampPurchaseResponse::class.java
                )

        return response
    }

    /**
     * Uses the plural PurchaseHistories request and response pair, separate from the single
     * purchase call above.
     */
    suspend fun purchaseHistories(api: NXPStampApi<NXPStampApi.SdkApi.PurchaseHistories>)
        : Result<NXPStampPurchaseHistoriesResponse> {
        val response: Result<NXPStampPurchaseHistoriesResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampPurchaseHistoriesRequest(api),
                    NXPStampPurchaseHistoriesResponse::class.java
                )

        return response
    }

    /**
     * Pairs SdkApi.Restore with the restore request and response classes.
     */
    suspend fun restore(api: NXPStampApi<NXPStampApi.SdkApi.Restore>)
    : Result<NXPStampRestoreResponse> {
        val response: Result<NXPStampRestoreResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampRestoreRequest(api),
                    NXPStampRestoreResponse::class.java
                )

        return response
    }

    /**
     * The marker is StampStatus, but the request and response classes are NXPStampStatusRequest
     * and NXPStampStatusResponse, without the second Stamp.
     */
    suspend fun stampStatus(api: NXPStampApi<NXPStampApi.SdkApi.StampStatus>)
        : Result<NXPStampStatusResponse> {
        val response: Result<NXPStampStatusResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampStatusRequest(api),
                    NXPStampStatusResponse::class.java
                )

        return response
    }

    /**
     * Uses the subscription-issue pair, which is a different request class from the plain issue
     * method's.
     */
    suspend fun subscriptionIssue(api: NXPStampApi<NXPStampApi.SdkApi.SubscriptionIssue>)
        : Result<NXPStampSubscriptionIssueResponse> {
        val response: Result<NXPStampSubscriptionIssueResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampSubscriptionIssueRequest(api),
                    NXPStampSubscriptionIssueResponse::class.java
                )

        return response
    }

    /**
     * Pairs SdkApi.SubscriptionLink with the subscription-link request and response classes.
     */
    suspend fun subscriptionLink(api: NXPStampApi<NXPStampApi.SdkApi.SubscriptionLink>)
    : Result<NXPStampSubscriptionLinkResponse> {
        val response: Result<NXPStampSubscriptionLinkResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampSubscriptionLinkRequest(api),
                    NXPStampSubscriptionLinkResponse::class.java
                )

        return response
    }

    /**
     * Pairs SdkApi.Subscriptions with the subscriptions request and response classes. A new
     * operation would follow the same pattern: a marker, a request wrapper, a response class and
     * one method here.
     */
    suspend fun subscriptions(api: NXPStampApi<NXPStampApi.SdkApi.Subscriptions>)
        : Result<NXPStampSubscriptionsResponse> {
        val response: Result<NXPStampSubscriptionsResponse> =
            NXPStampRequestManager()
                .execute(
                    NXPStampSubscriptionsRequest(api),
                    NXPStampSubscriptionsResponse::class.java
                )

        // A failed Result is returned, not thrown, so callers must check it themselves.
        return response
    }
}
