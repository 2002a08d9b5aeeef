/*
 * One stateless static factory that makes string identifiers for sign-in requests.
 */
package kr.co.callalin.npaccount.auth.util;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * Identifiers the sign-in requests send.
 */
public class NXPIdentifierUtil {

    /**
     * A new identifier for one OTP authentication, so the server can tell the attempts apart.
     */
    @NonNull
    public static String generateOtpAuthIdentifier() {
        // A random version 4 UUID in its 36-character hyphenated form, new on every call.
        return UUID.randomUUID().toString();
    }
}
