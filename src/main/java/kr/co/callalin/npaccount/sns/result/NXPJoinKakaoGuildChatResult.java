/*
 * Reports only the outcome of joining a Kakao guild chat; it has no payload, so the error values
 * passed to NXToyResult tell success or failure.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of joining a Kakao guild chat.
 */
public class NXPJoinKakaoGuildChatResult extends NXToyResult {
    public NXPJoinKakaoGuildChatResult() {
        super();
    }

    /**
     * Passes just the code and text; the detail is left to the parent.
     */
    public NXPJoinKakaoGuildChatResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPJoinKakaoGuildChatResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPJoinKakaoGuildChatResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
