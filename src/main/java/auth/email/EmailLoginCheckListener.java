/*
 * Relays two results of an email account check to static handlers on NPEmail: the check dialog's
 * registration result and an auth result. Each call carries the captured NPEmail, Activity and
 * listener, plus one string. That string is the theme or the email address, depending on which
 * constructor built the object. Both callbacks pass it on unchanged.
 */
package auth.email;

import android.app.Activity;
import android.os.Bundle;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.email.NPEmail;
import kr.co.callalin.android.sns.email.ui.NPEmailLoginCheckDialog;

/**
 * Email account registration check listener
 */
public final class EmailLoginCheckListener implements NPAuthListener, NPEmailLoginCheckDialog.NXPEmailLoginCheckListener {

    public final NPEmail email;
    public final Activity activity;
    public final String tag;
    public final NPAuthListener listener;

    /**
     * Stores the theme as tag. This overload differs from the other four-argument constructor only
     * in where the String and the NPAuthListener sit.
     */
    public EmailLoginCheckListener(NPEmail email, Activity activity, NPAuthListener listener, String theme) {
        this.email = email;
        this.activity = activity;
        this.listener = listener;
        this.tag = theme;
    }

    public EmailLoginCheckListener(NPEmail email, Activity activity, String emailId, NPAuthListener listener) {
        this.email = email;
        this.activity = activity;
        // The address is stored as tag, which both callbacks hand to NPEmail.
        this.tag = emailId;
        this.listener = listener;
    }

    @Override
    public void onComplete(
            int code,
            String message,
            boolean isRegistered,
            String emailId
    ) {
        // Hands listener before tag, the opposite order to onResult. It passes both the captured
        // tag and the callback's own emailId, which need not match.
        NPEmail.handleEmailRegisteredCheck(
                this.email, this.activity, this.listener, tag,
                code,
                message,
                isRegistered,
                emailId);
    }

    /**
     * NPAuthListener result, forwarded to NPEmail.
     */
    @Override
    public void onResult(
            int code,
            String message,
            Bundle bundle
    ) {
        // The NPAuthListener result goes to a different NPEmail handler, with tag placed before
        // listener.
        NPEmail.handleEmailCheckResult(
                this.email,
                this.activity, tag, this.listener,
                code,
                message,
                bundle
        );
    }
}
