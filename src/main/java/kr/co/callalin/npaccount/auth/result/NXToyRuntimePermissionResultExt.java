/*
 * Packs a request code, an array of permission names and an array of grant results into a
 * ResultSet. The constructors forward error values to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of a runtime permission request, packed in one object.
 */
public class NXToyRuntimePermissionResultExt extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Defaults to 0, while both arrays below start null, so check each array before indexing
         * into it.
         */
        public int requestCode;
        public String[] permissions;
        public int[] grantResults;
    }

    public NXToyRuntimePermissionResultExt() {
        super();
    }

    public NXToyRuntimePermissionResultExt(int errorCode, String errorText) {
        super(errorCode, errorText);
    }

    public NXToyRuntimePermissionResultExt(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public NXToyRuntimePermissionResultExt(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
    }
}
