/*
 * Shows an email login dialog for a prefilled email id, collects the password as a char array,
 * posts a sign-in request and reports the outcome to an NPEmailListener. newInstance stores the
 * email id and a session JSON string as arguments, and createView reads them back. The login
 * button and the IME Done action both copy and clear the password, then go through
 * onClickLoginButton, performLogin on the UI thread, onLogin and the request callback
 * handleLoginResult. Outcomes that end the dialog pass through handleDialogResult, while an
 * invalid password keeps it open with an inline error. Reset password hands the session JSON to
 * NPEmailResetPasswordDialog and dismisses this dialog; if that dialog reports a back click, a
 * fresh login dialog is opened with the same listener.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.platform.auth.model.NXPPendingAuthenticationInfo;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.util.NUILoginUtilKt;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;

import java.util.Arrays;

import kr.co.callalin.android.sns.email.NPEmail;
import kr.co.callalin.android.sns.email.NPEmailListener;
import kr.co.callalin.android.sns.email.ui.view.NUIEmailLoginView;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.mdev.android.util.NXDeviceUtil;
import kr.co.callalin.npaccount.auth.request.NXToySignInRequest;
import kr.co.callalin.npaccount.auth.request.model.NXToySignInRequestOptionalBody;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NPEmailLoginDialog extends NPDialogBase {
    public static final String TAG = "NPEmailLoginDialog";
    public static final String KEY_SESSION = "session";
    public static final String KEY_EMAIL_ID = "emailId";
    private NUIEmailLoginView emailLoginView;
    /**
     * Set from the KEY_SESSION argument in createView; a blank NXToySession is used when that
     * argument fails NXStringUtil.isNotNull, so later reads in onLogin and onResetPassword have an
     * object to use.
     */
    private NXToySession session;
    private String emailId;
    /**
     * May stay null; each call site checks it before reporting. It is also handed on to the
     * reset-password chain and to any login dialog reopened from it.
     */
    private NPEmailListener resultListener;
    private NPLocalizedStringWrapper stringWrapper;

    public void setResultListener(NPEmailListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Dismisses whether or not a listener is set. A null bundle is replaced so the listener always
     * receives the result as JSON under "toyresult", next to any extras the caller added.
     */
    private void handleDialogResult(@NonNull ToyLoginResult toyResult, @Nullable Bundle resultBundle) {
        if (resultListener != null) {
            if (resultBundle == null) {
                resultBundle = new Bundle();
            }
            resultBundle.putString("toyresult", NXJsonUtil.toJsonString(toyResult));

            resultListener.onComplete(toyResult.errorCode, toyResult.errorText, resultBundle);
        }
        dismiss();
    }

    public void onCloseBtnClick(View view) {
        // Close reports code 90201 with the text "user cancel" and does not check the progress
        // dialog first.
        ToyLoginResult result = new ToyLoginResult(90201, "user cancel", "user cancel", NXToyLoginType.LoginTypeEmail.getValue());
        handleDialogResult(result, null);
    }

    @Override
    public void onBackPressed() {
        // While a sign-in request is pending, a back press is ignored, so no cancel is reported
        // before handleLoginResult runs.
        if (isShowingProgressDialog()) {
            return;
        }
        ToyLoginResult result = new ToyLoginResult(NPEmail.CODE_BACK_CLICK, "user cancel(onClickBackButton)", "user cancel(onClickBackButton)", NXToyLoginType.LoginTypeEmail.getValue());
        handleDialogResult(result, null);
    }

    public void onBackBtnClick(View view) {
        onBackPressed();
    }

    private void performLogin(String userId, char[] password) {
        // Posted to the UI thread because onLogin shows the progress dialog and can show toasts.
        runOnUiThread(() -> {
            onLogin(userId, password);
        });
    }

    private void setSession(String json) {
        if (NXStringUtil.isNotNull(json)) {
            this.session = NXJsonUtil.fromObject(json, NXToySession.class);
        } else {
            this.session = new NXToySession();
        }
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // getArguments is dereferenced without a null check, so this dialog has to be created
        // through newInstance.
        emailLoginView = (NUIEmailLoginView) inflater.inflate(R.layout.np_platformui_dialog_email_login, parent, false);
        Bundle bundle = getArguments();

        setSession(bundle.getString(KEY_SESSION));
        emailId = bundle.getString(KEY_EMAIL_ID);

        stringWrapper = new NPLocalizedStringWrapper(applicationContext);

        emailLoginView.setTitle(stringWrapper.getString(R.string.np_email_login_title));

        emailLoginView.setIdText(emailId);
        // Starts disabled; handlePasswordTextChanged enables it once the password field holds at
        // least one character.
        emailLoginView.setLoginButtonEnabled(false);

        // password
        emailLoginView.setEditHint(stringWrapper.getString(R.string.np_email_login_password_input_hint));

        emailLoginView.setPasswordTextChangeListener(((s, start, before, count) -> {
            handlePasswordTextChanged(s, start, before, count);
        }));

        emailLoginView.setEditorActionListener(((v, actionId, event) -> {
            return handlePasswordEditorAction(v, actionId, event);
        }));

        // reset password
        emailLoginView.setForgotButton(stringWrapper.getString(R.string.np_btn_reset_password), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                runOnUiThread(() -> {
                    onResetPassword(emailId);
                });
            }
        });

        // login
        emailLoginView.setLoginButton(stringWrapper.getString(R.string.np_btn_login), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // Without a network the tap only shows a toast, and the password stays in the
                // field.
                if (!NXDeviceUtil.isAvailableNetwork(applicationContext)) {
                    NXToastUtil.show(applicationContext, stringWrapper.getString(R.string.npres_check_network), Toast.LENGTH_SHORT);
                    return;
                }
                //for AutoFill
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NUILoginUtilKt.saveAccountInfoToAutofillService(getActivity());
                }
                emailLoginView.hideKeyboard();

                Editable passwordEditable = emailLoginView.getPasswordTextEditable();
                if (passwordEditable == null) {
                    ToyLog.e("EditText is null.");
                    return;
                }

                // The password is copied into a char array and the field is cleared before the
                // request is sent. handleLoginResult overwrites this array with '\0' once the
                // result arrives.
                char[] chars = NXCharUtil.getChars(passwordEditable);
                emailLoginView.setPasswordText("");
                onClickLoginButton(emailId, chars);
            }
        });

        emailLoginView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onCloseBtnClick(v);
            }
        });

        emailLoginView.setOnBackButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackBtnClick(v);
            }
        });

        emailLoginView.preventEmailIdViewAutofillModification(emailId);

        return emailLoginView;
    }

    /**
     * Any edit clears an earlier error message, such as the invalid-password text set by
     * handleLoginResult. The button is enabled only while the length is greater than 0.
     */
    private void handlePasswordTextChanged(CharSequence s, int start, int before, int count) {
        emailLoginView.setErrorMessage("");
        emailLoginView.setLoginButtonEnabled(s.length() > 0);
    }

    private boolean handlePasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other IME actions return false so the system handles them. For Done, the steps match the
        // login button's click handler, and the event is consumed even when the network check or
        // the field lookup stops the login.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        if (!NXDeviceUtil.isAvailableNetwork(applicationContext)) {
            NXToastUtil.show(applicationContext, stringWrapper.getString(R.string.npres_check_network), Toast.LENGTH_SHORT);
            return true;
        }
        //for AutoFill
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NUILoginUtilKt.saveAccountInfoToAutofillService(getActivity());
        }
        emailLoginView.hideKeyboard();
        Editable passwordEditable = emailLoginView.getPasswordTextEditable();
        if (passwordEditable == null) {
            ToyLog.e("EditText is null.");
            return true;
        }
        char[] chars = NXCharUtil.getChars(passwordEditable);
        emailLoginView.setPasswordText("");
        onClickLoginButton(emailId, chars);
        return true;
    }

    private void onClickLoginButton(String emailId, char[] password) {
        performLogin(emailId, password);
    }

    private void onLogin(String emailId, char[] password) {
        NXToyCommonPreferenceController toyCommonPrefController = NXToyCommonPreferenceController.getInstance();

        String uuid = toyCommonPrefController.getUUID();
        String uuid2 = toyCommonPrefController.getUUID2();

        // Both device UUIDs are required; if either is missing, only a toast is shown and no
        // request or progress dialog is started.
        if (NXStringUtil.isNull(uuid) || NXStringUtil.isNull(uuid2)) {
            showToastMessage("UUID is null");
            return;
        }
        showProgressDialog();
        // playerId comes from the session only when its type is not a main provider type; for main
        // provider sessions the credential carries null and the session's token.
        String playerId = !NXToyLoginType.isMainProviderType(session.getType()) ? session.getUserId() : null;
        NXPAuthRequestCredential credential = new NXPAuthRequestCredential(
                playerId,
                session.getNptoken());

        NXToySignInRequest request = new NXToySignInRequest(
                credential,
                emailId,
                password,
                uuid,
                uuid2,
                NXToyLoginType.LoginTypeEmail.getValue(),
                new NXToySignInRequestOptionalBody(emailId)
        );

        // The postman delivers the result to this callback, and handleLoginResult receives the
        // same emailId and password array that were sent.
        NXToyRequestPostman.getInstance().postRequest(request, (error) -> {
            this.handleLoginResult(emailId, password, error);
        });
    }

    private void handleLoginResult(String emailId, char[] password, NXToyResult error) {
        dismissProgressDialog();

        // The result must be a ToyLoginResult; any other type throws ClassCastException here.
        ToyLoginResult loginResult = (ToyLoginResult) error;
        // SUCCESS, WITHDRAWAL_PROCESSING_BY_THE_USER and USING_NPSN_USER_NEED_RESOLVE close the
        // dialog with pending auth info. USING_NPSN_USER closes it without that info.
        // EMAIL_LOGIN_PASSWORD_INVALID keeps the dialog open with an inline error, and every other
        // code only shows a toast.
        switch (NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(error.errorCode)) {
            case SUCCESS:
            case WITHDRAWAL_PROCESSING_BY_THE_USER:
            case USING_NPSN_USER_NEED_RESOLVE:
                Bundle resultBundle = new Bundle();
                resultBundle.putParcelable("legacy_auth_info_for_email_and_arena", createEmailAuthInfo(loginResult, emailId, password));
                handleDialogResult(loginResult, resultBundle);
                break;
            case USING_NPSN_USER:
                handleDialogResult(loginResult, null);
                break;
            case EMAIL_LOGIN_PASSWORD_INVALID:
                emailLoginView.setErrorMessage(stringWrapper.getString(R.string.np_email_login_check_password_msg));
                break;
            case AUTH_BANNED_USER:
                // A ban alert is shown only when the preference enables it and the activity is
                // running. Its text has the form errorText(errorCode), for example "banned(123)";
                // otherwise the same text falls back to a toast without the code.
                if (NXToyCommonPreferenceController.getInstance().useBanDialog() && isRunningActivity()) {
                    String confirmButtonText = stringWrapper.getString(R.string.confirm);
                    String tipText = error.errorText + "(" + error.errorCode + ")";
                    NUIAlertDialog nuiDialog = new NUIAlertDialog(getActivity());
                    nuiDialog.setMessage(tipText);
                    nuiDialog.setPositiveButton(confirmButtonText, null);
                    nuiDialog.show();
                } else {
                    showToastMessage(error.errorText);
                }
                break;
            default:
                showToastMessage(error.errorText);
                break;
        }

        // Runs after every branch, so the password array is zeroed even on the success paths that
        // passed it to createEmailAuthInfo.
        Arrays.fill(password, '\0');
    }


    /**
     * 이메일과 아레나는 password 를 보존해야함.
     */
    @Nullable
    private NXPPendingAuthenticationInfo createEmailAuthInfo(ToyLoginResult loginResult, String emailId, char[] password) {
        // Repeats the success-like check from handleLoginResult, so loginResult.result is only
        // read for those three codes; any other code returns null.
        switch (NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(loginResult.errorCode)) {
            case SUCCESS:
            case WITHDRAWAL_PROCESSING_BY_THE_USER:
            case USING_NPSN_USER_NEED_RESOLVE:
                return new NXPPendingAuthenticationInfo(new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeEmail.getValue(), emailId, password, emailId), loginResult.result.withdrawExpiresIn, loginResult.errorCode);
            default:
                return null;
        }
    }

    private void onResetPassword(String emailId) {
        // The session is serialized once and reused both by the reset dialog and by any login
        // dialog reopened from it. The activity is captured for the result callback, which runs
        // after this dialog has been dismissed.
        String sessionJson = new Gson().toJson(session);
        Activity activity = getActivity();
        NPEmailResetPasswordDialog emailDialog = NPEmailResetPasswordDialog.newInstance(getActivity(), emailId, sessionJson);
        emailDialog.setResultListener((errorCode, errorText, data) -> handleResetPasswordResult(activity, emailId, sessionJson, errorCode, errorText, data));
        emailDialog.showDialog(activity, NPEmailResetPasswordDialog.TAG);

        dismiss();
    }

    private void handleResetPasswordResult(Activity activity, String emailId, String sessionJson, int errorCode, String errorText, Bundle data) {
        // back from the reset password dialog: reopen the login dialog
        if (errorCode == NPEmail.CODE_BACK_CLICK) {
            // The reopened dialog gets this dialog's listener, so the original caller still
            // receives the final login result.
            NPEmailLoginDialog emailDialog = NPEmailLoginDialog.newInstance(activity, emailId, sessionJson);
            emailDialog.setResultListener(resultListener);
            emailDialog.showDialog(activity, TAG);
            return;
        }
        // A missing bundle is replaced by one holding a synthesized NXToyResult under "toyresult",
        // the same shape that handleDialogResult sends. This dialog is already dismissed at this
        // point, so nothing is dismissed here.
        if (data == null) {
            NXToyResult result = new NXToyResult(errorCode, errorText, errorText, NXToyLoginType.LoginTypeEmail.getValue());
            data = new Bundle();
            data.putString("toyresult", NXJsonUtil.toJsonString(result));
        }

        if (resultListener != null) {
            resultListener.onComplete(errorCode, errorText, data);
        }
    }

    private void showToastMessage(String message) {
        // Posted to the UI thread because it is also called from the request callback in onLogin.
        runOnUiThread(() -> {
            showToastInternal(message);
        });
    }

    private void showToastInternal(String message) {
        NXToastUtil.show(applicationContext, message, Toast.LENGTH_LONG);
    }

    /**
     * The session parameter is a JSON string of NXToySession that setSession parses back. The
     * theme comes from getToyDefaultTheme for the given activity.
     */
    public static NPEmailLoginDialog newInstance(Activity activity, String emailId, String session) {
        NPEmailLoginDialog dialog = new NPEmailLoginDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_EMAIL_ID, emailId);
        bundle.putString(KEY_SESSION, session);
        dialog.setArguments(bundle);
        return dialog;
    }
}
