/*
 * Binds a titled row holding a horizontal-or-other list: inflate inflates the layout detached and
 * hands the root to bind, which casts it and looks up titleText and recyclerView by id. Setting
 * the title and the list's adapter is up to whoever holds the binding.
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
 * Views of layout listitem_library_event: a titled row of events or game information.
 */
public final class ListitemLibraryEventBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView titleText;
    public final RecyclerView recyclerView;

    public ListitemLibraryEventBinding(LinearLayout rootView, TextView titleText, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListitemLibraryEventBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_library_event, parent, false);
        // Attaching here rather than through the inflater keeps root as the row, since the
        // inflater would otherwise return parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemLibraryEventBinding bind(View rootView) {
        // Arguments go in constructor order; a missing id gives a null field and a
        // non-LinearLayout root throws ClassCastException.
        return new ListitemLibraryEventBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.titleText),
                rootView.findViewById(R.id.recyclerView));
    }
}
