/*
 * Carries the outcome of a Kakao connect: error values go to NXToyResult through the matching
 * constructor, and the connected ids and token sit in a ResultSet made with the result.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Kakao connect result: the NPSN and Kakao player that were connected.
 */
public class NXPKakaoConnectionResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Boxed, so npsn stays null rather than 0 until filled; the string fields also start null.
         */
        public Long npsn;
        public String guid;
        public String playerId;
        public String memberKey;
        public String accessToken;
    }

    public NXPKakaoConnectionResult() {
        super();
    }

    public NXPKakaoConnectionResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPKakaoConnectionResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPKakaoConnectionResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
