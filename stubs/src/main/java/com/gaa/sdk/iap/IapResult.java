/*
 * Stand-in for the ONE store in-app purchase SDK (com.gaa.sdk.iap), a vendor SDK that no registry serves: only the
 * members the store calls. No store app is reached: the connection succeeds, products are those asked for, nothing is
 * owned, and a purchase ends canceled unless a test set one with PurchaseClient.setTestPurchase.
 */
package com.gaa.sdk.iap;


public final class IapResult {
    private final int responseCode;
    private final String message;

    public IapResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == PurchaseClient.ResponseCode.RESULT_OK;
    }

    @Override
    public String toString() {
        return "IapResult(" + responseCode + ", " + message + ")";
    }
}
