/*
 * Binds the module capacity row, a ConstraintLayout with a capacity text, a progress bar, an
 * increase text and a use-count text. inflate inflates the layout detached, optionally adds it to
 * parent, then bind casts the root and looks up the four views by id.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.callalin.tfdc.R;

/**
 * Views of layout listitem_meta_module_stat: a weapon's module capacity, its bar, the capacity increase and the energy activator use.
 */
public final class ListitemMetaModuleStatBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView capacityText;
    /**
     * Only referenced here; its range and progress are set by whoever holds the binding.
     */
    public final ProgressBar progressBar;
    public final TextView increaseText;
    public final TextView useCountText;

    public ListitemMetaModuleStatBinding(ConstraintLayout rootView, TextView capacityText, ProgressBar progressBar, TextView increaseText, TextView useCountText) {
        this.rootView = rootView;
        this.capacityText = capacityText;
        this.progressBar = progressBar;
        this.increaseText = increaseText;
        this.useCountText = useCountText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ListitemMetaModuleStatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_meta_module_stat, parent, false);
        // Attaching by hand keeps root as the ConstraintLayout that bind casts; with the inflater
        // attaching, it would return parent instead.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemMetaModuleStatBinding bind(View rootView) {
        // Three of the arguments are TextViews, so their order must match the constructor's
        // parameters; swapping two would compile and bind the wrong views. A missing id leaves its
        // field null.
        return new ListitemMetaModuleStatBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.capacityText),
                rootView.findViewById(R.id.progressBar),
                rootView.findViewById(R.id.increaseText),
                rootView.findViewById(R.id.useCountText));
    }
}
