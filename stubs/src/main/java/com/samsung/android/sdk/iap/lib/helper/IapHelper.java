/*
 * Stand-in for the Samsung in-app purchase SDK (com.samsung.android.sdk.iap.lib), a vendor SDK that no registry serves:
 * only the members the store calls. No store app is reached: products are those asked for, nothing is owned, and a
 * payment ends canceled unless a test set one with IapHelper.setTestPurchase.
 */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.constants.HelperConstants;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IapHelper {
    private static IapHelper instance;
    /** Purchases owned but not yet consumed; only setTestPurchase leads to one. */
    private static final List<OwnedProductVo> OWNED = new CopyOnWriteArrayList<>();
    private static volatile String testPurchaseItemId;

    private final Handler main = new Handler(Looper.getMainLooper());

    private IapHelper() {
    }

    public static synchronized IapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    /** A test makes the next payment of this item succeed. */
    public static void setTestPurchase(String itemId) {
        testPurchaseItemId = itemId;
    }

    /**
     * This stub ignores the mode, while the library uses it to switch among production, test and
     * test-failure purchases.
     */
    public void setOperationMode(HelperConstants.OperationMode mode) {
    }

    /**
     * Every non-blank id gets a product here, while the library asks the store and answers only
     * the items it sells.
     */
    public void getProductsDetails(String productIds, OnGetProductsDetailsListener listener) {
        ArrayList<ProductVo> products = new ArrayList<>();
        for (String id : productIds.split(",")) {
            if (!id.trim().isEmpty()) {
                products.add(new ProductVo(id.trim()));
            }
        }
        main.post(() -> listener.onGetProducts(new ErrorVo(HelperConstants.IAP_ERROR_NONE, ""), products));
    }

    public boolean startPayment(String itemId, String passThroughParam, OnPaymentListener listener) {
        if (itemId != null && itemId.equals(testPurchaseItemId)) {
            testPurchaseItemId = null;
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            OwnedProductVo owned = new OwnedProductVo(itemId, UUID.randomUUID().toString(), passThroughParam, date);
            OWNED.add(owned);
            main.post(() -> listener.onPayment(new ErrorVo(HelperConstants.IAP_ERROR_NONE, ""), owned));
        } else {
            main.post(() -> listener.onPayment(new ErrorVo(HelperConstants.IAP_PAYMENT_IS_CANCELED, "Payment canceled"), null));
        }
        return true;
    }

    public boolean getOwnedList(String productType, OnGetOwnedListListener listener) {
        // This stub ignores productType, while the library filters the owned list by it.
        main.post(() -> listener.onGetOwnedProducts(new ErrorVo(HelperConstants.IAP_ERROR_NONE, ""), new ArrayList<>(OWNED)));
        return true;
    }

    public boolean consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        ArrayList<ConsumeVo> consumes = new ArrayList<>();
        for (String id : purchaseIds.split(",")) {
            boolean removed = OWNED.removeIf(owned -> owned.getPurchaseId().equals(id));
            consumes.add(new ConsumeVo(id, removed ? 0 : 1));
        }
        main.post(() -> listener.onConsumePurchasedItems(new ErrorVo(HelperConstants.IAP_ERROR_NONE, ""), consumes));
        return true;
    }

    /**
     * Empty in this stub, while the library unbinds from the store service here.
     */
    public void dispose() {
    }
}
