/*
 * Binds the notification settings screen: inflate builds the layout and in the same call wraps the
 * LinearLayout root, the included app bar and the settings list. No bind method is defined.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout activity_notification_setting: the app bar over the notification settings list.
 */
public final class ActivityNotificationSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Nested binding produced by ViewAppbarBinding.bind from the view with id content.
     */
    public final ViewAppbarBinding content;
    public final RecyclerView recyclerView;

    public ActivityNotificationSettingBinding(LinearLayout rootView, ViewAppbarBinding content, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.content = content;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityNotificationSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached so it gets layout params from parent; addView runs only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_notification_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast assumes a LinearLayout root; recyclerView is null if the id is absent.
        return new ActivityNotificationSettingBinding((LinearLayout) root, ViewAppbarBinding.bind(root.findViewById(R.id.content)),
                root.findViewById(R.id.recyclerView));
    }
}
