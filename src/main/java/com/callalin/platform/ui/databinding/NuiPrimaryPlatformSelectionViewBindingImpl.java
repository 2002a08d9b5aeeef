/*
 * Finds the views of nui_primary_platform_selection_view and keeps the orientation of the platform
 * row in step with the isLandscape variable. setIsLandscape registers the ObservableBoolean as
 * observed field 0 and marks bit 0x1; a later change of its value reaches onFieldChange and marks
 * the same bit. executeBindings takes and clears the bits under a lock. When bit 0x1 or the
 * full-refresh bit 0x2 is set, it reads the boolean and sets the row's orientation.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;

import com.callalin.platform.ui.R;

/**
 * Binds isLandscape to the orientation of the row that holds the two platform choices:
 * horizontal in landscape, vertical otherwise.
 */
public class NuiPrimaryPlatformSelectionViewBindingImpl extends NuiPrimaryPlatformSelectionViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root and slot 10 the platform row, found by their tags; slots 1 to 9 are found
        // by view id.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the array mapBindings returns and must match the casts in the private
        // constructor.
        sViewsWithIds.put(R.id.alertMessage, 1);
        sViewsWithIds.put(R.id.selectionMessage, 2);
        sViewsWithIds.put(R.id.nexonLayout, 3);
        sViewsWithIds.put(R.id.nexonTextView, 4);
        sViewsWithIds.put(R.id.steamConsolePlatformLayout, 5);
        sViewsWithIds.put(R.id.steamConsoleIconImageView, 6);
        sViewsWithIds.put(R.id.steamConsolePlatformTextView, 7);
        sViewsWithIds.put(R.id.cancelButton, 8);
        sViewsWithIds.put(R.id.confirmButton, 9);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView10;

    public NuiPrimaryPlatformSelectionViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root, the nine ids above and the id-less row at slot 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NuiPrimaryPlatformSelectionViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, isLandscape.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        this.primaryPlatformSelectionView.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        // Clears the lookup tag on the row now that mapBindings has found it.
        this.mboundView10.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; the mask 0x3 in executeBindings makes it trigger
                // the orientation update on the first pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isLandscape == variableId) {
            setIsLandscape((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsLandscape(@Nullable ObservableBoolean IsLandscape) {
        // Moves the change listener to the new ObservableBoolean under id 0; null drops the
        // listener and the row falls back to vertical.
        updateRegistration(0, IsLandscape);
        this.mIsLandscape = IsLandscape;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLandscape);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsLandscape((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLandscape(ObservableBoolean IsLandscape, int fieldId) {
        // ObservableBoolean reports its value changes with BR._all, the only id handled here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during the update gets its
            // own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean isLandscape = mIsLandscape;
        boolean isLandscapeGet = false;

        // For example, after setIsLandscape(null) the bits are 0x1; 0x1 & 0x3 is nonzero,
        // isLandscapeGet stays false and the row becomes vertical.
        if ((dirtyFlags & 0x3L) != 0) {
                if (isLandscape != null) {
                    isLandscapeGet = isLandscape.get();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView10.setOrientation(isLandscapeGet ? android.widget.LinearLayout.HORIZONTAL : android.widget.LinearLayout.VERTICAL);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLandscape
        flag 1 (0x2L): null
    flag mapping end*/
}
