/*
 * Stand-in for the result type of the maker's NGSM security module (com.callalin.ngsm), a native module that is not
 * rebuilt. See Ngsm.
 */
package com.callalin.ngsm;

public class NgsmResult {
    private final boolean success;
    private final int response;
    private final String message;

    public NgsmResult(boolean success, int response, String message) {
        this.success = success;
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
