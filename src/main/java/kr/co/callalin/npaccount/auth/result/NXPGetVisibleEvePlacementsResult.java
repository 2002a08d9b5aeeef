/*
 * A result type with a nested ResultSet holding a list of placement names. The four constructors
 * forward the inherited error fields to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Eve placements that can be shown now.
 */
public class NXPGetVisibleEvePlacementsResult extends NXToyResult {
    /**
     * Also set at construction, so result.placements can be reached without a null check on a new
     * instance.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Starts as an empty ArrayList, so a new instance yields an empty list, not null.
         */
        public List<String> placements = new ArrayList<>();
    }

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
