/*
 * Holds the signed-in user's session as a model that Gson serialises. NXToySessionManager stores
 * it as JSON and rebuilds it from that JSON, so the private field names act as storage keys. Field
 * initializers give an empty, not-logged-in session when it is created with new or when stored
 * JSON lacks a key. Only the token and the login terms have setters; the manager changes the other
 * fields by replacing the whole object.
 */
package com.callalin.core.session;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.model.NXToyTerm;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 로그인한 사용자의 세션 정보. 로그인하지 않은 세션은 type 이 LoginTypeNotLogined 입니다.
 */
public class NXToySession {
    private String userId = "";
    private String nptoken = "";
    /**
     * -1 marks not logged in. getValidSession rejects this value, as well as an empty userId.
     */
    private int type = NXToyLoginType.LoginTypeNotLogined.value;
    private long npsn;
    private long nexonSn;
    private String npaCode = "";
    private String emailId = "";
    private String maskedEmailId = "";
    private String displayName = "";
    private String sessionToken = "";
    private String umKey = "";
    /**
     * Kept as a raw int for serialisation. getSignInResultType maps it, and 0 gives Login.
     */
    private int signInResultType;
    private String nexonNickName = "";
    private int nexonAuthLevel;
    private long memberSNForAutoSignIn;
    private String platformUserIdForAutoSignIn = "";
    private boolean bindBeanfun;
    private List<NXToyTerm> loginTermsList = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public String getNptoken() {
        return nptoken;
    }

    /**
     * A copy of this session that carries another token.
     */
    public NXToySession copyWith(String nptoken) {
        Gson gson = new Gson();
        // The JSON round trip makes a deep copy, so the copy gets its own terms list, and changing
        // that list leaves this session alone.
        NXToySession copy = gson.fromJson(gson.toJson(this), NXToySession.class);
        copy.nptoken = nptoken;
        return copy;
    }

    public void setNptoken(String nptoken) {
        this.nptoken = nptoken;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the same field as getType.
     */
    public int getLoginType() {
        return type;
    }

    public long getNpsn() {
        return npsn;
    }

    public long getNexonSn() {
        return nexonSn;
    }

    public String getNpaCode() {
        return npaCode;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMaskedEmailId() {
        return maskedEmailId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getUMKey() {
        return umKey;
    }

    public NXPSignInResultType getSignInResultType() {
        return NXPSignInResultType.valueOf(signInResultType);
    }

    public String getNexonNickName() {
        return nexonNickName;
    }

    public int getNexonAuthLevel() {
        return nexonAuthLevel;
    }

    public long getMemberSNForAutoSignIn() {
        return memberSNForAutoSignIn;
    }

    public String getPlatformUserIdForAutoSignIn() {
        return platformUserIdForAutoSignIn;
    }

    /**
     * Beanfun 계정이 연결된 세션인지 여부.
     */
    public boolean isBindBeanfun() {
        return bindBeanfun;
    }

    public List<NXToyTerm> getLoginTermsList() {
        return loginTermsList;
    }

    public void setLoginTermsList(List<NXToyTerm> loginTermsList) {
        this.loginTermsList = loginTermsList;
    }
}
