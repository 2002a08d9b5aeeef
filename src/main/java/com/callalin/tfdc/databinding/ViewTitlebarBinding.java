package com.callalin.tfdc.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout view_titlebar: the back button and the title.
 */
public final class ViewTitlebarBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button backButton;
    public final TextView titleText;

    public ViewTitlebarBinding(LinearLayout rootView, Button backButton, TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ViewTitlebarBinding bind(View rootView) {
        return new ViewTitlebarBinding((LinearLayout) rootView, rootView.findViewById(R.id.backButton), rootView.findViewById(R.id.titleText));
    }
}
