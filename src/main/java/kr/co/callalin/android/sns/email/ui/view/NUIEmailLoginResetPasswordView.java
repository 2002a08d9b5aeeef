/*
 * Holds the reset step's views and lets the caller set the title and address and wire the reset,
 * back and close buttons. Every setter uses a field that initView fills, so initView must have run
 * first. Unlike the address step there is no input field here: the address is only displayed.
 */
package kr.co.callalin.android.sns.email.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUILinearLayout;

/**
 * Password reset step of email login: the address the reset goes to, the reset button, and the
 * back and close buttons.
 */
public class NUIEmailLoginResetPasswordView extends NUILinearLayout {
    private TextView titleText;
    private TextView emailText;
    private Button resetPasswordButton;
    private View backButton;
    private View closeButton;

    public NUIEmailLoginResetPasswordView(Context context) {
        super(context);
    }

    public NUIEmailLoginResetPasswordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NUIEmailLoginResetPasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.titleText);
        emailText = findViewById(R.id.emailIdText);
        resetPasswordButton = findViewById(R.id.emailMainBtn);
        backButton = findViewById(R.id.backBtn);
        closeButton = findViewById(R.id.closeBtn);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * The address is shown in a TextView, so the user cannot change here which address the reset
     * goes to.
     */
    public void setEmail(String email) {
        emailText.setText(email);
    }

    public void setResetPasswordButtonEnabled(boolean enabled) {
        resetPasswordButton.setEnabled(enabled);
    }

    /**
     * The text and the listener are set together, and a second call replaces the earlier listener.
     */
    public void setResetPasswordButton(String text, View.OnClickListener listener) {
        resetPasswordButton.setText(text);
        resetPasswordButton.setOnClickListener(listener);
    }

    /**
     * The back and close listeners are set separately, so the caller can tell going back one step
     * from leaving the flow.
     */
    public void setOnBackButtonClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
