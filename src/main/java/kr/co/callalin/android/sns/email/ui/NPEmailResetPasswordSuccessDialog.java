/*
 * newInstance puts the email id and a theme in the arguments, and the dialog reads only the email
 * id back. Every way out calls the listener, when one is set, and then dismisses. Continue and
 * back both go through onBackPressed; close sends a cancel result with its JSON in the bundle.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;

import kr.co.callalin.android.sns.email.NPEmail;
import kr.co.callalin.android.sns.email.NPEmailListener;
import kr.co.callalin.android.sns.email.ui.view.NUIEmailLoginResetPasswordView;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.toy.android.ui.NPDialogBase;

/**
 * Tells that the password reset mail went to the address. Its button and back report 90204, which
 * takes the email login back to the address check; close reports a cancel.
 */
public class NPEmailResetPasswordSuccessDialog extends NPDialogBase {
    public static final String KEY_SESSION = "session";
    public static final String KEY_EMAIL_ID = "emailId";
    /**
     * Set by the caller after newInstance; without it, the buttons only dismiss.
     */
    private NPEmailListener resultListener;

    public void setResultListener(NPEmailListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        NUIEmailLoginResetPasswordView successView = (NUIEmailLoginResetPasswordView) inflater.inflate(R.layout.np_email_reset_password_success, parent, false);
        NPLocalizedStringWrapper stringWrapper = new NPLocalizedStringWrapper(applicationContext);
        successView.setTitle(stringWrapper.getString(R.string.np_email_reset_success_msg));
        // The email id and the sub message share one text, split by a line break.
        successView.setEmail(getArguments().getString(KEY_EMAIL_ID) + "\n" + stringWrapper.getString(R.string.np_email_reset_success_sub_msg));
        // Continue is enabled from the start, since the dialog takes no input.
        successView.setResetPasswordButtonEnabled(true);
        successView.setResetPasswordButton(stringWrapper.getString(R.string.np_btn_continue), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // Continue ends the same way as the back button.
                onBackPressed();
            }
        });
        successView.setOnBackButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });
        successView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                if (resultListener != null) {
                    // The same code and message as the sign-up dialog's close, with the email
                    // login type.
                    NXToyResult result = new NXToyResult(90201, "user cancel", "user cancel", NXToyLoginType.LoginTypeEmail.getValue());
                    Bundle resultData = new Bundle();
                    // The full result goes under "toyresult" as JSON, next to the code and text.
                    resultData.putString("toyresult", NXJsonUtil.toJsonString(result));
                    resultListener.onComplete(result.errorCode, result.errorText, resultData);
                }
                // Dismisses whether or not a listener got the cancel.
                dismiss();
            }
        });
        return successView;
    }

    @Override
    public void onBackPressed() {
        if (resultListener != null) {
            // Unlike close, this sends no bundle, so the listener gets null data.
            resultListener.onComplete(NPEmail.CODE_BACK_CLICK, "user cancel(onClickBackButton)", null);
        }
        dismiss();
    }

    public static NPEmailResetPasswordSuccessDialog newInstance(Activity activity, String emailId, String session) {
        NPEmailResetPasswordSuccessDialog dialog = new NPEmailResetPasswordSuccessDialog();
        Bundle bundle = new Bundle();
        // The theme from getToyDefaultTheme for the given activity, stored with the other
        // arguments under "android:theme".
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_EMAIL_ID, emailId);
        bundle.putString(KEY_SESSION, session);
        dialog.setArguments(bundle);
        return dialog;
    }
}
