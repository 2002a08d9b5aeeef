/*
 * Holds the password step's views and forwards their events to the caller, which decides what
 * login, reset and navigation do. initView fills the fields, so every other method needs it to
 * have run first. Besides the setters, the view gives direct access to the password buffer, hides
 * the soft keyboard and keeps the displayed address fixed against autofill or other edits.
 */
package kr.co.callalin.android.sns.email.ui.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUILinearLayout;

/**
 * Password step of email login: the address (read only), the password field, an inline error, the
 * reset password and login buttons, and the back and close buttons.
 */
public class NUIEmailLoginView extends NUILinearLayout {

    /**
     * Text change of an input field, with the arguments of TextWatcher.onTextChanged.
     */
    public interface TextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private TextView titleText;
    private TextView idText;
    private EditText passwordEdit;
    private TextView errorText;
    private Button forgotButton;
    private Button loginButton;
    private View backButton;
    private View closeButton;

    public NUIEmailLoginView(Context context) {
        super(context);
    }

    public NUIEmailLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NUIEmailLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.titleText);
        idText = findViewById(R.id.emailIdText);
        passwordEdit = findViewById(R.id.emailInputEdit);
        errorText = findViewById(R.id.emailErrorText);
        forgotButton = findViewById(R.id.emailForgotBtn);
        loginButton = findViewById(R.id.emailMainBtn);
        backButton = findViewById(R.id.backBtn);
        closeButton = findViewById(R.id.closeBtn);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * The address is shown in a plain TextView; preventEmailIdViewAutofillModification is what
     * keeps later changes off it.
     */
    public void setIdText(String emailId) {
        idText.setText(emailId);
    }

    public void setEditHint(String hint) {
        passwordEdit.setHint(hint);
    }

    public void setErrorMessage(String message) {
        errorText.setText(message);
    }

    public void setLoginButtonEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    public void setLoginButton(String text, View.OnClickListener listener) {
        loginButton.setText(text);
        loginButton.setOnClickListener(listener);
    }

    public void setForgotButton(String text, View.OnClickListener listener) {
        forgotButton.setText(text);
        forgotButton.setOnClickListener(listener);
    }

    public void setOnBackButtonClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        passwordEdit.setOnEditorActionListener(listener);
    }

    /**
     * Each call adds a watcher, so repeated calls stack. Only onTextChanged reaches the listener,
     * and it fires for setPasswordText as well as for typing.
     */
    public void setPasswordTextChangeListener(TextChangedListener listener) {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns the live Editable rather than a String, so the caller can read or clear the password
     * in place, and any change shows in the field at once.
     */
    public Editable getPasswordTextEditable() {
        return passwordEdit.getText();
    }

    /**
     * Goes through setText, so a watcher from setPasswordTextChangeListener hears the change;
     * passing "" clears the field this way.
     */
    public void setPasswordText(String text) {
        passwordEdit.setText(text);
    }

    public void hideKeyboard() {
        // getSystemService can return null, hence the check. The password field's window token
        // picks the window whose keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        }
    }

    /**
     * The address shown is the one sent on login: autofill is kept off it, and any other text put
     * into it is replaced by the address again.
     */
    public void preventEmailIdViewAutofillModification(String emailId) {
        // The autofill flag exists from API 26 (O) on; older versions skip it and rely only on the
        // watcher below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            idText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        // The watcher keeps the emailId passed here, not whatever setIdText last showed.
        idText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText inside afterTextChanged runs this watcher again; the second time
                // the text equals emailId, nothing is set, and the recursion ends. For example, if
                // "x@y" replaces "a@b", the watcher sets "a@b" back, runs once more, finds a match
                // and stops. A null emailId turns the guard off.
                if (emailId != null && !emailId.contentEquals(s)) {
                    idText.setText(emailId);
                }
            }
        });
    }
}
