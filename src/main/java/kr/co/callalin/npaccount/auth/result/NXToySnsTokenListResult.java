/*
 * Holds SnsToken entries, each an int type and an access token, in a ResultSet. Only a no-argument
 * constructor exists, so no error values can be passed at construction.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The access tokens of the connected SNS providers, one per SNS type.
 */
public class NXToySnsTokenListResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet extends NXClassInfo {
        /**
         * Starts empty, not null; nothing here stops two entries from sharing one snsType.
         */
        public List<SnsToken> tokens = new ArrayList<>();
    }

    public static class SnsToken extends NXClassInfo {
        public int snsType;
        public String accessToken;
    }

    public NXToySnsTokenListResult() {
        super();
    }
}
