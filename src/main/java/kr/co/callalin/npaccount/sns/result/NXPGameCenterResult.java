/*
 * Carries a Play Games answer as a string map, which NXPGameCenterManager fills key by key from
 * the provider's bundle.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Game platform (Play Games) result: the provider's answer by its keys (KEY_ID, KEY_PERSON_NAME,
 * KEY_ACH_LIST, KEY_PLAYER_SCORE, ... with the JSON the provider made).
 */
public class NXPGameCenterResult extends NXToyResult {
    public Map<String, String> result = new HashMap<>();

    public NXPGameCenterResult(int errorCode, String errorText) {
        // errorText is passed as both the text and the detail.
        super(errorCode, errorText, errorText);
    }
}
