/*
 * Has no payload of its own. Any outcome travels only in the state NXToyResult keeps, which is set
 * through the forwarded error code, text, detail and request tag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of restoring guest data with a backup code.
 */
public class NXToyMigrationResult extends NXToyResult {
    public NXToyMigrationResult() {
        super();
    }

    public NXToyMigrationResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyMigrationResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyMigrationResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
