/*
 * Binds the weapon row with its module button; there is no bind method, so inflate itself casts
 * the root and looks up moduleButton after inflating.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout listitem_detail_weapon: the button to the weapon's modules.
 */
public final class ListitemDetailWeaponBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final AppCompatButton moduleButton;

    public ListitemDetailWeaponBinding(LinearLayout rootView, AppCompatButton moduleButton) {
        this.rootView = rootView;
        this.moduleButton = moduleButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListitemDetailWeaponBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so root is the row and not parent, which the LinearLayout cast relies
        // on.
        View root = inflater.inflate(R.layout.listitem_detail_weapon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // moduleButton is null if no view in the row has that id.
        return new ListitemDetailWeaponBinding((LinearLayout) root, root.findViewById(R.id.moduleButton));
    }
}
