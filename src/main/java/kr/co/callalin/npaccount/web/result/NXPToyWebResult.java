/*
 * Carries the url a web view ended on in a ResultSet made with the result; the constructors only
 * pass the error code, text, detail and request tag to NXToyResult.
 */
package kr.co.callalin.npaccount.web.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of a web view: the url it ended on.
 */
public class NXPToyWebResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Null until filled, including on a result made only from an error.
         */
        public String url;
    }

    public NXPToyWebResult() {
        super();
    }

    public NXPToyWebResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPToyWebResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPToyWebResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
