/*
 * Carries the trusted device status reported when the settings screen closes. It has the same
 * shape as NXPTrustedDeviceStatusResult: a ResultSet with one status field, next to the error
 * fields.
 */
package kr.co.callalin.npaccount.security.device.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import kr.co.callalin.npaccount.security.device.result.model.NXPTrustedDeviceStatus;

/**
 * Trusted device status after the settings screen closes.
 */
public class NXPTrustedDeviceSettingsResult extends NXToyResult {
    /**
     * Created eagerly, so result is not null right after construction.
     */
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Null until set; an error-only result leaves it null rather than UNKNOWN.
         */
        public NXPTrustedDeviceStatus status;
    }

    public NXPTrustedDeviceSettingsResult() {
        super();
    }

    public NXPTrustedDeviceSettingsResult(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXPTrustedDeviceSettingsResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXPTrustedDeviceSettingsResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
