/*
 * Holds one NXToyBillingStoreItem in a ResultSet under result. The constructors only forward error
 * code, text, detail and request tag to NXToyResult, and no field here carries a purchasable flag
 * of its own.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingStoreItem;

/**
 * Whether an item can be purchased now.
 */
public class NXToyBillingCheckPurchasableItemResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Null until assigned, including on any result built through an error constructor.
         */
        public NXToyBillingStoreItem item;
    }

    public NXToyBillingCheckPurchasableItemResult() {
        super();
    }

    public NXToyBillingCheckPurchasableItemResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyBillingCheckPurchasableItemResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyBillingCheckPurchasableItemResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
