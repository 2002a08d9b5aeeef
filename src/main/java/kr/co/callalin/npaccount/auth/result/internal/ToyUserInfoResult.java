/*
 * Result of a user info request, with the guid, the Nexon membership info and the penalty info in
 * result. The no-argument constructor is for a parsed answer. The other constructors build error
 * results by passing a code, text, optional detail and request tag to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result.internal;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPNsrrsPenaltyInfo;
import kr.co.callalin.npaccount.auth.result.model.NexonUserInfo;

/**
 * User info of the signed-in user.
 */
public class ToyUserInfoResult extends NXToyResult {
    /**
     * Created by the field initializer for every constructor, error results included, so result is
     * never null after construction.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public String guid;
        public NexonUserInfo nkUserInfo;
        /**
         * Starts as an empty penalty info, so releaseToken can be read without checking the
         * holder; nkUserInfo has no such default and stays null unless set.
         */
        public NXPNsrrsPenaltyInfo nsrrsPenaltyInfo = new NXPNsrrsPenaltyInfo();
    }

    public ToyUserInfoResult() {
        super();
    }

    public ToyUserInfoResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public ToyUserInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public ToyUserInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
