package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout view_factory_search, the research search bar.
 */
public final class ViewFactorySearchBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView searchText;

    public ViewFactorySearchBinding(LinearLayout rootView, TextView searchText) {
        this.rootView = rootView;
        this.searchText = searchText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ViewFactorySearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_factory_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewFactorySearchBinding bind(View rootView) {
        return new ViewFactorySearchBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.searchText));
    }
}
