/*
 * Stand-in for the ONE store in-app purchase SDK (com.gaa.sdk.iap), a vendor SDK that no registry serves: only the
 * members the store calls. No store app is reached: the connection succeeds, products are those asked for, nothing is
 * owned, and a purchase ends canceled unless a test set one with PurchaseClient.setTestPurchase.
 */
package com.gaa.sdk.iap;


public class PurchaseData {
    private final String productId;
    private final int quantity;
    private final String developerPayload;
    private final String purchaseId;

    public PurchaseData(String productId, int quantity, String developerPayload, String purchaseId) {
        this.productId = productId;
        this.quantity = quantity;
        this.developerPayload = developerPayload;
        this.purchaseId = purchaseId;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getOrderId() {
        return purchaseId;
    }

    public String getPurchaseToken() {
        return "token-" + purchaseId;
    }

    public String getPackageName() {
        return "";
    }

    public long getPurchaseTime() {
        // Always 0 here; the ONE store SDK gives the purchase time in milliseconds.
        return 0L;
    }

    /** 0: purchased. */
    public int getPurchaseState() {
        return 0;
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + productId + "\",\"purchaseId\":\"" + purchaseId + "\",\"quantity\":" + quantity + "}";
    }

    public String getSignature() {
        // Always empty, where the ONE store SDK gives a signature over getOriginalJson.
        return "";
    }
}
