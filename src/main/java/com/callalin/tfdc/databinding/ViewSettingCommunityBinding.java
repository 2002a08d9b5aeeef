/*
 * Holds a ConstraintLayout root and a RecyclerView supplied by the caller. Nothing here looks
 * views up, so the constructor must receive both ready-made, and getRoot returns the root as a
 * plain View.
 */
package com.callalin.tfdc.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ViewSettingCommunityBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    public ViewSettingCommunityBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
