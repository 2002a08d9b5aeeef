/*
 * initView looks up the form's views, starts with the login button disabled, and routes text
 * changes of both inputs through ArenaLoginTextWatcher to the static callbacks. Any change clears
 * the error and enables the button only while both inputs have text. The dialog reads the id
 * trimmed, takes the password through takePassword, and sets the error text it wants shown.
 */
package kr.co.callalin.android.sns.nxarena.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUILinearLayout;

import kr.co.callalin.mdev.android.view.NXInputEditView;

/**
 * Arena login form: the id (e-mail) and password fields, an inline error, the login button, and the
 * back and close buttons. The login button is enabled while both fields have text.
 */
public class NUIArenaLoginView extends NUILinearLayout {
    private TextView titleText;
    private NXInputEditView idInput;
    private NXInputEditView passwordInput;
    private TextView errorText;
    private Button loginButton;
    private View backButton;
    private View closeButton;

    public NUIArenaLoginView(Context context) {
        super(context);
    }

    public NUIArenaLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NUIArenaLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.titleText);
        idInput = findViewById(R.id.arenaIdInput);
        passwordInput = findViewById(R.id.arenaPasswordInput);
        errorText = findViewById(R.id.arenaErrorText);
        loginButton = findViewById(R.id.arenaLoginBtn);
        backButton = findViewById(R.id.backBtn);
        closeButton = findViewById(R.id.closeBtn);
        // Each field gets a watcher bound to this view; both static callbacks below end in
        // onInputChanged.
        idInput.setTextChangedListener(new ArenaLoginTextWatcher(this, 0));
        passwordInput.setTextChangedListener(new ArenaLoginTextWatcher(this, 1));
        // The button starts disabled because both fields start empty; onInputChanged is not run
        // here.
        loginButton.setEnabled(false);
    }

    /**
     * These are static and take the view as an argument; the text arguments are not used, and both
     * inputs get the same handling.
     */
    public static void onFirstInputTextChanged(NUIArenaLoginView view, CharSequence text, int start, int before, int count) {
        view.onInputChanged();
    }

    public static void onSecondInputTextChanged(NUIArenaLoginView view, CharSequence text, int start, int before, int count) {
        view.onInputChanged();
    }

    private void onInputChanged() {
        // Any edit clears an error already shown; for example, the length message goes away as
        // soon as the user types.
        errorText.setText("");
        // length counts raw characters, so an id of only spaces enables the button, but getIdText
        // then returns an empty string.
        loginButton.setEnabled(idInput.length() > 0 && passwordInput.length() > 0);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setHints(String idHint, String passwordHint) {
        idInput.setHint(idHint);
        passwordInput.setHint(passwordHint);
    }

    public String getIdText() {
        // Trimmed so surrounding spaces never reach the dialog; "  a@b " gives "a@b".
        return idInput.getText().toString().trim();
    }

    /**
     * The password typed; the field is cleared once it is read.
     */
    public String takePassword() {
        String password = passwordInput.getText().toString();
        // The field is cleared before the caller validates, so the password does not stay in it,
        // whatever the outcome.
        passwordInput.setText("");
        return password;
    }

    public void setErrorMessage(String message) {
        errorText.setText(message);
    }

    public void setLoginButton(String text, View.OnClickListener listener) {
        loginButton.setText(text);
        loginButton.setOnClickListener(listener);
    }

    public void setOnBackButtonClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
