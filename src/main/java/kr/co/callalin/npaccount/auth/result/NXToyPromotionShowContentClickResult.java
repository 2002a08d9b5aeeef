/*
 * Holds two strings, meta and pid, in a ResultSet under result. The constructors forward their
 * error arguments to NXToyResult and fill neither string.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Click on a promotion content: its meta and promotion id.
 */
public class NXToyPromotionShowContentClickResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Kept as an opaque string; nothing in this class parses or checks it.
         */
        public String meta;
        /**
         * Null until assigned, like meta.
         */
        public String pid;
    }

    public NXToyPromotionShowContentClickResult() {
        super();
    }

    public NXToyPromotionShowContentClickResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyPromotionShowContentClickResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyPromotionShowContentClickResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
