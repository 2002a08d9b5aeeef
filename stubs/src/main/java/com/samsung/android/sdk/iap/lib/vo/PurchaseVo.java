/*
 * Stand-in for the Samsung in-app purchase SDK (com.samsung.android.sdk.iap.lib), a vendor SDK that no registry serves:
 * only the members the store calls. No store app is reached: products are those asked for, nothing is owned, and a
 * payment ends canceled unless a test set one with IapHelper.setTestPurchase.
 */
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
    private final String itemId;
    private final String purchaseId;
    private final String passThroughParam;
    private final String purchaseDate;

    public PurchaseVo(String itemId, String purchaseId, String passThroughParam, String purchaseDate) {
        this.itemId = itemId;
        this.purchaseId = purchaseId;
        this.passThroughParam = passThroughParam;
        this.purchaseDate = purchaseDate;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPaymentId() {
        return "pay-" + purchaseId;
    }

    public String getPassThroughParam() {
        return passThroughParam;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getType() {
        return "item";
    }

    /**
     * Holds only three fields here, while the library's purchase JSON carries more of the
     * purchase.
     */
    public String getJsonString() {
        return "{\"mItemId\":\"" + itemId + "\",\"mPurchaseId\":\"" + purchaseId + "\",\"mPurchaseDate\":\"" + purchaseDate + "\"}";
    }
}
