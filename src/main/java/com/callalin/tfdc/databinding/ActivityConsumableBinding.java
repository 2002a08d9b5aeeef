/*
 * Holds the views of the consumable screen: a white title bar, a RecyclerView of tabs and a frame
 * that holds the content. inflate creates the layout detached, adds it to the parent only on
 * request, and hands the root to bind, which finds each child by id once. The nested title bar
 * binding is built by its own class from the view with id titlebar.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout activity_consumable: the title bar, the material type tabs and the container of the item list.
 */
public final class ActivityConsumableBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ViewTitlebarWhiteBinding titlebar;
    /**
     * The tabs are a RecyclerView, so whoever drives this screen supplies their adapter and layout
     * manager.
     */
    public final RecyclerView tabList;
    public final FrameLayout fragmentContainer;

    public ActivityConsumableBinding(LinearLayout rootView, ViewTitlebarWhiteBinding titlebar, RecyclerView tabList, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.titlebar = titlebar;
        this.tabList = tabList;
        this.fragmentContainer = fragmentContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityConsumableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root the parent's layout params without adding it;
        // addView below is the only attach step.
        View root = inflater.inflate(R.layout.activity_consumable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityConsumableBinding bind(View rootView) {
        // The root must be a LinearLayout or the cast throws; any id absent from the layout yields
        // a null field.
        return new ActivityConsumableBinding((LinearLayout) rootView,
                ViewTitlebarWhiteBinding.bind(rootView.findViewById(R.id.titlebar)),
                rootView.findViewById(R.id.tabList),
                rootView.findViewById(R.id.fragmentContainer));
    }
}
