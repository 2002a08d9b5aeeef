/*
 * Lists NXToyBillingTransaction entries in a ResultSet. The constructors forward their error
 * values to NXToyResult and set nothing else.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import java.util.List;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingTransaction;

/**
 * Billing result: the transactions of a payment, restore or finish.
 */
public class NXToyBillingResult extends NXToyResult {
    /**
     * Always allocated, so result.billingTransactions can be reached without a null check on
     * result itself.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Not initialized, unlike the lists in the SNS result classes, so it is null rather than
         * empty until a list is assigned; check it before iterating.
         */
        public List<NXToyBillingTransaction> billingTransactions;
    }

    public NXToyBillingResult() {
        super();
    }

    public NXToyBillingResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyBillingResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyBillingResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
