/*
 * Wraps a single boolean, isEnable, in a ResultSet under result. The constructors forward their
 * error arguments to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Whether SMS receipt is enabled.
 */
public class NXToyGetSmsEnabledResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Primitive, so it reads false on any new or error-built result and cannot by itself tell
         * disabled apart from never filled in.
         */
        public boolean isEnable;
    }

    public NXToyGetSmsEnabledResult() {
        super();
    }

    public NXToyGetSmsEnabledResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyGetSmsEnabledResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyGetSmsEnabledResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
