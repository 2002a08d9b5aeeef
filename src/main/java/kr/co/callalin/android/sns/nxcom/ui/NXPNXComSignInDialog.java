/*
 * Shows the membership sign-in form and turns what the user types into provider credentials for
 * resultListener. createView binds the fields and buttons, onLogin checks the input, passes the id
 * and password on and closes the dialog, and onBackPressed reports the cancel before closing. The
 * sign-up, id-search and password-search buttons only pass the current activity to eventHandler.
 * Build it through newInstance, because createView reads the cached id from the arguments that
 * newInstance sets. Call both setters before the dialog shows: the buttons call eventHandler
 * without a null check, and results go nowhere without a listener.
 */
package kr.co.callalin.android.sns.nxcom.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;

import kr.co.callalin.android.sns.email.util.NPLocalizedStringWrapper;
import kr.co.callalin.android.sns.nxcom.NPNexonCom;
import kr.co.callalin.android.sns.nxcom.NXPNexonComEventDelegate;
import kr.co.callalin.toy.android.ui.NPDialogBase;

/**
 * Nexon.com sign-in dialog: takes the account id (prefilled with the cached one) and password and
 * hands them to the listener as the provider credentials; the server sign-in happens after. Its
 * sign-up, id search and password search buttons go to the event handler. Close and back report a
 * cancel (90201).
 */
public class NXPNXComSignInDialog extends NPDialogBase {
    /**
     * Argument keys written by newInstance; createView reads KEY_ACCOUNT_ID back to prefill the id
     * field.
     */
    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_UNREGISTER_FEATURE = "hasUnregisterFeature";
    private NXPNexonComEventDelegate eventHandler;
    private NXPProviderAuthenticationListener resultListener;
    /**
     * Bound in createView and used later by onLogin and by the sign-up answer, so they are null
     * until the view has been created.
     */
    private EditText idEdit;
    private EditText passwordEdit;
    private TextView errorText;

    public void setEventHandler(NXPNexonComEventDelegate eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setResultListener(NXPProviderAuthenticationListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.np_nxcom_sign_in_view, container, false);
        // One wrapper serves every label here, and the login click captures it to show its error
        // text.
        NPLocalizedStringWrapper stringWrapper = new NPLocalizedStringWrapper(applicationContext);
        idEdit = view.findViewById(R.id.nxcomIdEdit);
        passwordEdit = view.findViewById(R.id.nxcomPasswordEdit);
        errorText = view.findViewById(R.id.nxcomErrorText);
        // A null cached id leaves the field empty, because a TextView shows null as empty text.
        idEdit.setText(getArguments().getString(KEY_ACCOUNT_ID));
        idEdit.setHint(stringWrapper.getString(R.string.np_nxcom_id_hint));
        passwordEdit.setHint(stringWrapper.getString(R.string.np_nxcom_password_hint));
        Button loginButton = view.findViewById(R.id.nxcomLoginBtn);
        loginButton.setText(stringWrapper.getString(R.string.np_btn_login));
        loginButton.setOnClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onLogin(stringWrapper);
            }
        });
        view.findViewById(R.id.nxcomSignUpBtn).setOnClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // The new account's id comes back from the sign-up page and fills the id field.
                eventHandler.onSignUpNXCom(getActivity(), (code, message, data) -> {
                    // data is null when the sign-up page returns no account, and the id field then
                    // keeps what it had.
                    if (data != null && idEdit != null) {
                        idEdit.setText(data.getString(NPNexonCom.KEY_NEXON_ACCOUNT_ID));
                    }
                });
            }
        });
        view.findViewById(R.id.nxcomSearchIdBtn).setOnClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                eventHandler.onSearchID(getActivity());
            }
        });
        view.findViewById(R.id.nxcomSearchPasswordBtn).setOnClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                eventHandler.onSearchPassword(getActivity());
            }
        });
        // The close button takes the same path as the back key, so both report the cancel to the
        // listener.
        view.findViewById(R.id.closeBtn).setOnClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });
        return view;
    }

    private void onLogin(NPLocalizedStringWrapper stringWrapper) {
        // Only the id is trimmed: "  abc " becomes "abc", but a password of " x" keeps its leading
        // space.
        String id = idEdit.getText().toString().trim();
        char[] password = passwordEdit.getText().toString().toCharArray();
        // The password field is emptied before the check, so it is cleared on the error path as
        // well as on success, and the user must type it again after an error.
        passwordEdit.setText("");
        // An empty id or password shows the error text and returns with the dialog still open; the
        // listener hears nothing.
        if (id.isEmpty() || password.length == 0) {
            errorText.setText(stringWrapper.getString(R.string.np_nxcom_need_id_pw));
            return;
        }
        // Without a listener the dialog still closes, and the credentials are not delivered
        // anywhere.
        if (resultListener != null) {
            resultListener.onSuccess(new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeNXCom.getValue(), id, password));
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // The failure is reported before dismiss, in the same order as onLogin reports success.
        if (resultListener != null) {
            resultListener.onFailure(new NXPAuthError(90201, "user cancel", "user cancel"));
        }
        dismiss();
    }

    /**
     * hasUnregisterFeature is stored with the arguments; this dialog has no withdrawal button of
     * its own.
     */
    public static NXPNXComSignInDialog newInstance(Activity activity, String cachedAccountId, boolean hasUnregisterFeature) {
        // The theme goes under "android:theme" beside the cached id and the flag; createView has
        // no other way to get the id.
        NXPNXComSignInDialog dialog = new NXPNXComSignInDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putString(KEY_ACCOUNT_ID, cachedAccountId);
        bundle.putBoolean(KEY_UNREGISTER_FEATURE, hasUnregisterFeature);
        dialog.setArguments(bundle);
        return dialog;
    }
}
