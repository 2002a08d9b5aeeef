/*
 * Wraps the views of a title bar layout. bind looks up a child ConstraintLayout, a view under the
 * root id and an AppCompatTextView, then builds the binding with the passed view itself, cast to
 * ConstraintLayout, as its root. Lookups run in a fixed order, and the first missing view ends the
 * bind with a NullPointerException that names its resource.
 */
package com.callalin.tfdc.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callalin.tfdc.R;

public final class ViewTitlebarTransparentBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout layout;
    public final AppCompatTextView titleText;

    /**
     * The parameters come title first, then root, then layout, which differs from the field order,
     * so callers must follow this order.
     */
    public ViewTitlebarTransparentBinding(AppCompatTextView titleText, ConstraintLayout rootView, ConstraintLayout layout) {
        this.rootView = rootView;
        this.layout = layout;
        this.titleText = titleText;
    }

    public static ViewTitlebarTransparentBinding bind(View view) {
        ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.layout);
        if (layout != null) {
            // The view under the root id only has to exist. It is not stored, because rootView is
            // the view passed to bind.
            if (((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.root)) != null) {
                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title_text);
                if (titleText != null) {
                    return new ViewTitlebarTransparentBinding(titleText, (ConstraintLayout) view, layout);
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title_text)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.root)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.layout)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
