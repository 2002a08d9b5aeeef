/*
 * Reports only the outcome of sending a template message to a Kakao guild chat; it has no payload
 * field, so the error values handed to NXToyResult carry the answer.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of sending a template message to a Kakao guild chat.
 */
public class NXPSendKakaoGuildChatTemplateMessageResult extends NXToyResult {
    public NXPSendKakaoGuildChatTemplateMessageResult() {
        super();
    }

    /**
     * Code and text only; the parent sets nothing else from here.
     */
    public NXPSendKakaoGuildChatTemplateMessageResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPSendKakaoGuildChatTemplateMessageResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPSendKakaoGuildChatTemplateMessageResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
