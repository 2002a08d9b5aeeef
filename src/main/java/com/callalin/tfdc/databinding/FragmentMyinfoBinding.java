/*
 * Wraps the fragment_myinfo tree: two FrameLayouts, two SwipeRefreshLayouts, a RecyclerView and
 * two nested bindings for included views. inflate builds the layout detached, attaches it on
 * request, and bind maps each id to a field by constructor position.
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
 * Views of layout fragment_myinfo: b pads for the insets; c holds the list (h refreshes g); d asks to sign in; f rechecks the game account link, showing i.
 */
public final class FragmentMyinfoBinding implements ViewBinding {
    public final FrameLayout rootView;
    /**
     * Bound to the view with id myinfo_content.
     */
    public final FrameLayout b;
    /**
     * Bound to the view with id myinfo_list_layout.
     */
    public final FrameLayout c;
    /**
     * Nested binding from ViewMyinfoLoginBinding.bind over the view with id myinfo_login.
     */
    public final ViewMyinfoLoginBinding d;
    /**
     * Bound to myinfo_link_refresh; h is the other SwipeRefreshLayout, so the two must not be
     * mixed up.
     */
    public final SwipeRefreshLayout f;
    /**
     * Bound to the RecyclerView with id myinfo_list.
     */
    public final RecyclerView g;
    /**
     * Bound to the view with id myinfo_refresh.
     */
    public final SwipeRefreshLayout h;
    /**
     * Nested binding from ViewMyinfoEmptyBinding.bind over the view with id myinfo_link_empty.
     */
    public final ViewMyinfoEmptyBinding i;

    public FragmentMyinfoBinding(FrameLayout rootView, FrameLayout b, FrameLayout c, ViewMyinfoLoginBinding d, SwipeRefreshLayout f, RecyclerView g, SwipeRefreshLayout h, ViewMyinfoEmptyBinding i) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentMyinfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent supplies layout params; addView needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_myinfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMyinfoBinding bind(View rootView) {
        // The order of arguments decides which field gets which id; f and h are both
        // SwipeRefreshLayouts and b and c both FrameLayouts, so a swap would compile silently.
        return new FragmentMyinfoBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.myinfo_content),
                rootView.findViewById(R.id.myinfo_list_layout),
                ViewMyinfoLoginBinding.bind(rootView.findViewById(R.id.myinfo_login)),
                rootView.findViewById(R.id.myinfo_link_refresh),
                rootView.findViewById(R.id.myinfo_list),
                rootView.findViewById(R.id.myinfo_refresh),
                ViewMyinfoEmptyBinding.bind(rootView.findViewById(R.id.myinfo_link_empty)));
    }
}
