/*
 * Wraps the loading dialog's FrameLayout root and its progress bar. inflate takes no parent, so
 * the tree is always built detached for whatever host shows it.
 */
package com.callalin.tfdc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.callalin.tfdc.R;

/**
 * Views of layout dialog_loading: one progress bar.
 */
public final class DialogLoadingBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ProgressBar progressBar;

    public DialogLoadingBinding(FrameLayout rootView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * With a null parent the inflater has no parent to make layout params from, so the root's own
     * layout attributes are not applied until a container adds it.
     */
    public static DialogLoadingBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_loading, null, false));
    }

    public static DialogLoadingBinding bind(View rootView) {
        // The cast needs a FrameLayout root; progressBar is null if the id is missing.
        return new DialogLoadingBinding((FrameLayout) rootView, rootView.findViewById(R.id.progressBar));
    }
}
