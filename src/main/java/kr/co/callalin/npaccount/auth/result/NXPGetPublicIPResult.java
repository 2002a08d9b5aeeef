/*
 * A result type that holds the address in a nested ResultSet. Unlike its siblings, it has only the
 * no-argument constructor.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The device's public IP address as the toy server sees it.
 */
public class NXPGetPublicIPResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        public String ip;
    }

    public NXPGetPublicIPResult() {
        super();
    }
}
