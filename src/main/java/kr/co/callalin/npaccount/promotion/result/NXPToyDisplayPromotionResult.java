/*
 * Has no payload of its own. NPPromotionManager builds it by copying the promotion lookup's error
 * fields and requestTag, so its tag is always ShowPromotion, even for PROMOTION_DATA_EMPTY or
 * failures.
 */
package kr.co.callalin.npaccount.promotion.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of showing a promotion.
 */
public class NXPToyDisplayPromotionResult extends NXToyResult {
    public NXPToyDisplayPromotionResult() {
        super();
    }

    public NXPToyDisplayPromotionResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPToyDisplayPromotionResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPToyDisplayPromotionResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
