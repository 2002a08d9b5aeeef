package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout view_myinfo_login, included in fragment_myinfo: a is the whole view, b its sign-in button.
 */
public final class ViewMyinfoLoginBinding implements ViewBinding {
    public final LinearLayout a;
    public final Button b;

    public ViewMyinfoLoginBinding(LinearLayout a, Button b) {
        this.a = a;
        this.b = b;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.a;
    }

    public static ViewMyinfoLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_myinfo_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewMyinfoLoginBinding bind(View rootView) {
        return new ViewMyinfoLoginBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.myinfo_login_button));
    }
}
