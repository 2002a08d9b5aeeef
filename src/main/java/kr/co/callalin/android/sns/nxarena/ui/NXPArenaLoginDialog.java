/*
 * Builds the Arena login form in createView, labels it in the SDK's locale, and on login checks
 * the id and password locally before passing them on. Every outcome goes through handleResult,
 * which notifies the listener if there is one and then dismisses the dialog. newInstance supplies
 * the theme argument. setResultListener must be called before the user acts, or the result is
 * dropped.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.auth.AuthErrorCode;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.android.sns.nxarena.NUIArena;
import kr.co.callalin.android.sns.nxarena.ui.view.NUIArenaLoginView;
import kr.co.callalin.toy.android.ui.NPDialogBase;

/**
 * Arena login dialog: takes the account id and password and hands them to the listener under
 * KEY_EMAIL_ID and KEY_PASSWORD; the server sign-in happens after. Close reports 90203, back 90204.
 */
public class NXPArenaLoginDialog extends NPDialogBase {
    /**
     * Checked only in onLogin; the view enables the button for a password of any non-zero length.
     */
    private static final int PASSWORD_MIN_LENGTH = 8;
    private NPAuthListener resultListener;
    private NUIArenaLoginView loginView;
    private NPLocalizedStringWrapper stringWrapper;

    public void setResultListener(NPAuthListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The dialog is dismissed even when no listener is set, so a missing listener loses the result
     * but never leaves the dialog open.
     */
    private void handleResult(int errorCode, String errorText, Bundle data) {
        if (resultListener != null) {
            resultListener.onResult(errorCode, errorText, data);
        }
        dismiss();
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        loginView = (NUIArenaLoginView) inflater.inflate(R.layout.np_arena_login_view, container, false);
        // applicationContext is used only to look up strings; the wrapper takes the locale from
        // the preference controller.
        stringWrapper = new NPLocalizedStringWrapper(applicationContext);
        loginView.setTitle(stringWrapper.getString(R.string.npres_auth_arena_login));
        loginView.setHints(stringWrapper.getString(R.string.npres_auth_arena_email_hint), stringWrapper.getString(R.string.npres_auth_arena_password_hint));
        // The view keeps this button disabled until both fields have text, so onLogin's empty-id
        // check matters when the id is only spaces and trims to empty.
        loginView.setLoginButton(stringWrapper.getString(R.string.npres_auth_arena_login), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onLogin();
            }
        });
        loginView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                handleResult(NUIArena.CODE_CLOSE_CLICK, "user cancel", null);
            }
        });
        loginView.setOnBackButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // The back button goes through onBackPressed, so it and the system back key report
                // the same code.
                onBackPressed();
            }
        });
        return loginView;
    }

    private void onLogin() {
        String id = loginView.getIdText();
        // takePassword clears the field at this point, so after any error below the user must
        // retype the password; the id stays.
        String password = loginView.takePassword();
        // The checks run in order and show only the first failure. For example, id "a" with a
        // 5-character password gets the length message, and an empty id wins even when the
        // password is empty too.
        if (id.isEmpty()) {
            loginView.setErrorMessage(stringWrapper.getString(R.string.npres_auth_arena_need_id));
        } else if (password.isEmpty()) {
            loginView.setErrorMessage(stringWrapper.getString(R.string.npres_auth_arena_need_pw));
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            loginView.setErrorMessage(stringWrapper.getString(R.string.npres_auth_arena_need_pw_length_less_than_eight));
        } else {
            // On success the plain id and password go into the bundle for the listener; nothing is
            // sent to a server from here.
            Bundle data = new Bundle();
            data.putString(NUIArena.KEY_EMAIL_ID_TO_PASS_BUNDLE, id);
            data.putString(NUIArena.KEY_PASSWORD_TO_PASS_BUNDLE, password);
            // The error text is null on success, and handleResult dismisses the dialog after the
            // listener runs.
            handleResult(AuthErrorCode.Success.value, null, data);
        }
    }

    @Override
    public void onBackPressed() {
        handleResult(NUIArena.CODE_BACK_CLICK, "user cancel(onClickBackButton)", null);
    }

    public static NXPArenaLoginDialog newInstance(Activity activity) {
        NXPArenaLoginDialog dialog = new NXPArenaLoginDialog();
        Bundle bundle = new Bundle();
        // "android:theme" carries the theme taken from the activity; the "session" entry is stored
        // as null.
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString("session", null);
        dialog.setArguments(bundle);
        return dialog;
    }
}
