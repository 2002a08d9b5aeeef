/*
 * Finds the views of nui_nexon_open_api_policy, including the title bar pulled in by an include,
 * and ties the title bar's binding to this one. The page itself binds nothing, so its own dirty
 * bits only mark a pending pass. Each call that matters (invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings) is forwarded to topAppBar, so the two refresh as one
 * unit.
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
public class NuiNexonOpenApiPolicyBindingImpl extends NuiNexonOpenApiPolicyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the title bar included in the root (slot 0); slots 2 to 5 are found by view id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include sits inside the view at slot 0, the root, and its binding goes to slot 1;
        // the layout id tells mapBindings which binding class to create for it.
        sIncludes.setIncludes(0,
            new String[] {"nui_top_app_bar_data"},
            new int[] {1},
            new int[] {R.layout.nui_top_app_bar_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label, 2);
        sViewsWithIds.put(R.id.agree_switch, 3);
        sViewsWithIds.put(R.id.box, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
    }

    public NuiNexonOpenApiPolicyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the included title bar and the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NuiNexonOpenApiPolicyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[5]
            , (com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding) bindings[1]
            );
        // Registers topAppBar as observed field 0, so a change reported by the title bar binding
        // reaches onFieldChange with id 0.
        setContainedBinding(this.topAppBar);
        this.nexonOpenApiPolicy.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh of this binding; the title bar is invalidated
                // separately on the next line.
                mDirtyFlags = 0x2L;
        }
        topAppBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pass is pending if either this binding or the title bar has dirty bits.
        if (topAppBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on, so the title bar observes with the same lifecycle as this
        // page.
        topAppBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopAppBar((NuiTopAppBarDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopAppBar(NuiTopAppBarDataBinding TopAppBar, int fieldId) {
        if (fieldId == com.callalin.platform.ui.BR._all) {
            synchronized(this) {
                    // Bit 0x1 is set, but executeBindings checks no bits; returning true still
                    // schedules a pass that runs the title bar's bindings.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings within this pass, after this binding has cleared
        // its own bits.
        executeBindingsOn(topAppBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topAppBar
        flag 1 (0x2L): null
    flag mapping end*/
}
