/*
 * newInstance puts the email id and a session JSON in the arguments; createView reads them back,
 * sets up the password view and wires its buttons. Continue runs onSignUp, which checks the
 * password and the device UUIDs, clears the field, shows progress and posts the sign-up request.
 * handleSignUpResult then either delivers the sign-in info and closes, or shows the error and
 * leaves the dialog open. Back and close end through handleDialogResult, which always dismisses
 * and tells the listener only when one is set. The password stays in a char array from the click
 * until the answer, when the array is zeroed.
 */
package kr.co.callalin.android.sns.email.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.platform.auth.model.NXPPendingAuthenticationInfo;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;

import java.util.Arrays;

import kr.co.callalin.android.sns.email.NPEmail;
import kr.co.callalin.android.sns.email.NPEmailListener;
import kr.co.callalin.android.sns.email.ui.view.NUIEmailLoginView;
import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.npaccount.auth.request.NXToySignUpNPAARequest;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;

/**
 * Email sign-up dialog for an address that has no account yet: it takes a password, creates the
 * account, and reports the outcome to the NPEmailListener like the login dialog does.
 */
public class NPEmailSignUpDialog extends NPDialogBase {
    public static final String KEY_SESSION = "session";
    public static final String KEY_EMAIL_ID = "emailId";
    /**
     * Checked on continue, not while typing, e.g. a 7-character password shows the length warning
     * and sends nothing.
     */
    private static final int PASSWORD_MIN_LENGTH = 8;
    private NUIEmailLoginView signUpView;
    private NXToySession session;
    private String emailId;
    private NPEmailListener resultListener;
    private NPLocalizedStringWrapper stringWrapper;

    public void setResultListener(NPEmailListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * A null bundle is replaced with a new one, so the listener always gets "toyresult" holding
     * the result as JSON.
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

    @Override
    public void onBackPressed() {
        // Back does nothing while the request is running, so the dialog stays until its answer is
        // handled.
        if (isShowingProgressDialog()) {
            return;
        }
        // Sends a bundle as well, unlike the reset success dialog's back.
        handleDialogResult(new ToyLoginResult(NPEmail.CODE_BACK_CLICK, "user cancel(onClickBackButton)", "user cancel(onClickBackButton)", NXToyLoginType.LoginTypeEmail.getValue()), null);
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        signUpView = (NUIEmailLoginView) inflater.inflate(R.layout.np_platformui_dialog_email_signup, parent, false);
        Bundle bundle = getArguments();
        String sessionJson = bundle.getString(KEY_SESSION);
        // With no session argument, an empty NXToySession is used.
        session = NXStringUtil.isNotNull(sessionJson) ? NXJsonUtil.fromObject(sessionJson, NXToySession.class) : new NXToySession();
        emailId = bundle.getString(KEY_EMAIL_ID);
        stringWrapper = new NPLocalizedStringWrapper(applicationContext);

        signUpView.setTitle(stringWrapper.getString(R.string.np_email_sign_up_title));
        signUpView.setIdText(emailId);
        signUpView.setEditHint(stringWrapper.getString(R.string.np_email_login_create_password_input_hint));
        // The error line starts with the password description and is later replaced by the length
        // warning.
        signUpView.setErrorMessage(stringWrapper.getString(R.string.np_email_login_create_desc_msg));
        signUpView.setLoginButtonEnabled(false);
        // Any text enables continue; the length rule is applied on the click.
        signUpView.setPasswordTextChangeListener((s, start, before, count) -> signUpView.setLoginButtonEnabled(s.length() > 0));
        signUpView.setLoginButton(stringWrapper.getString(R.string.np_btn_continue), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onSignUp();
            }
        });
        signUpView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // Close reports a cancel with 90201, like the reset success dialog's close.
                handleDialogResult(new ToyLoginResult(90201, "user cancel", "user cancel", NXToyLoginType.LoginTypeEmail.getValue()), null);
            }
        });
        signUpView.setOnBackButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });
        signUpView.preventEmailIdViewAutofillModification(emailId);
        return signUpView;
    }

    private void onSignUp() {
        Editable passwordEditable = signUpView.getPasswordTextEditable();
        // A null editable counts as a password that is too short.
        if (passwordEditable == null || passwordEditable.length() < PASSWORD_MIN_LENGTH) {
            signUpView.setErrorMessage(stringWrapper.getString(R.string.np_email_login_password_length_warning_msg));
            return;
        }
        NXToyCommonPreferenceController toyCommonPrefController = NXToyCommonPreferenceController.getInstance();
        String uuid = toyCommonPrefController.getUUID();
        String uuid2 = toyCommonPrefController.getUUID2();
        // Both device UUIDs must be set; without them only a toast is shown, and the password
        // stays in the field.
        if (NXStringUtil.isNull(uuid) || NXStringUtil.isNull(uuid2)) {
            showToastMessage("UUID is null");
            return;
        }
        signUpView.hideKeyboard();
        // The text is copied into a char array and the field is cleared at once, so a failed
        // attempt needs the password typed again.
        char[] password = NXCharUtil.getChars(passwordEditable);
        signUpView.setPasswordText("");
        showProgressDialog();
        // For a session of a main provider type no player id is sent; otherwise the session's user
        // id goes along with its token.
        String playerId = !NXToyLoginType.isMainProviderType(session.getType()) ? session.getUserId() : null;
        NXToySignUpNPAARequest request = new NXToySignUpNPAARequest(new NXPAuthRequestCredential(playerId, session.getNptoken()), emailId, password, uuid, uuid2);
        // The answer arrives in the callback with the same char array, which handleSignUpResult
        // later zeroes.
        NXToyRequestPostman.getInstance().postRequest(request, (result) -> handleSignUpResult(password, result));
    }

    private void handleSignUpResult(char[] password, NXToyResult result) {
        // Progress is dismissed first on both paths, which also lets back work again.
        dismissProgressDialog();
        ToyLoginResult loginResult = (ToyLoginResult) result;
        if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            // The new account is signed in: the caller gets the same auth info as after a login.
            Bundle resultBundle = new Bundle();
            // Packs the email login type, the email id, the password array, the server's
            // withdrawExpiresIn and the error code into the pending auth info.
            resultBundle.putParcelable("legacy_auth_info_for_email_and_arena", new NXPPendingAuthenticationInfo(
                    new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeEmail.getValue(), emailId, password, emailId),
                    loginResult.result.withdrawExpiresIn, loginResult.errorCode));
            // The listener gets the bundle before the password array is zeroed below.
            handleDialogResult(loginResult, resultBundle);
        } else {
            // On failure the dialog stays open for another try.
            showToastMessage(result.errorText);
        }
        // Zeroed on both paths once the answer has been handled.
        Arrays.fill(password, '\0');
    }

    private void showToastMessage(String message) {
        // Posted to the UI thread, since it is also called from the request callback.
        runOnUiThread(() -> NXToastUtil.show(applicationContext, message, Toast.LENGTH_LONG));
    }

    /**
     * createView reads the email id back under KEY_EMAIL_ID and the session under KEY_SESSION.
     */
    public static NPEmailSignUpDialog newInstance(Activity activity, String emailId, String session) {
        NPEmailSignUpDialog dialog = new NPEmailSignUpDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_EMAIL_ID, emailId);
        bundle.putString(KEY_SESSION, session);
        dialog.setArguments(bundle);
        return dialog;
    }
}
