/*
 * Stand-in for the ONE store in-app purchase SDK (com.gaa.sdk.iap), a vendor SDK that no registry serves: only the
 * members the store calls. No store app is reached: the connection succeeds, products are those asked for, nothing is
 * owned, and a purchase ends canceled unless a test set one with PurchaseClient.setTestPurchase.
 */
package com.gaa.sdk.iap;


import java.util.List;

public interface ProductDetailsListener {
    void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> productDetailList);
}
