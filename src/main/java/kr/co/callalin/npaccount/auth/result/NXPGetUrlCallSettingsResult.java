/*
 * A result type whose payload is a flat map from key to URL rather than a nested ResultSet. The
 * four constructors forward the inherited error fields to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL call settings of the service.
 */
public class NXPGetUrlCallSettingsResult extends NXToyResult {
    /** The URL to call by key (a PLCC card type). */
    public Map<String, String> result = new LinkedHashMap<>();

    /**
     * Each constructor leaves result as the empty LinkedHashMap, which keeps insertion order when
     * iterated.
     */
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
