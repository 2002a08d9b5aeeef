/*
 * Unlike most sibling results, keeps its single payload, screenName, directly on the object with
 * no nested ResultSet. The constructors forward error values to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result given when an SDK screen closes; screenName names the screen.
 */
public class NXToyCloseResult extends NXToyResult {
    /**
     * Null until a caller assigns it, because no constructor takes a screen name.
     */
    public String screenName;

    public NXToyCloseResult() {
        super();
    }

    public NXToyCloseResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyCloseResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyCloseResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
