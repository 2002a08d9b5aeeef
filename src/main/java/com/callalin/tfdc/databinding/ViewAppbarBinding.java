/*
 * Binds an app bar view with a back button and a title: it has no inflate, so bind takes a view
 * already inflated elsewhere, casts it to LinearLayout and finds appBarBack and appBarTitle by id.
 */
package com.callalin.tfdc.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout view_appbar: the back button and the screen title.
 */
public final class ViewAppbarBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageButton appBarBack;
    public final TextView appBarTitle;

    public ViewAppbarBinding(LinearLayout rootView, ImageButton appBarBack, TextView appBarTitle) {
        this.rootView = rootView;
        this.appBarBack = appBarBack;
        this.appBarTitle = appBarTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ViewAppbarBinding bind(View rootView) {
        // The view passed in must be the app bar's own LinearLayout root, or the cast throws
        // ClassCastException; missing ids give null fields.
        return new ViewAppbarBinding((LinearLayout) rootView, rootView.findViewById(R.id.appBarBack), rootView.findViewById(R.id.appBarTitle));
    }
}
