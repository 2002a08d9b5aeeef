/*
 * Wraps the address step's inflated layout. initView looks up the child views once, and every
 * other method sets text, hints, enablement or listeners on those fields, so any of them called
 * before initView finds a null field and throws. The view decides nothing itself: clicks, editor
 * actions and text changes all go to listeners the caller supplies.
 */
package kr.co.callalin.android.sns.email.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUILinearLayout;

/**
 * Address step of email login: the address field, an inline error, the continue button, and the
 * back and close buttons.
 */
public class NUIEmailLoginCheckView extends NUILinearLayout {
    private TextView titleText;
    private EditText emailEdit;
    private TextView errorText;
    private Button continueButton;
    private View backButton;
    private View closeButton;

    public NUIEmailLoginCheckView(Context context) {
        super(context);
    }

    public NUIEmailLoginCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NUIEmailLoginCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Each id must exist in the inflated layout; if one is missing, findViewById leaves that
        // field null and its setter throws when called.
        titleText = findViewById(R.id.titleText);
        emailEdit = findViewById(R.id.emailInputEdit);
        errorText = findViewById(R.id.emailErrorText);
        continueButton = findViewById(R.id.emailMainBtn);
        backButton = findViewById(R.id.backBtn);
        closeButton = findViewById(R.id.closeBtn);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the views around it do
     * not move.
     */
    public void setBackButtonInvisible() {
        backButton.setVisibility(View.INVISIBLE);
    }

    /**
     * This goes through setText, so a watcher added earlier by setEditListener sees the prefilled
     * address as a text change.
     */
    public void setIdText(String emailId) {
        emailEdit.setText(emailId);
    }

    /**
     * The address typed so far.
     */
    public String getPasswordText() {
        return emailEdit.getText().toString();
    }

    public void setEditHint(String hint) {
        emailEdit.setHint(hint);
    }

    public void setErrorMessage(String message) {
        errorText.setText(message);
    }

    public void setContinueButtonEnabled(boolean enabled) {
        continueButton.setEnabled(enabled);
    }

    /**
     * A View holds one OnClickListener, so a second call replaces the earlier listener.
     */
    public void setContinueButton(String text, View.OnClickListener listener) {
        continueButton.setText(text);
        continueButton.setOnClickListener(listener);
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        emailEdit.setOnEditorActionListener(listener);
    }

    /**
     * Each call adds another watcher rather than replacing one, so calling it twice delivers each
     * change twice. Only onTextChanged is forwarded, with the same arguments; for example, typing
     * one character at the end of "ab" gives start 2, before 0, count 1.
     */
    public void setEditListener(NUIEmailLoginView.TextChangedListener listener) {
        emailEdit.addTextChangedListener(new TextWatcher() {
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
}
