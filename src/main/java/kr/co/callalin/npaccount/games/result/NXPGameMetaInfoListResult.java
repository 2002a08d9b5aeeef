/*
 * Result that maps NPSN strings to lists of key/value meta entries. The no-argument constructor is
 * for a parsed answer; the others build error results from a code, text, optional detail and
 * request tag.
 */
package kr.co.callalin.npaccount.games.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import java.util.List;
import java.util.Map;
import kr.co.callalin.npaccount.games.result.model.NXPGameMetaInfo;

/**
 * Game meta info of several users, keyed by NPSN as a decimal string.
 */
public class NXPGameMetaInfoListResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * For example, "12345" maps to that user's entries. There is no initializer, so contents
         * is null until the answer sets it.
         */
        public Map<String, List<NXPGameMetaInfo>> contents;
    }

    public NXPGameMetaInfoListResult() {
        super();
    }

    public NXPGameMetaInfoListResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPGameMetaInfoListResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPGameMetaInfoListResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
