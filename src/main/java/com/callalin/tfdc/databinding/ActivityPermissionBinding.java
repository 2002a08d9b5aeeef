/*
 * Wraps the permission screen's LinearLayout root and its confirm button. inflate creates the tree
 * detached, attaches it on request and defers to bind.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout activity_permission: the root column and the confirm button under the notice.
 */
public final class ActivityPermissionBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button confirmButton;

    public ActivityPermissionBinding(LinearLayout rootView, Button confirmButton) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent only supplies layout params; a null parent works as long as
        // attachToParent is false.
        View root = inflater.inflate(R.layout.activity_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPermissionBinding bind(View rootView) {
        // A root that is not a LinearLayout makes the cast throw; a missing confirmButton id
        // leaves the field null.
        return new ActivityPermissionBinding((LinearLayout) rootView, rootView.findViewById(R.id.confirmButton));
    }
}
