/*
 * Wraps the intro screen's FrameLayout root and its logo image. inflate creates the layout,
 * attaches it if asked, and delegates to bind.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout activity_intro: the root frame and the splash logo.
 */
public final class ActivityIntroBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView logoImage;

    public ActivityIntroBinding(FrameLayout rootView, ImageView logoImage) {
        this.rootView = rootView;
        this.logoImage = logoImage;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the root gets layout params from parent while
        // attaching stays explicit below.
        View root = inflater.inflate(R.layout.activity_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityIntroBinding bind(View rootView) {
        // The cast requires a FrameLayout root; if the layout lacks logoImage the field is null.
        return new ActivityIntroBinding((FrameLayout) rootView, rootView.findViewById(R.id.logoImage));
    }
}
