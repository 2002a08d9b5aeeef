/*
 * Binds the banner row, a FrameLayout holding one RecyclerView: inflate builds the tree and passes
 * it to bind, which casts the root and finds the list by the id recyclerView.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout listitem_library_banner: the row of library banners.
 */
public final class ListitemLibraryBannerBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final RecyclerView recyclerView;

    public ListitemLibraryBannerBinding(FrameLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public static ListitemLibraryBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_library_banner, parent, false);
        // Done by hand after a detached inflate, so root stays the FrameLayout that bind casts;
        // parent must be non-null here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemLibraryBannerBinding bind(View rootView) {
        // recyclerView is null when the id is absent; a root that is not a FrameLayout throws
        // ClassCastException.
        return new ListitemLibraryBannerBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.recyclerView));
    }
}
