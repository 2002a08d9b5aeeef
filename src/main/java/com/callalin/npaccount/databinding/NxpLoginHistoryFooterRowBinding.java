/*
 * Abstract data-binding class for the login history footer row. It holds the row's layout and two
 * text views, plus the four variables its layout reads, and leaves the setters to a concrete
 * subclass. Orientation and login-enabled are observable, so a later change to either re-runs the
 * bindings. The click listener and the hidden flag are plain values that take effect only when
 * their setter is called.
 */
package com.callalin.npaccount.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

/**
 * The footer row of the login history list: the description and the link that shows the
 * account e-mail info.
 */
public abstract class NxpLoginHistoryFooterRowBinding extends ViewDataBinding {
    public final ConstraintLayout footerLayout;
    public final TextView descriptionText;
    public final TextView showEmailInfoText;

    /**
     * Each field holds the last value passed to the matching setter, and the layout's expressions
     * read it when the bindings run.
     */
    public ObservableInt mOrientation;
    public ObservableBoolean mLoginEnabled;
    public View.OnClickListener mClickListener;
    public boolean mHidden;

    public NxpLoginHistoryFooterRowBinding(DataBindingComponent bindingComponent, View localRoot, ConstraintLayout footerLayout, TextView descriptionText, TextView showEmailInfoText) {
        // One observable slot each for loginEnabled (0) and orientation (1); hidden is a plain
        // boolean and needs none.
        super((Object) bindingComponent, localRoot, 2);
        this.footerLayout = footerLayout;
        this.descriptionText = descriptionText;
        this.showEmailInfoText = showEmailInfoText;
    }

    public abstract void setOrientation(ObservableInt Orientation);

    public abstract void setLoginEnabled(ObservableBoolean LoginEnabled);

    public abstract void setClickListener(View.OnClickListener ClickListener);

    public abstract void setHidden(boolean Hidden);
}
