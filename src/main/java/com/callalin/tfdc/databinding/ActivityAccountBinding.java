/*
 * Holds the views of the account screen's layout, found once by id when inflate builds it, so
 * callers reach them as fields instead of looking them up.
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
 * Views of layout activity_account: the app bar, the account state, the sign-in/out button and the
 * withdraw button.
 */
public final class ActivityAccountBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * The app bar is the nested binding of the included layout with id content.
     */
    public final ViewAppbarBinding content;
    public final TextView accountText;
    public final Button signButton;
    public final Button withdrawButton;

    public ActivityAccountBinding(LinearLayout rootView, ViewAppbarBinding content, TextView accountText, Button signButton, Button withdrawButton) {
        this.rootView = rootView;
        this.content = content;
        this.accountText = accountText;
        this.signButton = signButton;
        this.withdrawButton = withdrawButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout params, and the root is
        // added below only when attachToParent asks for it.
        View root = inflater.inflate(R.layout.activity_account, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityAccountBinding((LinearLayout) root, ViewAppbarBinding.bind(root.findViewById(R.id.content)),
                root.findViewById(R.id.accountText), root.findViewById(R.id.signButton), root.findViewById(R.id.withdrawButton));
    }
}
