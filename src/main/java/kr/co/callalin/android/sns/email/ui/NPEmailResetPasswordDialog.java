/*
 * Shows a reset-password dialog for the email id passed through newInstance and, on tap, posts a
 * reset request for that id. On success it opens NPEmailResetPasswordSuccessDialog with the
 * session re-serialized and the same listener, then dismisses itself; on failure it only shows a
 * toast. Close reports a cancel bundle to the listener and dismisses the dialog. Back reports
 * NPEmail.CODE_BACK_CLICK with no bundle, which NPEmailLoginDialog uses to reopen the login
 * dialog. The listener is read at each callback, so it has to be set before a result arrives.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;

import kr.co.callalin.android.sns.email.NPEmail;
import kr.co.callalin.android.sns.email.NPEmailListener;
import kr.co.callalin.android.sns.email.ui.view.NUIEmailLoginResetPasswordView;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.npaccount.auth.request.NXToyRequestResetPasswordNPAARequest;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NPEmailResetPasswordDialog extends NPDialogBase {
    public static final String TAG = "NPEmailResetPasswordDialog";
    public static final String KEY_SESSION = "session";
    public static final String KEY_EMAIL_ID = "emailId";

    private NXToySession session;
    private String emailId;
    private NPEmailListener resultListener;
    private NPLocalizedStringWrapper stringWrapper;

    private void moveToSuccessPage(String emailId) {

        // The session is turned back into JSON because the success dialog receives it as a string
        // argument, as this dialog did.
        String json = new Gson().toJson(session, NXToySession.class);

        NPEmailResetPasswordSuccessDialog successDialog = NPEmailResetPasswordSuccessDialog.newInstance(getActivity(), emailId, json);
        // Passing the listener on lets the original caller receive the success dialog's outcome
        // after this dialog is gone.
        successDialog.setResultListener(resultListener);
        successDialog.showDialog(getActivity(), "NPEmailResetPasswordSuccessDialog");
        dismiss();
    }

    public static NPEmailResetPasswordDialog newInstance(Activity activity, String emailId, String session) {
        NPEmailResetPasswordDialog dialog = new NPEmailResetPasswordDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_EMAIL_ID, emailId);
        bundle.putString(KEY_SESSION, session);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        NUIEmailLoginResetPasswordView emailLoginResetPasswordView = (NUIEmailLoginResetPasswordView) inflater.inflate(R.layout.np_platformui_dialog_email_login_reset_password, parent, false);
        Bundle bundle = getArguments();

        // getArguments is used without a null check, so this dialog has to be built by
        // newInstance.
        setSession(bundle.getString(KEY_SESSION));
        emailId = bundle.getString(KEY_EMAIL_ID);

        stringWrapper = new NPLocalizedStringWrapper(applicationContext);

        emailLoginResetPasswordView.setTitle(stringWrapper.getString(R.string.np_email_reset_password_title));
        emailLoginResetPasswordView.setResetPasswordButtonEnabled(false);

        // The reset button is enabled only when an email id was passed; otherwise it stays
        // disabled as set above, and onResetPassword cannot be triggered.
        if (NXStringUtil.isNotNull(emailId)) {
            emailLoginResetPasswordView.setEmail(emailId);
            emailLoginResetPasswordView.setResetPasswordButtonEnabled(true);
        }

        // reset password
        emailLoginResetPasswordView.setResetPasswordButton(stringWrapper.getString(R.string.np_btn_reset_password), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onResetPassword();
            }
        });


        emailLoginResetPasswordView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onCloseBtnClick(v);
            }
        });

        emailLoginResetPasswordView.setOnBackButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackBtnClick(v);
            }
        });

        return emailLoginResetPasswordView;
    }

    public void onCloseBtnClick(View view) {
        if (resultListener != null) {
            Bundle resultData = new Bundle();

            // Close uses the same cancel code and text as the login dialog's close, serialized
            // under "toyresult", so the caller receives the same bundle shape either way.
            NXToyResult result = new NXToyResult(90201, "user cancel", "user cancel");
            result.requestTag = NXToyLoginType.LoginTypeEmail.getValue();
            resultData.putString("toyresult", NXJsonUtil.toJsonString(result));
            resultListener.onComplete(result.errorCode, result.errorText, resultData);
        }

        dismiss();
    }

    @Override
    public void onBackPressed() {
        // While the reset request is pending, back is ignored, so no back result is reported
        // before the callback runs.
        if (progressDialog.isShowing()) {
            return;
        }

        if (resultListener != null) {
            // No bundle is sent. NPEmailLoginDialog checks CODE_BACK_CLICK before it reads the
            // data, and it reopens the login dialog.
            resultListener.onComplete(NPEmail.CODE_BACK_CLICK, "user cancel(onClickBackButton)", null);
        }
        super.onBackPressed();
    }

    public void onBackBtnClick(View view) {
        onBackPressed();
    }

    public void setResultListener(NPEmailListener resultListener) {
        this.resultListener = resultListener;
    }

    private void setSession(String json) {
        if (NXStringUtil.isNotNull(json)) {
            this.session = NXJsonUtil.fromObject(json, NXToySession.class);
        } else {
            this.session = new NXToySession();
        }
    }

    private void onResetPassword() {
        // Shown before posting and dismissed first in the callback, so the back guard in
        // onBackPressed covers exactly the time the request is in flight.
        progressDialog.show();

        NXToyRequestResetPasswordNPAARequest request = new NXToyRequestResetPasswordNPAARequest(emailId);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult error) {
                progressDialog.dismiss();

                // Only an exact SUCCESS code moves on. Every other code shows its errorText as a
                // toast and keeps this dialog open for another try.
                if (error.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    moveToSuccessPage(emailId);
                } else {
                    showToastMessage(error.errorText);
                }
            }
        });
    }

    private void showToastMessage(final String message) {
        Activity activity = getActivity();

        // Returns without a toast when the dialog is no longer attached to an activity, for
        // example when the reset callback arrives after the dialog has gone.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NXToastUtil.show(applicationContext, message, Toast.LENGTH_LONG);
            }
        });
    }
}
