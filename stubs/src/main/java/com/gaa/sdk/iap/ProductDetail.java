/*
 * Stand-in for the ONE store in-app purchase SDK (com.gaa.sdk.iap), a vendor SDK that no registry serves: only the
 * members the store calls. No store app is reached: the connection succeeds, products are those asked for, nothing is
 * owned, and a purchase ends canceled unless a test set one with PurchaseClient.setTestPurchase.
 */
package com.gaa.sdk.iap;


public class ProductDetail {
    private final String productId;

    public ProductDetail(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return "inapp";
    }

    public String getTitle() {
        return productId;
    }

    /**
     * Fixed for every product; the ONE store SDK returns each product's registered price.
     */
    public String getPrice() {
        return "1000";
    }

    public String getPriceAmountMicros() {
        return "1000000000";
    }

    public String getPriceCurrencyCode() {
        return "KRW";
    }
}
