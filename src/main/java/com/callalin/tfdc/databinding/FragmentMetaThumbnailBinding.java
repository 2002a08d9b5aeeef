/*
 * Holds the thumbnail section's views: a title, a text for the empty case and a RecyclerView grid
 * under a LinearLayout root. inflate builds fragment_meta_thumbnail detached, adds it to parent
 * only on request, and hands the root to bind, which fills the three children by id.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.callalin.tfdc.R;

/**
 * Views of layout fragment_meta_thumbnail: the section title, the empty message and the thumbnail grid.
 */
public final class FragmentMetaThumbnailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView titleText;
    /**
     * Exposed next to recyclerView so the owner can show the message when the grid has no items.
     */
    public final TextView emptyText;
    /**
     * Its grid arrangement comes from the layout manager set by the owner; the binding only holds
     * the reference.
     */
    public final RecyclerView recyclerView;

    public FragmentMetaThumbnailBinding(LinearLayout rootView, TextView titleText, TextView emptyText, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentMetaThumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params unless attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_meta_thumbnail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMetaThumbnailBinding bind(View rootView) {
        // titleText and emptyText share a type, so their argument order must match the constructor
        // or the fields would swap.
        return new FragmentMetaThumbnailBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.titleText),
                rootView.findViewById(R.id.emptyText),
                rootView.findViewById(R.id.recyclerView));
    }
}
