/*
 * Returns a list of NPSN numbers and a map from string keys to lists of NPSNs, both inside a
 * ResultSet. The constructors forward error values to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import java.util.List;
import java.util.Map;

/**
 * NPSNs of the given SNS ids, and which NPSNs each SNS id is linked to.
 */
public class NXToyNPSNsResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Elements are boxed Long values, so an entry can be null, and unboxing a null entry into
         * long throws.
         */
        public List<Long> npSNs;
        /**
         * Null until assigned; a key missing from the map gives null from get, not an empty list.
         */
        public Map<String, List<Long>> linkWithSNS;
    }

    public NXToyNPSNsResult() {
        super();
    }

    public NXToyNPSNsResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyNPSNsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyNPSNsResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
