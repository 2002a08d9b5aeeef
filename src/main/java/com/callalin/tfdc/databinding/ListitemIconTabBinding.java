/*
 * Binds a tab item with an icon over a title: inflate creates the view tree and delegates to bind,
 * which casts the root and finds iconImage and titleText by id.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.callalin.tfdc.R;

/**
 * Views of layout listitem_icon_tab: a tab's icon above its title.
 */
public final class ListitemIconTabBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView iconImage;
    public final TextView titleText;

    public ListitemIconTabBinding(LinearLayout rootView, ImageView iconImage, TextView titleText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListitemIconTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_icon_tab, parent, false);
        // Runs after the detached inflate so the binding wraps the tab's root; a null parent here
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemIconTabBinding bind(View rootView) {
        // Casts the root to LinearLayout, so any other root type throws ClassCastException;
        // missing ids give null fields.
        return new ListitemIconTabBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.iconImage),
                rootView.findViewById(R.id.titleText));
    }
}
