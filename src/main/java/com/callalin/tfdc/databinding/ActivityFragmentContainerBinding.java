/*
 * Binds the generic fragment host screen: inflate builds activity_fragment_container and directly
 * wraps the root, a title bar (the ViewTitlebarBinding variant, not the white one) and the frame
 * that receives a fragment.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout activity_fragment_container: the title bar over the container of one fragment.
 */
public final class ActivityFragmentContainerBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Nested binding from ViewTitlebarBinding.bind over the view with id titlebar.
     */
    public final ViewTitlebarBinding titlebar;
    public final FrameLayout fragmentContainer;

    public ActivityFragmentContainerBinding(LinearLayout rootView, ViewTitlebarBinding titlebar, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.titlebar = titlebar;
        this.fragmentContainer = fragmentContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityFragmentContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, and parent must be non-null when attachToParent is true
        // because addView is called on it.
        View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // No bind method exists, so this class only wraps trees that it inflates itself.
        return new ActivityFragmentContainerBinding((LinearLayout) root,
                ViewTitlebarBinding.bind(root.findViewById(R.id.titlebar)),
                root.findViewById(R.id.fragmentContainer));
    }
}
