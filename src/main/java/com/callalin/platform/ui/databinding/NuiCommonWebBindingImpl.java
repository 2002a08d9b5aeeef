/*
 * Sets the visibility of the two included bars from hasTitleBar and keeps the included bindings in
 * step with this one. The constructor registers them as contained bindings. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each pass the call on to both, so a
 * pass on this binding also runs their pending work. Dirty bits 0x4 and 0x8 trigger the visibility
 * update; bits 0x1 and 0x2 only record that an included binding changed.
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
 * Binds hasTitleBar to the visibility of the title bar (shown when true) and of the floating toolbar (shown when false).
 */
public class NuiCommonWebBindingImpl extends NuiCommonWebBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Index 0, the root, holds two included layouts, whose bindings go to slots 1 and 2 of the
        // bindings array.
        sIncludes.setIncludes(0,
            new String[] {"nui_top_app_bar_data", "nui_web_toolbar"},
            new int[] {1, 2},
            new int[] {R.layout.nui_top_app_bar_data, R.layout.nui_web_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webViewContainer, 3);
    }

    public NuiCommonWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, headerToolbar, toolbar and webViewContainer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NuiCommonWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one for each included binding, matching cases 0 and 1 of
        // onFieldChange.
        super(bindingComponent, root, 2
            , (com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding) bindings[1]
            , (com.callalin.platform.ui.databinding.NuiWebToolbarBinding) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            );
        // Makes the included bindings children of this one, so a rebind they request is routed to
        // this binding.
        setContainedBinding(this.headerToolbar);
        setContainedBinding(this.toolbar);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit, which lies in the 0xc mask, so the next pass
                // sets both visibilities.
                mDirtyFlags = 0x8L;
        }
        // The included bindings are invalidated too, so their own variables are rebound on the
        // same pass.
        headerToolbar.invalidateAll();
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here, because executeBindings
        // runs theirs.
        if (headerToolbar.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.hasTitleBar == variableId) {
            setHasTitleBar((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHasTitleBar(@Nullable boolean HasTitleBar) {
        this.mHasTitleBar = HasTitleBar;
        synchronized(this) {
            // Bit 0x4 lies inside the 0xc mask, so the next pass applies both visibilities again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.hasTitleBar);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so that the included bindings use the same lifecycle owner.
        headerToolbar.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only a whole-object change is acted on; returning true tells the library that a
                // rebind is needed.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
        boolean hasTitleBar = mHasTitleBar;
        // Example: hasTitleBar true gives headerToolbar VISIBLE and toolbar GONE; false gives the
        // reverse, so exactly one bar shows. A pass with only bits 0x1 or 0x2 set skips this
        // block.
        if ((dirtyFlags & 0xcL) != 0) {
            this.headerToolbar.getRoot().setVisibility(hasTitleBar ? View.VISIBLE : View.GONE);
            this.toolbar.getRoot().setVisibility(hasTitleBar ? View.GONE : View.VISIBLE);
        }
        // Runs on every pass, whatever bits were set, so the included bars bind their own pending
        // changes.
        executeBindingsOn(headerToolbar);
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerToolbar
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): hasTitleBar
        flag 3 (0x8L): null
    flag mapping end*/
}
