package com.callalin.tfdc.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout view_titlebar_white: the bar and its title.
 */
public final class ViewTitlebarWhiteBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView titleText;

    public ViewTitlebarWhiteBinding(LinearLayout rootView, TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ViewTitlebarWhiteBinding bind(View rootView) {
        return new ViewTitlebarWhiteBinding((LinearLayout) rootView, rootView.findViewById(R.id.title_text));
    }
}
