/*
 * Result object for an eve request: the base result's error and HTTP fields plus a nested
 * ResultSet holding link type, meta and pid, created empty with each result. The shorter
 * constructors fill the missing arguments with 0 or an empty string before calling the base class.
 */
package kr.co.callalin.npaccount.eve.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPEveResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public class ResultSet extends NXClassInfo {
        public int linkType;
        public String meta;
        public String pid;
    }

    public NXPEveResult() {
        this(0, "", "");
    }

    public NXPEveResult(int encryptError, String httpResultCode) {
        this(encryptError, httpResultCode, "");
    }

    public NXPEveResult(int encryptError, String httpResultCode, String httpResultMessage) {
        super(encryptError, httpResultCode, httpResultMessage, 0);
    }

    public NXPEveResult(int encryptError, String httpResultCode, String httpResultMessage, int requestTag) {
        super(encryptError, httpResultCode, httpResultMessage, requestTag);
    }

}
