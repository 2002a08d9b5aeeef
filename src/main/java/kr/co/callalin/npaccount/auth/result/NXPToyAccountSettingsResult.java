/*
 * A result type with no payload of its own. The outcome lives in the inherited error code, text,
 * detail and request tag, which the four constructors pass straight to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of the account settings screen.
 */
public class NXPToyAccountSettingsResult extends NXToyResult {
    public NXPToyAccountSettingsResult() {
        super();
    }

    public NXPToyAccountSettingsResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPToyAccountSettingsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPToyAccountSettingsResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
