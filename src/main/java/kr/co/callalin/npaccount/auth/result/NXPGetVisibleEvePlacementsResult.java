package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Eve placements that can be shown now.
 */
public class NXPGetVisibleEvePlacementsResult extends NXToyResult {
    public NXPGetVisibleEvePlacementsResult() {
        super();
    }

    public NXPGetVisibleEvePlacementsResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPGetVisibleEvePlacementsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPGetVisibleEvePlacementsResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
