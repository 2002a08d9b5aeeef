/*
 * Binds the module capacity row of my info: inflate creates the view tree detached and delegates
 * to bind, which casts the root to LinearLayout and finds capacityText and activatorText by id.
 * The field for the root is named root, and getRoot returns it.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout listitem_myinfo_module: the module capacity row of my info.
 */
public final class ListitemMyinfoModuleBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView capacityText;
    public final TextView activatorText;

    public ListitemMyinfoModuleBinding(LinearLayout root, TextView capacityText, TextView activatorText) {
        this.root = root;
        this.capacityText = capacityText;
        this.activatorText = activatorText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.root;
    }

    public static ListitemMyinfoModuleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_myinfo_module, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and parent must then be non-null; otherwise
            // the row is returned unattached.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemMyinfoModuleBinding bind(View rootView) {
        // Both lookups give TextViews, so their order must follow the constructor's; a root of
        // another type throws ClassCastException.
        return new ListitemMyinfoModuleBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.capacityText),
                rootView.findViewById(R.id.activatorText));
    }
}
