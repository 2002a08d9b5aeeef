/*
 * Binds the two-button action row of my info: inflate builds the tree detached and delegates to
 * bind, which casts the root to LinearLayout and finds detailButton and tuningButton by id. Click
 * listeners are attached by whoever holds the binding.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout listitem_myinfo_action: the descendant detail and arche tuning buttons of my info.
 */
public final class ListitemMyinfoActionBinding implements ViewBinding {
    public final LinearLayout root;
    public final Button detailButton;
    public final Button tuningButton;

    public ListitemMyinfoActionBinding(LinearLayout root, Button detailButton, Button tuningButton) {
        this.root = root;
        this.detailButton = detailButton;
        this.tuningButton = tuningButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.root;
    }

    public static ListitemMyinfoActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_myinfo_action, parent, false);
        if (attachToParent) {
            // Added here after a detached inflate, so root stays the row that bind casts; a null
            // parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemMyinfoActionBinding bind(View rootView) {
        // Both views are Buttons, so swapping these two lookups would compile yet bind each field
        // to the other button; a missing id gives null.
        return new ListitemMyinfoActionBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.detailButton),
                rootView.findViewById(R.id.tuningButton));
    }
}
