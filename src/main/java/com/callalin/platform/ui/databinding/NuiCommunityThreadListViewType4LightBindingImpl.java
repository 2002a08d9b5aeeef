/*
 * Turns the isThreadEmpty flag into the visibility of the thread list and the empty-state views.
 * setIsThreadEmpty stores the flag, marks bit 0x1, notifies observers and requests a rebind, while
 * invalidateAll marks bit 0x2. executeBindings snapshots and clears the bits, then sets all three
 * visibilities if either bit was set. After a pass, only one of the two states is shown.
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
 * Binds isThreadEmpty: the list shows when there are threads, the empty icon and text when there are none.
 */
public class NuiCommunityThreadListViewType4LightBindingImpl extends NuiCommunityThreadListViewType4LightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emptyThreadIcon, 1);
        sViewsWithIds.put(R.id.emptyThreadText, 2);
        sViewsWithIds.put(R.id.threadListRecyclerview, 3);
    }

    public NuiCommunityThreadListViewType4LightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 1 is the empty icon, 2 the empty text and 3 the RecyclerView, following the ids
     * registered in the static block. The constructor ends with invalidateAll so the first pass
     * applies the default flag.
     */
    private NuiCommunityThreadListViewType4LightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.isThreadEmpty == variableId) {
            // The Boolean is unboxed for the boolean setter, so a null value throws
            // NullPointerException.
            setIsThreadEmpty((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsThreadEmpty(@Nullable boolean IsThreadEmpty) {
        this.mIsThreadEmpty = IsThreadEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isThreadEmpty);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isThreadEmpty = mIsThreadEmpty;
        // The 0x3 mask joins the isThreadEmpty bit and the full-rebind bit.
        if ((dirtyFlags & 0x3L) != 0) {
            // The list becomes INVISIBLE, not GONE, so it keeps its layout space, while the icon
            // and text collapse with GONE. For true the list hides and the icon and text become
            // VISIBLE; for false the reverse happens.
            this.threadListRecyclerview.setVisibility(isThreadEmpty ? View.INVISIBLE : View.VISIBLE);
            this.emptyThreadIcon.setVisibility(isThreadEmpty ? View.VISIBLE : View.GONE);
            this.emptyThreadText.setVisibility(isThreadEmpty ? View.VISIBLE : View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isThreadEmpty
        flag 1 (0x2L): null
    flag mapping end*/
}
