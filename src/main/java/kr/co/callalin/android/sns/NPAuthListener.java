/*
 * A single callback type that NPAuthPlugin uses for login, logout, connection, token and user info
 * results.
 */
package kr.co.callalin.android.sns;

import android.os.Bundle;

/**
 * Receives the answer of a sign-in provider: a status code (0 on success), a message and the
 * provider's data.
 */
public interface NPAuthListener {
    void onResult(int status, String message, Bundle data);
}
