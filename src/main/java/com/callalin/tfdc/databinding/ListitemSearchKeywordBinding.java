/*
 * Binds a recent keyword row with its remove button: inflate builds the view tree detached and
 * hands the root to bind, which casts it to LinearLayout and finds keywordText and removeButton by
 * id. Listeners on the row and the button are set by the holder.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.callalin.tfdc.R;

/**
 * Views of layout listitem_search_keyword: a recent keyword and its remove button.
 */
public final class ListitemSearchKeywordBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView keywordText;
    public final Button removeButton;

    public ListitemSearchKeywordBinding(LinearLayout rootView, TextView keywordText, Button removeButton) {
        this.rootView = rootView;
        this.keywordText = keywordText;
        this.removeButton = removeButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListitemSearchKeywordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_search_keyword, parent, false);
        // Attaching after the detached inflate keeps root as the keyword row; the inflater
        // attaching itself would return parent instead.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemSearchKeywordBinding bind(View rootView) {
        // A missing id leaves that field null, and a root that is not a LinearLayout throws
        // ClassCastException.
        return new ListitemSearchKeywordBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.keywordText),
                rootView.findViewById(R.id.removeButton));
    }
}
