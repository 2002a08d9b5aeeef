/*
 * Wraps the login screen's FrameLayout root and its sign-in button. inflate creates the tree
 * detached, adds it to parent only when asked, and bind stores the button found by id.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout activity_login: the root frame and the sign-in button, disabled until the SDK is ready.
 */
public final class ActivityLoginBinding implements ViewBinding {
    public final FrameLayout rootView;
    /**
     * Found once in bind; any enabling or disabling is left to the code that owns the binding.
     */
    public final Button loginButton;

    public ActivityLoginBinding(FrameLayout rootView, Button loginButton) {
        this.rootView = rootView;
        this.loginButton = loginButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params here; a null parent is fine unless attachToParent
        // is true.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // Throws ClassCastException if rootView is not a FrameLayout.
        return new ActivityLoginBinding((FrameLayout) rootView, rootView.findViewById(R.id.loginButton));
    }
}
