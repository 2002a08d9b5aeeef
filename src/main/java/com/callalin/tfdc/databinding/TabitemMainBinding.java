/*
 * Binds one main tab's custom view: inflate creates the tree detached and delegates to bind, which
 * casts the root to LinearLayout and finds icon and title by id. A tab view built elsewhere can be
 * wrapped through bind alone.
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
 * Views of layout tabitem_main, the custom view of one main tab: its icon over its title.
 */
public final class TabitemMainBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView icon;
    public final TextView title;

    public TabitemMainBinding(LinearLayout rootView, ImageView icon, TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static TabitemMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tabitem_main, parent, false);
        // parent is used only here, so it may be null when attachToParent is false and must be
        // non-null otherwise.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabitemMainBinding bind(View rootView) {
        // icon and title are null if their ids are absent; another root type throws
        // ClassCastException.
        return new TabitemMainBinding((LinearLayout) rootView, rootView.findViewById(R.id.icon),
                rootView.findViewById(R.id.title));
    }
}
