/*
 * Stand-in for the ONE store in-app purchase SDK (com.gaa.sdk.iap), a vendor SDK that no registry serves: only the
 * members the store calls. No store app is reached: the connection succeeds, products are those asked for, nothing is
 * owned, and a purchase ends canceled unless a test set one with PurchaseClient.setTestPurchase.
 */
package com.gaa.sdk.iap;


public final class PurchaseFlowParams {
    String productId;
    String developerPayload;
    int quantity = 1;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final PurchaseFlowParams params = new PurchaseFlowParams();

        public Builder setProductId(String productId) {
            params.productId = productId;
            return this;
        }

        /**
         * The ONE store builder passes the product name, product type, promotion flag and game
         * user id into the purchase flow, but these four setters drop their argument.
         */
        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public Builder setPromotionApplicable(boolean promotionApplicable) {
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        public Builder setGameUserId(String gameUserId) {
            return this;
        }

        public Builder setQuantity(int quantity) {
            params.quantity = quantity;
            return this;
        }

        public PurchaseFlowParams build() {
            return params;
        }
    }
}
