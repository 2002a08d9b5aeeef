/*
 * Links the consent list layout to the binding of its included title bar. That binding sits in
 * local field 0, and every invalidate, pending check, lifecycle owner and binding pass is
 * forwarded to it. executeBindings clears this binding's flags and runs the title's pending work,
 * so the title's own variable drives everything visible here.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

/**
 * This layout declares no variables; it only carries the included title bar's binding along.
 */
public class NuiUserConsentListViewBindingImpl extends NuiUserConsentListViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the title bar included in the root (slot 0); slot 2 is found by view id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The root, slot 0, includes nui_top_app_bar_data by tag into slot 1; mapBindings creates
        // that included binding.
        sIncludes.setIncludes(0,
            new String[] {"nui_top_app_bar_data"},
            new int[] {1},
            new int[] {R.layout.nui_top_app_bar_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerViewConsentList, 2);
    }

    public NuiUserConsentListViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the included title bar and the recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NuiUserConsentListViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, matching the single case handled in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Marks this binding as the title binding's container, so a rebind the title requests is
        // carried out through this binding's pass.
        setContainedBinding(this.userConsentListTitle);
        this.userConsentListView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit.
                mDirtyFlags = 0x2L;
        }
        // The title binding is invalidated too, so a full refresh also reapplies its
        // commonTitleBarInfo.
        userConsentListTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the title binding counts as pending here, even when no flag of this
        // binding is set.
        if (userConsentListTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set and nothing is stored, as the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included title binding uses the same lifecycle owner as this one.
        userConsentListTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeUserConsentListTitle((NuiTopAppBarDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserConsentListTitle(NuiTopAppBarDataBinding UserConsentListTitle, int fieldId) {
        // Only a change reported as BR._all, meaning the whole title binding, sets bit 0x1 and
        // asks for a rebind; a single-property change returns false.
        if (fieldId == com.callalin.platform.ui.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared without being read, since every pass does the same thing.
            mDirtyFlags = 0;
        }
        // Runs the title binding's own executeBindings from inside this pass when it has pending
        // work.
        executeBindingsOn(userConsentListTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userConsentListTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
