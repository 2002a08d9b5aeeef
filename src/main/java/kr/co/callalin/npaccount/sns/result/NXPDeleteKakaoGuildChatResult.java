/*
 * Reports only the outcome of deleting a Kakao guild chat; with no payload field, callers read the
 * error values passed to NXToyResult.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of deleting a Kakao guild chat.
 */
public class NXPDeleteKakaoGuildChatResult extends NXToyResult {
    /**
     * Calls the parent with no arguments, leaving every error value at NXToyResult's defaults.
     */
    public NXPDeleteKakaoGuildChatResult() {
        super();
    }

    public NXPDeleteKakaoGuildChatResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPDeleteKakaoGuildChatResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPDeleteKakaoGuildChatResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
