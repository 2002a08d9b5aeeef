/*
 * Binds the check-in screen: inflate creates the tree and, since there is no separate bind method,
 * wraps the root, the included app bar and the list in a single step.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout activity_checkin: the app bar over the reward list.
 */
public final class ActivityCheckinBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Nested binding made by ViewAppbarBinding.bind from the view with id content.
     */
    public final ViewAppbarBinding content;
    public final RecyclerView recyclerView;

    public ActivityCheckinBinding(LinearLayout rootView, ViewAppbarBinding content, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.content = content;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityCheckinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so the root gets layout params from parent yet is added only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_checkin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Because the binding is built here, an already inflated activity_checkin tree cannot be
        // wrapped through this class.
        return new ActivityCheckinBinding((LinearLayout) root, ViewAppbarBinding.bind(root.findViewById(R.id.content)),
                root.findViewById(R.id.recyclerView));
    }
}
