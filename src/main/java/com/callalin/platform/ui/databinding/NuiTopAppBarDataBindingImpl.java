/*
 * Fills the top app bar from one NUICommonTitleBarInfo. setCommonTitleBarInfo or setVariable
 * stores it and raises bit 0x1, invalidateAll raises 0x2, and executeBindings reads the info once
 * per pass and writes the title, both visibilities and the shared listener. The info object is not
 * observed, so edits made inside it appear only after the variable is set again or the binding is
 * invalidated.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo;

import com.callalin.platform.ui.R;

/**
 * Sets the title, the back and close buttons' visibility and their click listener from
 * commonTitleBarInfo.
 */
public class NuiTopAppBarDataBindingImpl extends NuiTopAppBarDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its tag; slots 1 to 3 are found by view id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backBtn, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.closeBtn, 3);
    }

    public NuiTopAppBarDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three id-mapped views; mapBindings fills the array before
        // the private constructor casts its entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NuiTopAppBarDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, as nothing here is observed; the order 1, 3, 2, 0 matches the
        // parameters backBtn, closeBtn, title, topAppBarData.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The root, slot 0, is topAppBarData; its tag is cleared before setRootTag stores the
        // binding.
        this.topAppBarData.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; on its own it passes the 0x3 mask in
                // executeBindings.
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
        // Only BR.commonTitleBarInfo is accepted; a value of another type fails the cast with
        // ClassCastException.
        if (BR.commonTitleBarInfo == variableId) {
            setCommonTitleBarInfo((NUICommonTitleBarInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommonTitleBarInfo(@Nullable NUICommonTitleBarInfo CommonTitleBarInfo) {
        this.mCommonTitleBarInfo = CommonTitleBarInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told the variable changed before the rebind is requested.
        notifyPropertyChanged(BR.commonTitleBarInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever needs handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter running meanwhile sets its
            // bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NUICommonTitleBarInfo commonTitleBarInfo = mCommonTitleBarInfo;
        String title = null;
        // Defaults for a null info: 0 is View.VISIBLE, so both buttons show, with no listener and
        // no title text.
        int backButtonVisibility = 0;
        int closeButtonVisibility = 0;
        NUIClickListener clickListener = null;

        // The 0x3 mask covers both bits, so any pass with a set bit rewrites all five view
        // properties.
        if ((dirtyFlags & 0x3L) != 0) {
                if (commonTitleBarInfo != null) {
                    title = commonTitleBarInfo.getTitle();
                    backButtonVisibility = commonTitleBarInfo.getBackButtonVisibility();
                    closeButtonVisibility = commonTitleBarInfo.getCloseButtonVisibility();
                    clickListener = commonTitleBarInfo.getClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Back and close share one listener, which must tell them apart by the clicked view.
            this.backBtn.setOnClickListener(clickListener);
            this.backBtn.setVisibility(backButtonVisibility);
            this.closeBtn.setOnClickListener(clickListener);
            this.closeBtn.setVisibility(closeButtonVisibility);
            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // one.
            TextViewBindingAdapter.setText(this.title, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commonTitleBarInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
