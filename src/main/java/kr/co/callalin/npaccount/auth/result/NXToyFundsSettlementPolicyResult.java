/*
 * Bundles an NXPPolicy with the item's name, price and product id in a ResultSet. The constructors
 * only forward error values to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Funds settlement policy, with the item it is shown for.
 */
public class NXToyFundsSettlementPolicyResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public NXPPolicy policy;
        public String itemName;
        /**
         * A String, not a number, so any arithmetic or comparison on the price needs parsing by
         * the caller.
         */
        public String itemPrice;
        /**
         * Null until assigned, like the other fields here, since no constructor fills it.
         */
        public String productId;
    }

    public NXToyFundsSettlementPolicyResult() {
        super();
    }

    public NXToyFundsSettlementPolicyResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyFundsSettlementPolicyResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyFundsSettlementPolicyResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
