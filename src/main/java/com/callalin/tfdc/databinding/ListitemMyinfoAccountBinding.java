/*
 * Binds the account row of my info: inflate creates the view tree and passes it to bind, which
 * casts the root to LinearLayout and finds nickname, mastery and action texts by id. The root
 * field is named root here, and getRoot returns it.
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
 * Views of layout listitem_myinfo_account: the game account row of my info.
 */
public final class ListitemMyinfoAccountBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView nicknameText;
    public final TextView masteryText;
    public final TextView actionText;

    public ListitemMyinfoAccountBinding(LinearLayout root, TextView nicknameText, TextView masteryText, TextView actionText) {
        this.root = root;
        this.nicknameText = nicknameText;
        this.masteryText = masteryText;
        this.actionText = actionText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.root;
    }

    public static ListitemMyinfoAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the row, not parent; parent still supplies the
        // layout parameters.
        View root = inflater.inflate(R.layout.listitem_myinfo_account, parent, false);
        if (attachToParent) {
            // parent is dereferenced only in this branch, so it must be non-null when
            // attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListitemMyinfoAccountBinding bind(View rootView) {
        // All three lookups return TextViews, so their order must match the constructor's
        // parameters; an absent id leaves its field null.
        return new ListitemMyinfoAccountBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.nicknameText),
                rootView.findViewById(R.id.masteryText),
                rootView.findViewById(R.id.actionText));
    }
}
