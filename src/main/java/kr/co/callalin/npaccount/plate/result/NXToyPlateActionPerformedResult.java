/*
 * Extends NXToyResult with one string field; each of the four constructors only forwards to the
 * matching base constructor.
 */
package kr.co.callalin.npaccount.plate.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Action performed on a plate; result carries the meta of a clicked button.
 */
public class NXToyPlateActionPerformedResult extends NXToyResult {
    /**
     * Null until set, so a result built from error fields alone carries no meta.
     */
    public String result;

    public NXToyPlateActionPerformedResult() {
        super();
    }

    public NXToyPlateActionPerformedResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyPlateActionPerformedResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyPlateActionPerformedResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
