/*
 * Wraps the library fragment's FrameLayout root, a SwipeRefreshLayout and the RecyclerView that
 * holds its rows. inflate builds fragment_library detached and passes the root to bind.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout fragment_library: the banner, event and game information rows.
 */
public final class FragmentLibraryBinding implements ViewBinding {
    public final FrameLayout rootView;
    /**
     * Pull-to-refresh container; refresh callbacks and the spinner state are managed by the owner.
     */
    public final SwipeRefreshLayout refreshLayout;
    /**
     * A single list carries every kind of row, so the different rows come from its adapter, not
     * from separate views here.
     */
    public final RecyclerView recyclerView;

    public FragmentLibraryBinding(FrameLayout rootView, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLibraryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation plus an optional addView keeps attaching under the caller's control.
        View root = inflater.inflate(R.layout.fragment_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLibraryBinding bind(View rootView) {
        // Each lookup searches the whole tree under the root; a missing id leaves that field null.
        return new FragmentLibraryBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.refreshLayout),
                rootView.findViewById(R.id.recyclerView));
    }
}
