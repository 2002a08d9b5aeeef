/*
 * Holds the sign-in response in a ResultSet: guid, npsn, several token strings, a result type,
 * agreed terms, nkUserInfo, a withdraw expiry, previous-account fields and a penalty record. The
 * constructors forward error values to NXToyResult, and only the ResultSet and its penalty record
 * are created up front.
 */
package kr.co.callalin.npaccount.auth.result.internal;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import java.util.List;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPNsrrsPenaltyInfo;
import kr.co.callalin.npaccount.auth.result.model.NexonUserInfo;

/**
 * Sign-in result: the user, its tokens and the terms it agreed to.
 */
public class ToyLoginResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public String guid;
        /**
         * A primitive long, so an unfilled result reads 0 here rather than null.
         */
        public long npsn;
        public String token;
        public String npToken;
        public String sessionToken;
        public String npaCode;
        public String umKey;
        public int loginResultType;
        public List<NXToyTerm> termsAgree;
        public NexonUserInfo nkUserInfo;
        /**
         * Defaults to 0, and this class does not fix its unit.
         */
        public long withdrawExpiresIn;
        public String prevGuid;
        public String prevMemberId;
        public int prevMemberType;
        /**
         * Allocated with the ResultSet, as in EnterToyResult, so it is non-null unless later
         * overwritten.
         */
        public NXPNsrrsPenaltyInfo nsrrsPenaltyInfo = new NXPNsrrsPenaltyInfo();
    }

    public ToyLoginResult() {
        super();
    }

    public ToyLoginResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public ToyLoginResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public ToyLoginResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
