package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout view_myinfo_empty, included in fragment_myinfo: a is the whole view, b its message.
 */
public final class ViewMyinfoEmptyBinding implements ViewBinding {
    public final LinearLayout a;
    public final TextView b;

    public ViewMyinfoEmptyBinding(LinearLayout a, TextView b) {
        this.a = a;
        this.b = b;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.a;
    }

    public static ViewMyinfoEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_myinfo_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewMyinfoEmptyBinding bind(View rootView) {
        return new ViewMyinfoEmptyBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.myinfo_empty_text));
    }
}
