package com.callalin.npaccount.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.base.NUIClickListener;

import kr.co.callalin.toy.android.ui.auth.history.NXPLoginHistoryAlertType;

/**
 * Base binding for the login-history dialog. The buttons, frames, layout and content text are
 * bound by the subclass.
 */
public abstract class NxpLoginHistoryViewBinding extends ViewDataBinding {
    public final Button btnCancel;
    public final Button btnConfirm;
    public final Button btnLeaveAfterCancel;
    public final FrameLayout flFirst;
    public final FrameLayout flSecond;
    public final ConstraintLayout historyLayout;
    public final TextView textContent;

    /**
     * Sets the orientation.
     *
     * @param Orientation the new orientation
     */
    public abstract void setOrientation(ObservableInt Orientation);

    /** The orientation. */
    public ObservableInt mOrientation;

    /**
     * Sets the login enabled.
     *
     * @param LoginEnabled the new login enabled
     */
    public abstract void setLoginEnabled(ObservableBoolean LoginEnabled);

    /** The login enabled. */
    public ObservableBoolean mLoginEnabled;

    /**
     * Sets the alert type.
     *
     * @param AlertType the new alert type
     */
    public abstract void setAlertType(NXPLoginHistoryAlertType AlertType);

    /** The alert type. */
    public NXPLoginHistoryAlertType mAlertType;

    /**
     * Sets the on click listener.
     *
     * @param ClickListener the new on click listener
     */
    public abstract void setOnClickListener(NUIClickListener ClickListener);

    /** The click listener. */
    public NUIClickListener mClickListener;

    /**
     * Instantiates a new nxp login history view binding.
     *
     * @param bindingComponent the binding component
     * @param localRoot the local root
     * @param btnCancel the btn cancel
     * @param btnConfirm the btn confirm
     * @param btnLeaveAfterCancel the btn leave after cancel
     * @param flFirst the fl first
     * @param flSecond the fl second
     * @param historyLayout the history layout
     * @param textContent the text content
     */
     public NxpLoginHistoryViewBinding(DataBindingComponent bindingComponent, View localRoot, Button btnCancel, Button btnConfirm, Button btnLeaveAfterCancel, FrameLayout flFirst, FrameLayout flSecond, ConstraintLayout historyLayout, TextView textContent) {
        // Two observable slots, for orientation and loginEnabled. Alert type and click listener
        // are plain fields.
        super((Object) bindingComponent, localRoot, 2);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.btnLeaveAfterCancel = btnLeaveAfterCancel;
        this.flFirst = flFirst;
        this.flSecond = flSecond;
        this.historyLayout = historyLayout;
        this.textContent = textContent;
    }

}
