/*
 * Lists connected SNS types as integers in a ResultSet. Only the no-argument and the
 * code-plus-text constructors exist, and both forward to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The SNS types (login type values) whose provider is connected.
 */
public class NXToySnsConnectionStatusResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Starts as an empty ArrayList, so callers can iterate or add without a null check.
         */
        public List<Integer> connectedSnsTypes = new ArrayList<>();
    }

    public NXToySnsConnectionStatusResult() {
        super();
    }

    public NXToySnsConnectionStatusResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }
}
