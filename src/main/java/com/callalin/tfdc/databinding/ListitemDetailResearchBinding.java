/*
 * Binds the research row: inflate inflates the layout detached, optionally adds it to parent, then
 * bind casts the root and looks up both text views by id. A caller holding an already inflated row
 * can call bind on it directly.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.callalin.tfdc.R;

/**
 * Views of layout listitem_detail_research: a research's name and its description line.
 */
public final class ListitemDetailResearchBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView nameText;
    public final TextView descText;

    public ListitemDetailResearchBinding(LinearLayout rootView, TextView nameText, TextView descText) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.descText = descText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ListitemDetailResearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.listitem_detail_research, parent, false);
        // Attaching by hand keeps root as the row itself for bind; passing true to the inflater
        // would return parent instead.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemDetailResearchBinding bind(View rootView) {
        // Each lookup returns null when its id is absent from the tree, so nameText or descText
        // may then be null.
        return new ListitemDetailResearchBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.nameText),
                rootView.findViewById(R.id.descText));
    }
}
