/*
 * A result type with no field for an identifier of its own. Each constructor hands the error code,
 * text, detail and request tag to NXToyResult unchanged.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Identifier for vendor of this device.
 */
public class NXPToyIDFVResult extends NXToyResult {
    public NXPToyIDFVResult() {
        super();
    }

    public NXPToyIDFVResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPToyIDFVResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPToyIDFVResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
