/*
 * Reports only the outcome of sending a feed message to a Kakao guild chat; it has no payload, so
 * the error values passed to NXToyResult carry the answer.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of sending a feed message to a Kakao guild chat.
 */
public class NXPSendKakaoGuildChatFeedMessageResult extends NXToyResult {
    public NXPSendKakaoGuildChatFeedMessageResult() {
        super();
    }

    public NXPSendKakaoGuildChatFeedMessageResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    /**
     * The three-argument form adds the error detail to the code and text.
     */
    public NXPSendKakaoGuildChatFeedMessageResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPSendKakaoGuildChatFeedMessageResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
