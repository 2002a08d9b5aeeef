/*
 * Wraps an already inflated view of the more screen: a white title bar binding and a RecyclerView
 * under a LinearLayout root. There is no inflate method, so callers inflate the layout themselves
 * and pass its root to bind.
 */
package com.callalin.tfdc.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout fragment_more: the title bar over the settings list.
 */
public final class FragmentMoreBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Built from the view with id titleBar, whose capital B differs from the titlebar id used by
     * the other screens.
     */
    public final ViewTitlebarWhiteBinding titleBar;
    public final RecyclerView recyclerView;

    public FragmentMoreBinding(LinearLayout rootView, ViewTitlebarWhiteBinding titleBar, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The root must be a LinearLayout or the cast throws.
     */
    public static FragmentMoreBinding bind(View rootView) {
        return new FragmentMoreBinding((LinearLayout) rootView,
                ViewTitlebarWhiteBinding.bind(rootView.findViewById(R.id.titleBar)), rootView.findViewById(R.id.recyclerView));
    }
}
