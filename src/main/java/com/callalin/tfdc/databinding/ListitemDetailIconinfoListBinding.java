/*
 * Binds the icon-list row: inflate builds the view tree and delegates to bind, which casts the
 * root to LinearLayout and finds the RecyclerView by the id list.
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
 * Views of layout listitem_detail_iconinfo_list: a list of icons with their names.
 */
public final class ListitemDetailIconinfoListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView list;

    public ListitemDetailIconinfoListBinding(LinearLayout rootView, RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListitemDetailIconinfoListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_detail_iconinfo_list, parent, false);
        // Added only after the detached inflate, so the binding wraps the row's root and not
        // parent; parent must be non-null in this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemDetailIconinfoListBinding bind(View rootView) {
        // A missing id yields a null list, and a root of another type throws ClassCastException.
        return new ListitemDetailIconinfoListBinding((LinearLayout) rootView, rootView.findViewById(R.id.list));
    }
}
