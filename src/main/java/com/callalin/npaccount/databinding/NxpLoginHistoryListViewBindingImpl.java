/*
 * Binds the login-history list: an observable orientation drives the RecyclerView's maximum width
 * and its maximum and minimum height, and a full invalidation also adds a divider item decoration.
 * setOrientation and later value changes of the observable set bit 0x1 of mDirtyFlags, and
 * invalidateAll sets bit 0x2. executeBindings snapshots and clears the bits, recomputing the sizes
 * when either bit is set and the decoration only for 0x2.
 */
package com.callalin.npaccount.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.util.NUIBindingAdapter;


public class NxpLoginHistoryListViewBindingImpl extends NxpLoginHistoryListViewBinding {

    /**
     * Guarded by synchronized(this), and read and cleared together in executeBindings.
     */
    public long mDirtyFlags;

    public NxpLoginHistoryListViewBindingImpl(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, recyclerView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x2, which lies inside mask 0x3, so a full pass also
                // recomputes the sizes.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setOrientation((ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setOrientation(ObservableInt Orientation) {
        // Local id 0 links this observable to onChangeOrientation through onFieldChange. Any
        // previous observable stops being watched.
        updateRegistration(0, Orientation);
        this.mOrientation = Orientation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrientation((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrientation(ObservableInt orientation, int fieldId) {
        // Only fieldId 0, the id an ObservableInt reports when set, marks orientation dirty. Other
        // ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means an orientation change during this pass sets bit 0x1
            // again for the next pass.
            mDirtyFlags = 0;
        }
        ObservableInt orientationObservable = mOrientation;
        // The divider drawable is chosen only on full invalidation. Otherwise it stays 0, and the
        // decoration block below is skipped.
        int dividerDrawable = (dirtyFlags & 0x2L) != 0 ? R.drawable.nxp_shape_list_divider : 0;
        float maxWidth = 0;
        float maxHeight = 0;
        float minHeight = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null observable counts as 0, and only 1 selects portrait dimensions; for
                // example, 2 takes the landscape width and heights.
                int orientation = orientationObservable != null ? orientationObservable.get() : 0;
                boolean isPortrait = orientation == 1;

                if ((dirtyFlags & 0x3L) != 0) {
                    if(isPortrait) {
                            dirtyFlags |= 0xa8L;
                    }
                    else {
                            dirtyFlags |= 0x54L;
                    }
                }

                    maxWidth = recyclerView.getResources().getDimension(isPortrait ? R.dimen.np_login_history_dialog_max_width_portrait : R.dimen.np_login_history_dialog_max_width_landscape);
                    maxHeight = recyclerView.getResources().getDimension(isPortrait ? R.dimen.np_login_history_list_max_height_portrait : R.dimen.np_login_history_list_max_height_landscape);
                    minHeight = recyclerView.getResources().getDimension(isPortrait ? R.dimen.np_login_history_list_min_height_portrait : R.dimen.np_login_history_list_min_height_landscape);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            NUIBindingAdapter.setItemDecoration(this.recyclerView, dividerDrawable, false);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            NUIBindingAdapter.setFlexibleConstraintMaxSize(this.recyclerView, maxWidth, maxHeight);
            // Only a minimum height is applied from resources; the minimum width is passed as 0.
            NUIBindingAdapter.setFlexibleConstraintMinSize(this.recyclerView, 0.0F, minHeight);
        }
    }
}
