/*
 * Gathers the tuning screen's views under a CoordinatorLayout root, including two nested bindings
 * for the included title bar and bottom sheet. inflate creates the tree detached and attaches it
 * only on request, then bind resolves every child once by id. The fields are final, so a binding
 * always points at the tree it was built from; a freshly inflated tree needs a new binding.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout activity_arche_tuning: the title bar, the tuning info (a header that opens and closes its content),
 * the node board and the bottom sheet with the selected node.
 */
public final class ActivityArcheTuningBinding implements ViewBinding {
    /**
     * Returned by getRoot with its concrete type, so callers can use CoordinatorLayout features
     * without a cast.
     */
    public final CoordinatorLayout rootView;
    /**
     * Wraps the included title bar view with id titlebar, so its children are reached through this
     * nested binding rather than directly.
     */
    public final ViewTitlebarWhiteBinding titlebar;
    public final TextView layoutTopInfo;
    public final LinearLayout layoutTopInfoContent;
    public final TextView textPresetName;
    public final TextView textTuningCount;
    public final TextView textAdaptLevel;
    public final TextView textTuningPoint;
    public final GridLayout boardGrid;
    /**
     * Nested binding for the bottom sheet, built from the view with id bottomSheetLayout.
     */
    public final LayoutArcheBottomSheetBinding bottomSheetLayout;

    public ActivityArcheTuningBinding(CoordinatorLayout rootView, ViewTitlebarWhiteBinding titlebar, TextView layoutTopInfo,
            LinearLayout layoutTopInfoContent, TextView textPresetName, TextView textTuningCount, TextView textAdaptLevel,
            TextView textTuningPoint, GridLayout boardGrid, LayoutArcheBottomSheetBinding bottomSheetLayout) {
        this.rootView = rootView;
        this.titlebar = titlebar;
        this.layoutTopInfo = layoutTopInfo;
        this.layoutTopInfoContent = layoutTopInfoContent;
        this.textPresetName = textPresetName;
        this.textTuningCount = textTuningCount;
        this.textAdaptLevel = textAdaptLevel;
        this.textTuningPoint = textTuningPoint;
        this.boardGrid = boardGrid;
        this.bottomSheetLayout = bottomSheetLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityArcheTuningBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent but without attaching gives the root correct layout params;
        // attachToParent true with a null parent would fail at addView.
        View root = inflater.inflate(R.layout.activity_arche_tuning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityArcheTuningBinding bind(View rootView) {
        // The two included layouts go through their own binding classes' bind methods, and the
        // other ids are stored as raw views in constructor order; swapping two arguments of the
        // same type, such as the four TextViews, would compile but bind the wrong views.
        return new ActivityArcheTuningBinding((CoordinatorLayout) rootView,
                ViewTitlebarWhiteBinding.bind(rootView.findViewById(R.id.titlebar)),
                rootView.findViewById(R.id.layoutTopInfo),
                rootView.findViewById(R.id.layoutTopInfoContent),
                rootView.findViewById(R.id.textPresetName),
                rootView.findViewById(R.id.textTuningCount),
                rootView.findViewById(R.id.textAdaptLevel),
                rootView.findViewById(R.id.textTuningPoint),
                rootView.findViewById(R.id.boardGrid),
                LayoutArcheBottomSheetBinding.bind(rootView.findViewById(R.id.bottomSheetLayout)));
    }
}
