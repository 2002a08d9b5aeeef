/*
 * Result of a community alarm request, holding a single count of new records. The no-argument
 * constructor is for a parsed answer, and the others build error results from a code, text,
 * optional detail and request tag.
 */
package kr.co.callalin.npaccount.board.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Community alarm info: the number of new records.
 */
public class NXPCommunityAlarmInfoResult extends NXToyResult {
    /**
     * Always starts as an empty ResultSet, so newRecordNum reads 0 unless the answer fills it.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public int newRecordNum;
    }

    public NXPCommunityAlarmInfoResult() {
        super();
    }

    public NXPCommunityAlarmInfoResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPCommunityAlarmInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPCommunityAlarmInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
