/*
 * Holds the reply to NXToyGetGameInfoRequest. The payload stays a Gson JsonObject rather than
 * typed fields, so readers pick the keys themselves.
 */
package kr.co.callalin.npaccount.plate.result;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.google.gson.JsonObject;

/**
 * Game info for the plate, kept as the JSON the server sent.
 */
public class NXToyGameInfoResult extends NXToyResult {
    /**
     * Starts null, and the error-only constructors leave it null.
     */
    public JsonObject result;

    public NXToyGameInfoResult() {
        super();
    }

    public NXToyGameInfoResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyGameInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyGameInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
