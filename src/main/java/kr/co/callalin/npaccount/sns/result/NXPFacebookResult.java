/*
 * Carries Facebook SDK answers as a string map beside the NXToyResult error values.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Facebook result: what the Facebook SDK answered, by key ("friends" with the Graph API's JSON
 * array; "targetUri", "ref", "promotionCode" of a deferred app link).
 */
public class NXPFacebookResult extends NXToyResult {
    public Map<String, String> result = new HashMap<>();

    public NXPFacebookResult(int errorCode, String errorText) {
        // The only constructor passes errorText as both the text and the detail.
        super(errorCode, errorText, errorText);
    }
}
