/*
 * Carries who a request acts for, and its fields are final. A refreshed token means building a new
 * instance, as NXToyGWBoltRequest.updateWith does.
 */
package com.callalin.core.requestpostman.request;

/**
 * 인증이 필요한 요청에 쓰는 사용자 인증 정보(guid, npToken, npsn).
 */
public class NXPAuthRequestCredential {
    private final String guid;
    private final String npToken;
    private final long npsn;

    public NXPAuthRequestCredential(String guid, String npToken) {
        // npsn defaults to 0 when the caller has none.
        this(guid, npToken, 0);
    }

    public NXPAuthRequestCredential(String guid, String npToken, long npsn) {
        this.guid = guid;
        this.npToken = npToken;
        this.npsn = npsn;
    }

    public String getGuid() {
        return guid;
    }

    public String getNpToken() {
        return npToken;
    }

    public long getNpsn() {
        return npsn;
    }
}
