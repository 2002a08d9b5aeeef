/*
 * Holds only the release token, which has no initializer and stays null unless the answer sets it.
 */
package kr.co.callalin.npaccount.auth.result.internal.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * Penalty of a restricted user; a non-blank releaseToken opens the release page.
 */
public class NXPNsrrsPenaltyInfo extends NXClassInfo {
    public String releaseToken;
}
