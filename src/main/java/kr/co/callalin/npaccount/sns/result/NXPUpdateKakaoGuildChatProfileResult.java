/*
 * Reports only the outcome of updating a Kakao guild chat profile; it has no payload field, so the
 * error values passed to NXToyResult carry success or failure.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of updating the profile of a Kakao guild chat.
 */
public class NXPUpdateKakaoGuildChatProfileResult extends NXToyResult {
    public NXPUpdateKakaoGuildChatProfileResult() {
        super();
    }

    public NXPUpdateKakaoGuildChatProfileResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPUpdateKakaoGuildChatProfileResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    /**
     * Also forwards the request tag with the error fields.
     */
    public NXPUpdateKakaoGuildChatProfileResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
