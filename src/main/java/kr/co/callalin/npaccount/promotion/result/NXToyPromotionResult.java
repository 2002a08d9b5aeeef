/*
 * Holds the reply to NXToyGetPromotionRequest. It is also the object NPPromotionManager caches per
 * placement and hands back on a cache hit.
 */
package kr.co.callalin.npaccount.promotion.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Promotion lookup result.
 */
public class NXToyPromotionResult extends NXToyResult {
    /**
     * Created eagerly, so the PROMOTION_DATA_EMPTY result built by NPPromotionManager still has a
     * ResultSet, with null fields.
     */
    public ResultSet result = new ResultSet();

    /**
     * The placement's promotion page; an empty url means nothing to show.
     */
    public static class ResultSet extends NXClassInfo {
        public String placementId;
        /**
         * Checked with NXStringUtil.isNullOrEmpty, so null and empty both mean nothing to show;
         * otherwise the url becomes the web dialog's address.
         */
        public String url;
    }

    public NXToyPromotionResult() {
        super();
    }

    public NXToyPromotionResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyPromotionResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyPromotionResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
