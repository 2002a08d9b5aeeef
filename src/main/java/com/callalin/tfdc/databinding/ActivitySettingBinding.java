/*
 * Binds the settings screen: inflate creates the layout and wraps its LinearLayout root with the
 * included app bar in one call.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout activity_setting: the app bar over the container of the settings fragment.
 */
public final class ActivitySettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Built by ViewAppbarBinding.bind from the view with id content; it is the only child this
     * binding exposes.
     */
    public final ViewAppbarBinding content;

    public ActivitySettingBinding(LinearLayout rootView, ViewAppbarBinding content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent gives the root layout params; addView attaches it only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // There is no bind method, so existing activity_setting trees cannot be wrapped through
        // this class.
        return new ActivitySettingBinding((LinearLayout) root, ViewAppbarBinding.bind(root.findViewById(R.id.content)));
    }
}
