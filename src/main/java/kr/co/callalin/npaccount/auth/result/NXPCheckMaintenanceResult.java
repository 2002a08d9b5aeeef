/*
 * Carries no payload. Its constructors forward the error code, text, detail and request tag to
 * NXToyResult, and callers read the outcome from those inherited fields.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Maintenance check of a game server; a maintenance shows in errorCode.
 */
public class NXPCheckMaintenanceResult extends NXToyResult {
    /**
     * The no-argument form leaves the inherited fields at NXToyResult's own defaults.
     */
    public NXPCheckMaintenanceResult() {
        super();
    }

    public NXPCheckMaintenanceResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPCheckMaintenanceResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPCheckMaintenanceResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
