/*
 * Result holding one user's key/value meta entries. The no-argument constructor is for a parsed
 * answer; the others build error results from a code, text, optional detail and request tag.
 */
package kr.co.callalin.npaccount.games.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import java.util.List;
import kr.co.callalin.npaccount.games.result.model.NXPGameMetaInfo;

/**
 * Game meta info of the signed-in user.
 */
public class NXPGameMetaInfoResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * There is no initializer, so contents is null, not empty, until the answer sets it.
         */
        public List<NXPGameMetaInfo> contents;
    }

    public NXPGameMetaInfoResult() {
        super();
    }

    public NXPGameMetaInfoResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPGameMetaInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPGameMetaInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
