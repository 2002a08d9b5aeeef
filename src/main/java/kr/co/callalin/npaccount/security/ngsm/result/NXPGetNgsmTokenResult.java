/*
 * Carries the NGSM token as an NXToyResult payload; each constructor only hands its error code,
 * text, detail and request tag to the parent.
 */
package kr.co.callalin.npaccount.security.ngsm.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * NGSM token of the signed-in user.
 */
public class NXPGetNgsmTokenResult extends NXToyResult {
    /**
     * Created with the result, so result is non-null after construction, while ngsmToken stays
     * null until it is filled.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public String ngsmToken;
    }

    public NXPGetNgsmTokenResult() {
        super();
    }

    public NXPGetNgsmTokenResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPGetNgsmTokenResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPGetNgsmTokenResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
