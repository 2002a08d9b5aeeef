/*
 * Defines logout error codes, each paired with either a string resource id or a literal message,
 * and getMessage resolves the text through the supplied reader only for resource-backed constants.
 */
package kr.co.callalin.npaccount.auth.error;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.callalin.core.locale.NXPStringResourceReader;
import com.callalin.platform.ui.R;

public enum LogoutError {
    SIGN_OUT_USER_CANCELED(10100, R.string.npres_logout_cancel_message),
    ;

    public final int code;
    private final String message;
    @StringRes
    private final int messageResourceId;

    LogoutError(int code, @StringRes int messageResourceId) {
        this.code = code;
        this.messageResourceId = messageResourceId;
        message = "";
    }

    LogoutError(int code, @NonNull String message) {
        this.code = code;
        messageResourceId = -1;
        this.message = message;
    }

    @NonNull
    public String getMessage(@NonNull NXPStringResourceReader stringResourceReader) {
        // A resource id of -1 marks the literal-message constructor; resource-backed constants
        // keep an empty message string that this branch skips.
        if (messageResourceId == -1) {
            return message;
        }
        return stringResourceReader.getString(messageResourceId);
    }
}
