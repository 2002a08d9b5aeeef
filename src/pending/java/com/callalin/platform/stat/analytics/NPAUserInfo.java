/*
 * Holds one user's identifiers as public, mutable fields and offers four ways to use them. info()
 * turns the fields that are set into a string-keyed map for logging, and isEmpty() reports whether
 * any field is set. isEqualUserInfo() tests a single field looked up by key, and isEquals()
 * compares all fields with another instance. The key constants below are shared by info() and
 * isEqualUserInfo(), so a key changed in one place must still match the other.
 */
package com.callalin.platform.stat.analytics;

import com.callalin.platform.stat.analytics.util.NPAEmptyUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NPAUserInfo {

    /** 유저의 npsn */
    public Long npsn;

    /** 유저의 guid */
    public String guid;

    /** 유저의 넥슨 SN */
    public Long nexonSn;

    /** 유저의 넥슨 SN 타입 */
    public String nexonSnType;

    /** 유저의 AccountNo*/
    public String accountNo;

    /** 유저의 계정 타입 */
    public String accountType;

    /** 유저의 sessionId */
    public String sessionId;

    /** 유저의 UMK */
    public String umk;

    /** 유저의 3rd party 타입 */
    public String tpaType;

    /*
     * User Info Key
     */
    public static final String KEY_NPSN = "npsn";
    public static final String KEY_GUID = "guid";
    public static final String KEY_NEXONSN = "nexonsn";
    public static final String KEY_NEXONSNTYPE = "nexonsntype";
    public static final String KEY_ACCOUNTNO = "accountno";
    public static final String KEY_ACCOUNTTYPE = "accounttype";
    public static final String KEY_UMK = "umk";
    public static final String KEY_TPATYPE = "tpatype";

    /**
     * 유저 정보(NPAUserInfo)를 사용하여 로그를 쓰기 편하게 관리 하기 위한 목적으로 Map 으로 변환.
     * @return 유저 정보. Map 형태.
     */
    public Map<String, Object> info() {
        // ConcurrentHashMap rejects null keys and values, so each put is guarded by a null check.
        // Fields that are unset or empty are left out of the map rather than stored as blanks; for
        // example, npsn = 0 and guid = "" with every other field null gives an empty map.
        Map<String, Object> userInfo = new ConcurrentHashMap<>();

        // For the two numeric ids, zero is treated as unset, the same as null, so a user with npsn
        // 0 never gets an "npsn" entry.
        if (this.npsn != null && this.npsn != 0) {
            userInfo.put(KEY_NPSN, this.npsn);
        }

        if (this.guid != null && !this.guid.isEmpty()) {
            userInfo.put(KEY_GUID, this.guid);
        }

        if (this.sessionId != null && !this.sessionId.isEmpty()) {
            // This key has no constant; the same literal must stay in the matching case in
            // isEqualUserInfo, or lookups by "sessionid" stop matching.
            userInfo.put("sessionid", this.sessionId);
        }

        if (this.accountNo != null && !this.accountNo.isEmpty()){
            userInfo.put(KEY_ACCOUNTNO, this.accountNo);
        }

        if(this.accountType != null && !this.accountType.isEmpty()){
            userInfo.put(KEY_ACCOUNTTYPE, this.accountType);
        }

        if(this.umk != null && !this.umk.isEmpty()) {
            userInfo.put(KEY_UMK, this.umk);
        }

        if(this.nexonSn != null && this.nexonSn != 0){
            userInfo.put(KEY_NEXONSN, this.nexonSn);
        }

        if(this.nexonSnType != null && !this.nexonSnType.isEmpty()){
            userInfo.put(KEY_NEXONSNTYPE, this.nexonSnType);
        }

        if(this.tpaType != null && !this.tpaType.isEmpty()){
            userInfo.put(KEY_TPATYPE, this.tpaType);
        }

        return userInfo;
    }

    /**
     * NPAUserInfo가 유효한 정보가 들어있는지 체크
     *
     * @return null 이거나 유효한 값이 아무것도 안들어있는경우 true , 아니라면 false
     */
    public boolean isEmpty(){
        // Returns true only when every one of the nine fields fails its presence check. Numeric
        // ids count as absent when null or zero, and strings are judged by NPAEmptyUtil.isNull, so
        // a single present field makes the result false.
        return (npsn == null || npsn == 0) &&
                (nexonSn == null || nexonSn == 0) &&
                (NPAEmptyUtil.isNull(nexonSnType)) &&
                (NPAEmptyUtil.isNull(guid)) &&
                (NPAEmptyUtil.isNull(accountNo)) &&
                (NPAEmptyUtil.isNull(accountType)) &&
                (NPAEmptyUtil.isNull(sessionId)) &&
                (NPAEmptyUtil.isNull(umk)) &&
                (NPAEmptyUtil.isNull(tpaType));
    }

    /**
     * 키에 해당하는 값이 매칭되는지를 체크하는 함수입니다.
     *
     * @param key 확인하려는 값의 키
     * @param value 해당 키에 해당하는 값
     * @return 키에 해당하는 값이 일치하면 true, 아니라면 false
     */
    public boolean isEqualUserInfo (String key, Object value) {
        // A null key or value never matches, even when the field itself is null.
        if(key == null || value == null)
            return false;

        // A switch on a String compares with equals, so keys are case-sensitive: "NPSN" falls
        // through to false. The value must also be of the field's own type, because Long.equals is
        // false for an Integer; npsn = 5L compared with Integer 5 returns false, and only 5L
        // matches.
        switch (key)
        {
            case KEY_NPSN:
                return this.npsn != null && this.npsn.equals(value);
            case KEY_GUID:
                return this.guid != null && this.guid.equals(value);
            case KEY_NEXONSN:
                return this.nexonSn != null && this.nexonSn.equals(value);
            case KEY_NEXONSNTYPE:
                return this.nexonSnType != null && this.nexonSnType.equals(value);
            case KEY_ACCOUNTNO:
                return this.accountNo != null && this.accountNo.equals(value);
            case KEY_ACCOUNTTYPE:
                return this.accountType != null && this.accountType.equals(value);
            case "sessionid":
                return this.sessionId != null && this.sessionId.equals(value);
            case KEY_UMK:
                return this.umk != null && this.umk.equals(value);
            case KEY_TPATYPE:
                return this.tpaType != null && this.tpaType.equals(value);
        }

        return false;
    }

    /**
    * 모든 값이 일치하는지 check
    */
    public boolean isEquals(NPAUserInfo userInfo){
        if(userInfo == null)
            return false;

        // A field agrees when the two-argument NPAEmptyUtil.isNull check holds for the pair, or
        // when this side has a value that equals the other's. Each of the nine fields is checked
        // the same way.
        boolean canEqualNpsn = NPAEmptyUtil.isNull(this.npsn, userInfo.npsn) ||
                (!NPAEmptyUtil.isNull(this.npsn) && this.npsn.equals(userInfo.npsn));

        boolean canEqualGuid = NPAEmptyUtil.isNull(this.guid, userInfo.guid) ||
                (!NPAEmptyUtil.isNull(this.guid) && this.guid.equals(userInfo.guid));

        boolean canEqualNexonSn = NPAEmptyUtil.isNull(this.nexonSn, userInfo.nexonSn) ||
                (!NPAEmptyUtil.isNull(this.nexonSn) && this.nexonSn.equals(userInfo.nexonSn));

        boolean canEqualNexonSnType = NPAEmptyUtil.isNull(this.nexonSnType, userInfo.nexonSnType) ||
                (!NPAEmptyUtil.isNull(this.nexonSnType) && this.nexonSnType.equals(userInfo.nexonSnType));

        boolean canEqualAccountNo = NPAEmptyUtil.isNull(this.accountNo, userInfo.accountNo) ||
                (!NPAEmptyUtil.isNull(this.accountNo) && this.accountNo.equals(userInfo.accountNo));

        boolean canEqualAccountType = NPAEmptyUtil.isNull(this.accountType, userInfo.accountType) ||
                (!NPAEmptyUtil.isNull(this.accountType) && this.accountType.equals(userInfo.accountType));

        boolean canEqualSessionId = NPAEmptyUtil.isNull(this.sessionId, userInfo.sessionId) ||
                (!NPAEmptyUtil.isNull(this.sessionId) && this.sessionId.equals(userInfo.sessionId));

        boolean canEqualUmk = NPAEmptyUtil.isNull(this.umk, userInfo.umk) ||
                (!NPAEmptyUtil.isNull(this.umk) && this.umk.equals(userInfo.umk));

        boolean canEqualTpaType = NPAEmptyUtil.isNull(this.tpaType, userInfo.tpaType) ||
                (!NPAEmptyUtil.isNull(this.tpaType) && this.tpaType.equals(userInfo.tpaType));

        // All nine field checks must hold; one differing field makes the instances unequal.
        return canEqualNpsn && canEqualGuid && canEqualNexonSn &&
                canEqualNexonSnType && canEqualAccountNo && canEqualAccountType &&
                canEqualSessionId && canEqualUmk && canEqualTpaType;
    }

    /**
     * Leaves every field null, so info() on a fresh instance returns an empty map.
     */
    public NPAUserInfo(){}

    /**
     * Copies the field references one by one; Long and String are immutable, so later changes to
     * either object's fields do not affect the other. A null copyObj throws NullPointerException
     * on the first field read.
     */
    public NPAUserInfo(NPAUserInfo copyObj){
        this.npsn = copyObj.npsn;
        this.guid = copyObj.guid;
        this.nexonSn = copyObj.nexonSn;
        this.nexonSnType = copyObj.nexonSnType;
        this.accountNo = copyObj.accountNo;
        this.accountType = copyObj.accountType;
        this.sessionId = copyObj.sessionId;
        this.umk = copyObj.umk;
        this.tpaType = copyObj.tpaType;
    }
}
