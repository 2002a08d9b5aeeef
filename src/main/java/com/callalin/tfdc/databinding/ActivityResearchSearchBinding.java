/*
 * Holds the research search screen's views: a back button, an edit text with a search button, a
 * recent keyword block, an empty text and the result list. inflate builds the tree and bind
 * resolves each child by id. The recent keyword block is wrapped in a nested binding that is built
 * in place instead of through a bind method.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.callalin.tfdc.R;

/**
 * Views of layout activity_research_search: the search bar, the recent keywords and the result list.
 */
public final class ActivityResearchSearchBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button backButton;
    /**
     * An AppCompatEditText, so the query is read from its text and submitted through searchButton
     * by the owning code.
     */
    public final AppCompatEditText searchView;
    public final Button searchButton;
    /**
     * Nested binding made from the view with id recentKeyword and its list.
     */
    public final ViewRecentKeywordBinding recentKeyword;
    public final TextView emptyText;
    public final RecyclerView recyclerView;

    public ActivityResearchSearchBinding(LinearLayout rootView, Button backButton, AppCompatEditText searchView, Button searchButton, ViewRecentKeywordBinding recentKeyword, TextView emptyText, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.searchView = searchView;
        this.searchButton = searchButton;
        this.recentKeyword = recentKeyword;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityResearchSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached; parent must be non-null when attachToParent is true because of
        // addView.
        View root = inflater.inflate(R.layout.activity_research_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityResearchSearchBinding bind(View rootView) {
        // The nested binding is made by calling its constructor directly: the view with id
        // recentKeyword is cast to ConstraintLayout, which throws if it has another type, and
        // recentKeywordList is searched from the outer root, so it is found anywhere in the
        // screen's tree, not only inside recentKeyword.
        return new ActivityResearchSearchBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.backButton),
                rootView.findViewById(R.id.searchView),
                rootView.findViewById(R.id.searchButton),
                new ViewRecentKeywordBinding((ConstraintLayout) rootView.findViewById(R.id.recentKeyword),
                rootView.findViewById(R.id.recentKeywordList)),
                rootView.findViewById(R.id.emptyText),
                rootView.findViewById(R.id.recyclerView));
    }
}
