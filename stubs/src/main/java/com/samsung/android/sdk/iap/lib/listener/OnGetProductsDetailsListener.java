/*
 * Stand-in for the Samsung in-app purchase SDK (com.samsung.android.sdk.iap.lib), a vendor SDK that no registry serves:
 * only the members the store calls. No store app is reached: products are those asked for, nothing is owned, and a
 * payment ends canceled unless a test set one with IapHelper.setTestPurchase.
 */
package com.samsung.android.sdk.iap.lib.listener;

import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;

public interface OnGetProductsDetailsListener {
    void onGetProducts(ErrorVo errorVo, ArrayList<ProductVo> products);
}
