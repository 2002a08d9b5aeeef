/*
 * Keeps the service information as a Gson JsonObject in result, with no typed fields. The
 * constructors forward error values to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.google.gson.JsonObject;

/**
 * The service's information, kept as the JSON the server sent.
 */
public class NXToyServiceInfoResult extends NXToyResult {
    /**
     * Unlike the sibling classes, this field is not allocated, so result is null until assigned
     * and must be checked before calling JsonObject methods such as get or has.
     */
    public JsonObject result;

    public NXToyServiceInfoResult() {
        super();
    }

    public NXToyServiceInfoResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyServiceInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyServiceInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
