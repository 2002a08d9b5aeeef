/*
 * Holds optional sign-in fields and copies them into a request body map only when they are set.
 */
package kr.co.callalin.npaccount.auth.request.model;

import java.util.Map;

/**
 * Fields a sign-in request sends only when the provider has them (the e-mail address of an email
 * or arena account).
 */
public class NXToySignInRequestOptionalBody {
    public final String email;

    public NXToySignInRequestOptionalBody(String email) {
        this.email = email;
    }

    /**
     * Adds the fields that are set to the request body.
     */
    public void putTo(Map<String, Object> body) {
        // Skipping null keeps an absent address out of the body instead of sending a null value.
        if (email != null) {
            body.put("email", email);
        }
    }
}
