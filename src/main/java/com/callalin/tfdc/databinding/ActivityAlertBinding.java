/*
 * Holds the alert screen's views. inflate builds the tree from activity_alert and passes its root
 * to bind, which looks up the message text and the confirm button by id and stores them in final
 * fields.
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
 * Views of layout activity_alert: the message over one confirm button.
 */
public final class ActivityAlertBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView messageText;
    public final Button confirmButton;

    public ActivityAlertBinding(LinearLayout rootView, TextView messageText, Button confirmButton) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.confirmButton = confirmButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAlertBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so that the inflater can build layout params for the root, and
        // false keeps the root detached, so only attachToParent decides whether it is added;
        // parent must be non-null when that flag is true.
        View root = inflater.inflate(R.layout.activity_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAlertBinding bind(View rootView) {
        // The root cast throws ClassCastException if the view is not a LinearLayout, and an id
        // missing from the tree leaves its field null.
        return new ActivityAlertBinding((LinearLayout) rootView, rootView.findViewById(R.id.messageText),
                rootView.findViewById(R.id.confirmButton));
    }
}
