package kr.co.callalin.toy.android.ui.auth.otp;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * What the OTP page hands back when the user passed it: the token, the request type it was
 * opened for and the page's callback function that takes them.
 */
public class NXPNexonOtpAuthenticationResult extends NXToyResult {
    /**
     * Each field is null when the URL lacked that parameter.
     */
    public String token;
    public String requestType;
    public String callbackFunctionName;

    public NXPNexonOtpAuthenticationResult(String token, String requestType, String callbackFunctionName) {
        super();
        this.token = token;
        this.requestType = requestType;
        this.callbackFunctionName = callbackFunctionName;
    }
}
