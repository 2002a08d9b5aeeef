/*
 * Wraps the factory fragment's FrameLayout root and one inner frame. inflate builds
 * fragment_factory detached and delegates to bind.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout fragment_factory: the container of the research page.
 */
public final class FragmentFactoryBinding implements ViewBinding {
    public final FrameLayout rootView;
    /**
     * Bound to the view with id factoryContain, so the field name and the layout id differ.
     */
    public final FrameLayout layContain;

    public FragmentFactoryBinding(FrameLayout rootView, FrameLayout layContain) {
        this.rootView = rootView;
        this.layContain = layContain;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentFactoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching happens only through addView below, and only when attachToParent is true with
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_factory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFactoryBinding bind(View rootView) {
        // Both the root and the inner view must be FrameLayouts in the layout for these fields to
        // type-check at runtime.
        return new FragmentFactoryBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.factoryContain));
    }
}
