package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * URL call settings of the service.
 */
public class NXPGetUrlCallSettingsResult extends NXToyResult {
    public NXPGetUrlCallSettingsResult() {
        super();
    }

    public NXPGetUrlCallSettingsResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPGetUrlCallSettingsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPGetUrlCallSettingsResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
