/*
 * Carries Kakao user info directly as an NXPKakaoUserInfo in result, without a nested ResultSet,
 * beside the error values passed to NXToyResult.
 */
package kr.co.callalin.npaccount.sns.result;

import com.callalin.core.requestpostman.result.NXToyResult;
import kr.co.callalin.npaccount.sns.result.model.NXPKakaoUserInfo;

/**
 * Kakao user info of the signed-in user.
 */
public class NXPKakaoUserInfoResult extends NXToyResult {
    /**
     * A fresh NXPKakaoUserInfo: strings and npsn are null, flags false and counts 0 until filled.
     */
    public NXPKakaoUserInfo result = new NXPKakaoUserInfo();

    public NXPKakaoUserInfoResult() {
        super();
    }

    public NXPKakaoUserInfoResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPKakaoUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPKakaoUserInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
