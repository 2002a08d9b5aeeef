/*
 * Four membership fields whose names are kept as they stand. The numbers default to 0 and the
 * strings to null.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * Nexon membership of the signed-in user.
 */
public class NexonUserInfo extends NXClassInfo {
    public long NexonSN;
    public int MainAuthLevel;
    public String NickName;
    public String HiddenLoginId;
}
