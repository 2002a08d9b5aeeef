/*
 * Reports only the outcome of creating a Kakao guild chat; it has no payload field, so success or
 * failure shows in the error values passed to NXToyResult.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of creating a Kakao guild chat.
 */
public class NXPCreateKakaoGuildChatResult extends NXToyResult {
    public NXPCreateKakaoGuildChatResult() {
        super();
    }

    public NXPCreateKakaoGuildChatResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPCreateKakaoGuildChatResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPCreateKakaoGuildChatResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        // Also forwards the request tag along with the error fields.
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
