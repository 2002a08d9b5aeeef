/*
 * Fills all three fields from a given root with plain findViewById lookups, and getRoot returns
 * that root typed as LinearLayout rather than View.
 */
package com.callalin.tfdc.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout view_titlebar_white: the bar, its back area and its title.
 */
public final class ViewTitlebarWhiteBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final View layout;
    public final TextView titleText;

    public ViewTitlebarWhiteBinding(LinearLayout rootView, View layout, TextView titleText) {
        this.rootView = rootView;
        this.layout = layout;
        this.titleText = titleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Nothing is checked here. A missing id leaves that field null, and a root that is not a
     * LinearLayout fails the cast with ClassCastException.
     */
    public static ViewTitlebarWhiteBinding bind(View rootView) {
        return new ViewTitlebarWhiteBinding((LinearLayout) rootView, rootView.findViewById(R.id.layout),
                rootView.findViewById(R.id.title_text));
    }
}
