/*
 * Holds NXToyBillingProduct entries in a ResultSet. The constructors forward error values to
 * NXToyResult only.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import java.util.List;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct;

/**
 * Store products, in the order the store returned them.
 */
public class NXToyRequestProductsResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * A plain List that nothing here sorts, so element order is whatever the assigning code
         * put in; it is null, not empty, until assigned.
         */
        public List<NXToyBillingProduct> products;
    }

    public NXToyRequestProductsResult() {
        super();
    }

    public NXToyRequestProductsResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyRequestProductsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyRequestProductsResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
