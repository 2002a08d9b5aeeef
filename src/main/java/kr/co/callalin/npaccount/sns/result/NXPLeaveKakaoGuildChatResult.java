/*
 * Reports only the outcome of leaving a Kakao guild chat; it has no payload, so the error values
 * passed to NXToyResult carry the answer.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of leaving a Kakao guild chat.
 */
public class NXPLeaveKakaoGuildChatResult extends NXToyResult {
    /**
     * No arguments, so every error value keeps NXToyResult's defaults.
     */
    public NXPLeaveKakaoGuildChatResult() {
        super();
    }

    public NXPLeaveKakaoGuildChatResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPLeaveKakaoGuildChatResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPLeaveKakaoGuildChatResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
