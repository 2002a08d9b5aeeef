/*
 * A result with the same payload type as ToyLoginResult, plus a way to convert it into one.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

/**
 * Sign-in that the PlayNow page completed with a ticket; the result has the shape of a sign-in
 * result.
 */
public class NXPSignInWithTicketResponse extends NXToyResult {
    public ToyLoginResult.ResultSet result = new ToyLoginResult.ResultSet();

    public ToyLoginResult convertToLoginResult() {
        ToyLoginResult loginResult = new ToyLoginResult(errorCode, errorText, errorDetail, requestTag);
        // The ResultSet is shared by reference, not copied, so a change made through either object
        // shows in the other.
        loginResult.result = result;
        return loginResult;
    }
}
