/*
 * A result type with a nested ResultSet holding a list of terms. The four constructors forward the
 * inherited error fields to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import java.util.List;

/**
 * Terms the user agreed to, looked up by game token.
 */
public class NXPTermsListByGameTokenResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * This list has no initializer, so it is null on a new ResultSet; check for null before
         * iterating it.
         */
        public List<NXToyTerm> termsAgree;
    }

    public NXPTermsListByGameTokenResult() {
        super();
    }

    public NXPTermsListByGameTokenResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPTermsListByGameTokenResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPTermsListByGameTokenResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
