/*
 * Binds a meta thumbnail, an image with a name and a count below: inflate inflates the layout
 * detached and delegates to bind, which casts the root to LinearLayout and finds the three views
 * by id. A caller holding an inflated thumbnail can call bind directly.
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
 * Views of layout listitem_meta_thumbnail: a meta's image, name and count.
 */
public final class ListitemMetaThumbnailBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView imageThumbnail;
    public final TextView nameText;
    public final TextView countText;

    public ListitemMetaThumbnailBinding(LinearLayout rootView, ImageView imageThumbnail, TextView nameText, TextView countText) {
        this.rootView = rootView;
        this.imageThumbnail = imageThumbnail;
        this.nameText = nameText;
        this.countText = countText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListitemMetaThumbnailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_meta_thumbnail, parent, false);
        // Added to parent only after inflating, so bind receives the thumbnail's root and not
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemMetaThumbnailBinding bind(View rootView) {
        // nameText and countText are both TextViews, so their order must match the constructor's;
        // a root other than LinearLayout throws ClassCastException and a missing id gives null.
        return new ListitemMetaThumbnailBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.imageThumbnail),
                rootView.findViewById(R.id.nameText),
                rootView.findViewById(R.id.countText));
    }
}
