/*
 * Carries this device's trusted device status inside a ResultSet, next to the error fields
 * inherited from NXToyResult.
 */
package kr.co.callalin.npaccount.security.device.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import kr.co.callalin.npaccount.security.device.result.model.NXPTrustedDeviceStatus;

/**
 * Trusted device status of this device.
 */
public class NXPTrustedDeviceStatusResult extends NXToyResult {
    /**
     * Created eagerly, so callers can read result.status without first checking result for null.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Starts null, and the error-only constructors do not set it to UNKNOWN.
         */
        public NXPTrustedDeviceStatus status;
    }

    public NXPTrustedDeviceStatusResult() {
        super();
    }

    public NXPTrustedDeviceStatusResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPTrustedDeviceStatusResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPTrustedDeviceStatusResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
