/*
 * Stand-in for the Samsung in-app purchase SDK (com.samsung.android.sdk.iap.lib), a vendor SDK that no registry serves:
 * only the members the store calls. No store app is reached: products are those asked for, nothing is owned, and a
 * payment ends canceled unless a test set one with IapHelper.setTestPurchase.
 */
package com.samsung.android.sdk.iap.lib.vo;

public class ProductVo {
    private final String itemId;

    public ProductVo(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemId;
    }

    public String getItemDesc() {
        return "";
    }

    /**
     * Price and currency are fixed in this stub, while the library gives each item's store price.
     */
    public Double getItemPrice() {
        return 1.0;
    }

    public String getItemPriceString() {
        return "$1.00";
    }

    public String getCurrencyCode() {
        return "USD";
    }

    /** "item" for a consumable, "subscription" for a subscription. */
    public String getType() {
        return "item";
    }

    public String dump() {
        return "ItemId: " + itemId + ", Type: " + getType() + ", Price: " + getItemPriceString();
    }
}
