/*
 * Holds the research fragment's views: a RecyclerView of filters, an included search bar, a
 * SwipeRefreshLayout and a frame for the list content. inflate creates fragment_factory_research
 * detached, attaches it on request and hands the root to bind. bind resolves the views by id and
 * wraps the search bar through its own binding class.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout fragment_factory_research: the research type tabs, the search bar and the research list container.
 */
public final class FragmentFactoryResearchBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * The filter row is a RecyclerView, so the owning code supplies its adapter and handles
     * selection.
     */
    public final RecyclerView rcFilter;
    /**
     * Nested binding from ViewFactorySearchBinding.bind over the view with id laySearch.
     */
    public final ViewFactorySearchBinding laySearch;
    /**
     * Pull-to-refresh wrapper; the code that owns this binding starts and stops its spinner.
     */
    public final SwipeRefreshLayout srlRefresh;
    public final FrameLayout layContain;

    public FragmentFactoryResearchBinding(LinearLayout rootView, RecyclerView rcFilter, ViewFactorySearchBinding laySearch, SwipeRefreshLayout srlRefresh, FrameLayout layContain) {
        this.rootView = rootView;
        this.rcFilter = rcFilter;
        this.laySearch = laySearch;
        this.srlRefresh = srlRefresh;
        this.layContain = layContain;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentFactoryResearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachToParent true with a null parent would
        // fail in addView.
        View root = inflater.inflate(R.layout.fragment_factory_research, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFactoryResearchBinding bind(View rootView) {
        // Plain views are stored as found, while laySearch goes through its nested bind before
        // being stored.
        return new FragmentFactoryResearchBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.rcFilter),
                ViewFactorySearchBinding.bind(rootView.findViewById(R.id.laySearch)),
                rootView.findViewById(R.id.srlRefresh),
                rootView.findViewById(R.id.layContain));
    }
}
