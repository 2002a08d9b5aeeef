/*
 * Has no fields of its own. Any outcome is carried only by the status NXToyResult keeps, which is
 * set through the forwarded error code, text, detail and request tag.
 */
package kr.co.callalin.npaccount.auth.result.internal;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Maintenance check of a game server; a maintenance shows in errorCode.
 */
public class CheckMaintenanceResult extends NXToyResult {
    public CheckMaintenanceResult() {
        super();
    }

    public CheckMaintenanceResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public CheckMaintenanceResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public CheckMaintenanceResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
