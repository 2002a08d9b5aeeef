/*
 * Stand-in for Google Play Games Services v2 (com.google.android.gms.games), which no registry here serves: only the
 * members the account SDK calls. It keeps the signed-in player, achievements, leaderboard scores and session stats
 * of this process in memory (no Play Games server is reached); answers are completed Tasks.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class GamesSignInClient {
    static volatile Player signedIn;

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn != null));
    }

    /** Signs a player in: the same player for the rest of the process. */
    public Task<AuthenticationResult> signIn() {
        if (signedIn == null) {
            String id = "g" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            signedIn = new Player(id, "Player " + id.substring(1, 7));
        }
        return Tasks.forResult(new AuthenticationResult(true));
    }

    /** The failure every call of a signed-out player gets. */
    static <T> Task<T> notSignedIn() {
        // Play Games fails these Tasks with an ApiException carrying a sign-in-required status
        // code. Here it is an IllegalStateException, so status checks find no code.
        return Tasks.forException(new IllegalStateException("SIGN_IN_REQUIRED: no player is signed in"));
    }
}
