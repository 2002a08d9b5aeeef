/*
 * Two integer flags, for Arena and for KRPC simple sign-up, that default to 0, meaning off.
 */
package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * Simple sign-up settings that enterToy returns (1 means on).
 */
public class NXPToyInSign extends NXClassInfo {
    public int useArenaSimpleSignup;
    public int useKrpcSimpleSignup;
}
