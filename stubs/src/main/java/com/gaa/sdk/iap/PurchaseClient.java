/*
 * Stand-in for the ONE store in-app purchase SDK (com.gaa.sdk.iap), a vendor SDK that no registry serves: only the
 * members the store calls. No store app is reached: the connection succeeds, products are those asked for, nothing is
 * owned, and a purchase ends canceled unless a test set one with PurchaseClient.setTestPurchase.
 */
package com.gaa.sdk.iap;


import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PurchaseClient {

    public static final class ResponseCode {
        public static final int RESULT_OK = 0;
        public static final int RESULT_USER_CANCELED = 1;
        public static final int RESULT_ITEM_NOT_OWNED = 8;
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;
    }

    /** Purchases owned but not yet consumed; only setTestPurchase adds one. */
    private static final List<PurchaseData> OWNED = new CopyOnWriteArrayList<>();
    private static volatile String testPurchaseProductId;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private PurchaseClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A test makes the next purchase flow of this product succeed. */
    public static void setTestPurchase(String productId) {
        testPurchaseProductId = productId;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBase64PublicKey(String base64PublicKey) {
            // Ignores the key, so no purchase signature is checked, while the ONE store SDK
            // verifies purchases with it.
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient(listener);
        }
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void startConnection(PurchaseClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTED;
        // onServiceDisconnected is never called here, unlike the ONE store SDK when its service
        // drops.
        main.post(() -> stateListener.onSetupFinished(new IapResult(ResponseCode.RESULT_OK, "")));
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public void launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        String productId = params.productId;
        if (productId != null && productId.equals(testPurchaseProductId)) {
            testPurchaseProductId = null;
            PurchaseData data = new PurchaseData(productId, params.quantity, params.developerPayload, UUID.randomUUID().toString());
            OWNED.add(data);
            main.post(() -> listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_OK, ""), List.of(data)));
        } else {
            main.post(() -> listener.onPurchasesUpdated(new IapResult(ResponseCode.RESULT_USER_CANCELED, "canceled"), null));
        }
    }

    /**
     * Answers with every owned purchase whatever productType is, where the ONE store SDK filters
     * by it.
     */
    public void queryPurchasesAsync(String productType, QueryPurchasesListener queryListener) {
        main.post(() -> queryListener.onPurchasesResponse(new IapResult(ResponseCode.RESULT_OK, ""), new ArrayList<>(OWNED)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener consumeListener) {
        // Matches by object identity, since PurchaseData does not override equals: a PurchaseData
        // rebuilt for the same purchase gives RESULT_ITEM_NOT_OWNED here, where the ONE store SDK
        // would consume it.
        boolean removed = OWNED.remove(params.purchaseData);
        IapResult result = removed ? new IapResult(ResponseCode.RESULT_OK, "")
                : new IapResult(ResponseCode.RESULT_ITEM_NOT_OWNED, "not owned");
        main.post(() -> consumeListener.onConsumeResponse(result, params.purchaseData));
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener detailsListener) {
        List<ProductDetail> details = new ArrayList<>();
        for (String id : params.productIdList) {
            details.add(new ProductDetail(id));
        }
        main.post(() -> detailsListener.onProductDetailsResponse(new IapResult(ResponseCode.RESULT_OK, ""), details));
    }

    public void getStoreInfoAsync(StoreInfoListener storeInfoListener) {
        main.post(() -> storeInfoListener.onStoreInfoResponse(new IapResult(ResponseCode.RESULT_OK, ""), "MKT_ONE"));
    }
}
