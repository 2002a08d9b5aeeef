/*
 * Reports only the outcome of removing a user from a Kakao guild chat; it has no payload field, so
 * the error values handed to NXToyResult carry the answer.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of removing a user from a Kakao guild chat.
 */
public class NXPRemoveKakaoGuildChatUserResult extends NXToyResult {
    public NXPRemoveKakaoGuildChatUserResult() {
        super();
    }

    public NXPRemoveKakaoGuildChatUserResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPRemoveKakaoGuildChatUserResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    /**
     * Also passes the request tag through with the error fields.
     */
    public NXPRemoveKakaoGuildChatUserResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
