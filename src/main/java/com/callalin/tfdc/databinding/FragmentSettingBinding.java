/*
 * Wraps the settings layout, whose root is itself the RecyclerView, so one view serves as both
 * root and list; inflate builds the binding directly, with no separate bind step.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout fragment_setting: the settings list alone.
 */
public final class FragmentSettingBinding implements ViewBinding {
    public final RecyclerView rootView;
    /**
     * Same object as rootView, because the constructor assigns both from its one argument.
     */
    public final RecyclerView recyclerView;

    public FragmentSettingBinding(RecyclerView rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final RecyclerView getRoot() {
        return this.rootView;
    }

    public static FragmentSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout's own root, which the cast below
        // needs; parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        // Throws ClassCastException if the layout's root is not a RecyclerView.
        return new FragmentSettingBinding((RecyclerView) root);
    }
}
