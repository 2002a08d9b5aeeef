/*
 * Holds the bottom sheet layout's views: inflate creates the view tree and hands it to bind, which
 * casts the root and looks up the node list by id. rootView and bottomSheet are the same
 * LinearLayout.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout layout_arche_bottom_sheet: the sheet (its root) and the list of the selected node's detail.
 */
public final class LayoutArcheBottomSheetBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Same instance as rootView, since bind passes the one root for both.
     */
    public final LinearLayout bottomSheet;
    public final RecyclerView nodeList;

    public LayoutArcheBottomSheetBinding(LinearLayout rootView, LinearLayout bottomSheet, RecyclerView nodeList) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.nodeList = nodeList;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutArcheBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the sheet itself; with true the inflater would
        // return parent, and bind would cast the wrong view.
        View root = inflater.inflate(R.layout.layout_arche_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutArcheBottomSheetBinding bind(View rootView) {
        // nodeList is null if the tree has no view with that id; a root that is not a LinearLayout
        // throws ClassCastException.
        return new LayoutArcheBottomSheetBinding((LinearLayout) rootView, (LinearLayout) rootView,
                rootView.findViewById(R.id.nodeList));
    }
}
