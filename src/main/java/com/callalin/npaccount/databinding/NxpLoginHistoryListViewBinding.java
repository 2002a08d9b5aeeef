package com.callalin.npaccount.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for the history list. Only orientation is bindable.
 */
public abstract class NxpLoginHistoryListViewBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    /**
     * Sets the orientation.
     *
     * @param Orientation the new orientation
     */
    public abstract void setOrientation(ObservableInt Orientation);

    /** The orientation. */
    public ObservableInt mOrientation;

    /**
     * Instantiates a new nxp login history list view binding.
     *
     * @param bindingComponent the binding component
     * @param localRoot the local root
     * @param recyclerView the recycler view
     */
     public NxpLoginHistoryListViewBinding(DataBindingComponent bindingComponent, View localRoot, RecyclerView recyclerView) {
        // One observable slot, used by orientation.
        super((Object) bindingComponent, localRoot, 1);
        this.recyclerView = recyclerView;
    }

}
