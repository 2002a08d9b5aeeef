/*
 * Stand-in for the ONE store in-app purchase SDK (com.gaa.sdk.iap), a vendor SDK that no registry serves: only the
 * members the store calls. No store app is reached: the connection succeeds, products are those asked for, nothing is
 * owned, and a purchase ends canceled unless a test set one with PurchaseClient.setTestPurchase.
 */
package com.gaa.sdk.iap;


import java.util.List;

public final class ProductDetailsParams {
    final List<String> productIdList;

    private ProductDetailsParams(List<String> productIdList) {
        this.productIdList = productIdList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> productIdList = List.of();

        public Builder setProductIdList(List<String> productIdList) {
            this.productIdList = productIdList;
            return this;
        }

        public Builder setProductType(String productType) {
            // Ignores the type, which the ONE store SDK sends with the query; every id gets the
            // same answer.
            return this;
        }

        public ProductDetailsParams build() {
            return new ProductDetailsParams(productIdList);
        }
    }
}
