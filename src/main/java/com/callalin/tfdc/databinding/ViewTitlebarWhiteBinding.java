package com.callalin.tfdc.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Holds no views, and its getRoot always returns null.
 */
public final class ViewTitlebarWhiteBinding implements ViewBinding {
    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return null;
    }
}
