package com.callalin.npaccount.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the header row. Subclasses supply the setters and bind orientation,
 * loginEnabled and hidden.
 */
public abstract class NxpLoginHistoryHeaderRowBinding extends ViewDataBinding {

    /** The orientation. */
    public ObservableInt mOrientation;

    /** The login enabled. */
    public ObservableBoolean mLoginEnabled;

    /** The hidden. */
    public boolean mHidden;

    public final View spacerView;
    public final LinearLayout container;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView detailText;

    /**
     * Instantiates a new nxp login history header row binding.
     *
     * @param bindingComponent the binding component
     * @param localRoot the local root
     * @param spacerView the spacer view
     * @param container the container
     * @param titleText the title text
     * @param subtitleText the subtitle text
     * @param valueText the value text
     * @param detailText the detail text
     */
     public NxpLoginHistoryHeaderRowBinding(DataBindingComponent bindingComponent, View localRoot, View spacerView, LinearLayout container, TextView titleText, TextView subtitleText, TextView valueText, TextView detailText) {
        // The 2 reserves one observable slot each for orientation and loginEnabled. hidden is a
        // plain boolean and needs none.
        super((Object) bindingComponent, localRoot, 2);
        this.spacerView = spacerView;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.detailText = detailText;
    }

    /**
     * Sets the orientation.
     *
     * @param Orientation the new orientation
     */
    public abstract void setOrientation(ObservableInt Orientation);

    /**
     * Sets the login enabled.
     *
     * @param LoginEnabled the new login enabled
     */
    public abstract void setLoginEnabled(ObservableBoolean LoginEnabled);

    /**
     * Sets the hidden.
     *
     * @param Hidden the new hidden
     */
    public abstract void setHidden(boolean Hidden);

}
