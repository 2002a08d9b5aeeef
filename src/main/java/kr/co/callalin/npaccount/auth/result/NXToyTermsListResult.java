/*
 * Holds a list of NXToyTerm in a ResultSet with the same structure as NXToyTermResult, so only the
 * class type tells the two responses apart. The constructors forward error values to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import java.util.List;

/**
 * Terms of the service.
 */
public class NXToyTermsListResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Left null until a list is assigned, on error-built results as well.
         */
        public List<NXToyTerm> terms;
    }

    public NXToyTermsListResult() {
        super();
    }

    public NXToyTermsListResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyTermsListResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyTermsListResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
