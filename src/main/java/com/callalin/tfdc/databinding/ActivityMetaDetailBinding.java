/*
 * Collects the detail screen's views: a back button and a title, a text for the empty case, a
 * content text and a RecyclerView. inflate builds activity_meta_detail detached and passes the
 * root to bind, which fills every field once by id. The binding does not choose between the empty
 * text and the list; it only exposes both.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.callalin.tfdc.R;

/**
 * Views of layout activity_meta_detail: the title bar, the empty message, the detail text and the detail list.
 */
public final class ActivityMetaDetailBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Back button inside this layout itself rather than in an included title bar binding.
     */
    public final Button backButton;
    public final TextView titleText;
    /**
     * Held next to contentText and recyclerView so the owner can show one and hide the others.
     */
    public final TextView emptyText;
    public final TextView contentText;
    public final RecyclerView recyclerView;

    public ActivityMetaDetailBinding(LinearLayout rootView, Button backButton, TextView titleText, TextView emptyText, TextView contentText, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.emptyText = emptyText;
        this.contentText = contentText;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMetaDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is decided by attachToParent alone; with true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_meta_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMetaDetailBinding bind(View rootView) {
        // The five children are passed in constructor order; the three TextViews share a type, so
        // the order of titleText, emptyText and contentText must match the constructor or the
        // fields would point at the wrong views.
        return new ActivityMetaDetailBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.backButton),
                rootView.findViewById(R.id.titleText),
                rootView.findViewById(R.id.emptyText),
                rootView.findViewById(R.id.contentText),
                rootView.findViewById(R.id.recyclerView));
    }
}
