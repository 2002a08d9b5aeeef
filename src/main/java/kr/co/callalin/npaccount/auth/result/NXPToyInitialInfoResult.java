/*
 * Carries one string, maintenanceData, inside a ResultSet held by the result field, alongside
 * whatever status the NXToyResult base keeps. Each constructor only forwards its error arguments
 * to the matching base constructor.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of the SDK initialization, with the maintenance notice when the service is under maintenance.
 */
public class NXPToyInitialInfoResult extends NXToyResult {
    /**
     * Field initializers run after every super call, error constructors included, so result is
     * never null on a new object; only maintenanceData starts null.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public String maintenanceData;
    }

    public NXPToyInitialInfoResult() {
        super();
    }

    public NXPToyInitialInfoResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPToyInitialInfoResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPToyInitialInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
