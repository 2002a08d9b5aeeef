/*
 * Shows the thread list's page position and enables the arrows from two variables. setCurrentPage
 * registers the ObservableInt as observed field 0, so a later set() on it returns through
 * onFieldChange and marks bit 0x1, just as the setter does. setLastPage marks bit 0x2 and
 * invalidateAll marks 0x4. executeBindings snapshots and clears those bits and, if any is set,
 * rewrites the page label and both arrow states; it does not touch the title or board buttons.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;

/**
 * Binds currentPage and lastPage to the page text ("current / last") and enables the previous and next buttons only where there is a page to go to.
 */
public class NuiCommunityThreadTitleViewLightBindingImpl extends NuiCommunityThreadTitleViewLightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBackBoard, 1);
        sViewsWithIds.put(R.id.titleText, 2);
        sViewsWithIds.put(R.id.btnGoBoard, 3);
        sViewsWithIds.put(R.id.pageControllerLayout, 4);
        sViewsWithIds.put(R.id.previousButton, 5);
        sViewsWithIds.put(R.id.pageText, 6);
        sViewsWithIds.put(R.id.nextButton, 7);
    }

    public NuiCommunityThreadTitleViewLightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NuiCommunityThreadTitleViewLightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed fields, matching the single ObservableInt. The mapped slots
        // are reordered to the base constructor's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.currentPage == variableId) {
            setCurrentPage((androidx.databinding.ObservableInt) variable);
        }
        else if (BR.lastPage == variableId) {
            // The Integer is unboxed for setLastPage, so a null value throws NullPointerException.
            setLastPage((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCurrentPage(@Nullable androidx.databinding.ObservableInt CurrentPage) {
        // Registering before storing moves the listener from any previous ObservableInt to this
        // one. Passing null just drops the old listener.
        updateRegistration(0, CurrentPage);
        this.mCurrentPage = CurrentPage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.currentPage);
        super.requestRebind();
    }

    public void setLastPage(@Nullable int LastPage) {
        this.mLastPage = LastPage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lastPage);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // ObservableInt.set reports its change as BR._all, the only field id acted on
                // here. Returning true tells the base class to schedule a rebind.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt currentPage = mCurrentPage;
        int lastPage = mLastPage;
        if ((dirtyFlags & 0x7L) != 0) {
            // A missing currentPage counts as 0. For current 3 and lastPage 5, the label reads "3
            // / 5" and both arrows are enabled. For 1 of 1, both are disabled. With no currentPage
            // and lastPage 0, the label reads "0 / 0" and both are disabled.
            int current = currentPage == null ? 0 : currentPage.get();
            this.pageText.setText(current + " / " + lastPage);
            // The checks treat 1 as the first page and lastPage as the last.
            this.previousButton.setEnabled(current > 1);
            this.nextButton.setEnabled(current < lastPage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): currentPage
        flag 1 (0x2L): lastPage
        flag 2 (0x4L): null
    flag mapping end*/
}
