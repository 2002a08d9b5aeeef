/*
 * Binds the title-and-content row: inflate creates the view tree and passes its root to bind,
 * which casts it to LinearLayout and finds textTitle and textContent by id. The binding only holds
 * references; filling the text is up to its user.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.callalin.tfdc.R;

/**
 * Views of layout listitem_detail_text_multiline: a title over a text of several lines.
 */
public final class ListitemDetailTextMultilineBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView textTitle;
    public final TextView textContent;

    public ListitemDetailTextMultilineBinding(LinearLayout rootView, TextView textTitle, TextView textContent) {
        this.rootView = rootView;
        this.textTitle = textTitle;
        this.textContent = textContent;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListitemDetailTextMultilineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_detail_text_multiline, parent, false);
        // parent is dereferenced only in this branch, so it may be null when attachToParent is
        // false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemDetailTextMultilineBinding bind(View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout; an id absent from the tree
        // leaves its field null.
        return new ListitemDetailTextMultilineBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.textTitle),
                rootView.findViewById(R.id.textContent));
    }
}
