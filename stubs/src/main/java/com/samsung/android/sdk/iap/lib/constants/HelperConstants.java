/*
 * Stand-in for the Samsung in-app purchase SDK (com.samsung.android.sdk.iap.lib), a vendor SDK that no registry serves:
 * only the members the store calls. No store app is reached: products are those asked for, nothing is owned, and a
 * payment ends canceled unless a test set one with IapHelper.setTestPurchase.
 */
package com.samsung.android.sdk.iap.lib.constants;

public final class HelperConstants {
    public static final String HELPER_VERSION = "6.1.0.004";

    public static final int IAP_ERROR_NONE = 0;
    public static final int IAP_PAYMENT_IS_CANCELED = 1;
    public static final int IAP_ERROR_INITIALIZATION = -1000;
    public static final int IAP_ERROR_NEED_APP_UPGRADE = -1001;
    public static final int IAP_ERROR_COMMON = -1002;
    public static final int IAP_ERROR_ALREADY_PURCHASED = -1003;
    public static final int IAP_ERROR_WHILE_RUNNING = -1004;
    public static final int IAP_ERROR_PRODUCT_DOES_NOT_EXIST = -1005;
    public static final int IAP_ERROR_NETWORK_NOT_AVAILABLE = -1008;
    public static final int IAP_ERROR_NOT_AVAILABLE_SHOP = -1013;
    public static final int IAP_ERROR_NOT_EXIST_CONSUMABLE_ITEM = -1014;

    public static final String PRODUCT_TYPE_ALL = "all";

    public enum OperationMode {
        OPERATION_MODE_PRODUCTION,
        OPERATION_MODE_TEST,
        OPERATION_MODE_TEST_FAILURE
    }

    private HelperConstants() {
    }
}
