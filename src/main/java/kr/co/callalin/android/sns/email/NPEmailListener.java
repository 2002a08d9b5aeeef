/*
 * Callback for the email dialogs; data may be null, since the reset success dialog's back sends
 * none.
 */
package kr.co.callalin.android.sns.email;

import android.os.Bundle;

/**
 * Receives the outcome of an email sign-in dialog: a result code, its message and the account
 * data.
 */
public interface NPEmailListener {
    void onComplete(int resultCode, String resultMessage, Bundle data);
}
