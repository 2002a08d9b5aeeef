package auth.email;

import android.app.Activity;
import android.os.Bundle;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.email.NPEmail;
import kr.co.callalin.android.sns.email.NPEmailListener;

/**
 * Forwards an email callback result, together with the captured state, to NPEmail.
 */
public final class EmailCompleteListener implements NPEmailListener {

    /**
     * Selects the NPEmail handler: 0 forwards to forwardSignIn, any other value to forwardSignUp.
     */
    public final int kind;

    /**
     * The fields go to NPEmail unchanged, in the order email, activity, emailId, theme, listener,
     * followed by the callback's own arguments.
     */
    public final NPEmail email;

    public final Activity activity;

    public final String emailId;

    public final String theme;

    /**
     * The caller's listener that receives the result.
     */
    public final NPAuthListener listener;

    /**
     * kind is the last parameter but is stored first. emailId and theme are both String, so
     * swapping them at a call site still compiles.
     */
    public EmailCompleteListener(NPEmail email, Activity activity, String emailId, String theme, NPAuthListener listener, int kind) {
        this.kind = kind;
        this.email = email;
        this.activity = activity;
        this.emailId = emailId;
        this.theme = theme;
        this.listener = listener;
    }

    @Override
    public final void onComplete(int resultCode, String resultMessage, Bundle data) {
        switch (this.kind) {
            case 0:
                NPEmail.forwardSignIn(this.email, this.activity, this.emailId, this.theme, this.listener, resultCode,
                        resultMessage, data);
                return;
            default:
                NPEmail.forwardSignUp(this.email, this.activity, this.emailId, this.theme, this.listener, resultCode,
                        resultMessage, data);
                return;
        }
    }
}
