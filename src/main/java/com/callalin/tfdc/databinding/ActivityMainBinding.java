/*
 * Binds the main screen: a ViewPager2 for the pages and a material TabLayout under it, both
 * children of a LinearLayout root. inflate delegates to bind, which resolves both by id in one
 * pass.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.callalin.tfdc.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of layout activity_main: the tab pages above the tab bar.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Page host; connecting it to tabLayout is done outside this class, since the binding only
     * stores references.
     */
    public final ViewPager2 viewPager;
    public final TabLayout tabLayout;

    public ActivityMainBinding(LinearLayout rootView, ViewPager2 viewPager, TabLayout tabLayout) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation keeps the parent's layout params without adding the root; attaching
        // happens only through addView below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // Both lookups search the whole tree under the root; a missing id leaves that field null.
        return new ActivityMainBinding((LinearLayout) rootView, rootView.findViewById(R.id.viewPager),
                rootView.findViewById(R.id.tabLayout));
    }
}
