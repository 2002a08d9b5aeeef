/*
 * Binds one banner card, an image above a title: inflate creates the view tree and delegates to
 * bind, which casts the root to LinearLayout and finds image and titleText by id.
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
 * Views of layout listitem_library_item: one banner, its image and title.
 */
public final class ListitemLibraryItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView image;
    public final TextView titleText;

    public ListitemLibraryItemBinding(LinearLayout rootView, ImageView image, TextView titleText) {
        this.rootView = rootView;
        this.image = image;
        this.titleText = titleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListitemLibraryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_library_item, parent, false);
        if (attachToParent) {
            // parent is used only here, so it may be null when attachToParent is false; otherwise
            // it must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemLibraryItemBinding bind(View rootView) {
        // Throws ClassCastException if the card's root is not a LinearLayout; each id not found
        // leaves its field null.
        return new ListitemLibraryItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.image),
                rootView.findViewById(R.id.titleText));
    }
}
