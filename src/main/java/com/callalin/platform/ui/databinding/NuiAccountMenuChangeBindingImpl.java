/*
 * Concrete binding for nui_account_menu_change. It finds the layout's views once, hands them to
 * the base class, and runs a dirty-flag cycle that has no expressions to evaluate. The constructor
 * gathers the views into an 11-slot array through mapBindings, using sViewsWithIds for the views
 * found by id. invalidateAll marks the binding dirty and requests a rebind, and executeBindings
 * clears the mark without touching any view.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public class NuiAccountMenuChangeBindingImpl extends NuiAccountMenuChangeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 are absent here, so
        // mapBindings fills them from view tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.account_menu_top_container, 2);
        sViewsWithIds.put(R.id.account_menu_top_separator, 3);
        sViewsWithIds.put(R.id.divider_layout, 4);
        sViewsWithIds.put(R.id.account_menu_change_terms_policy_layout, 5);
        sViewsWithIds.put(R.id.account_menu_selector_title_image, 6);
        sViewsWithIds.put(R.id.account_menu_link_account_desc, 7);
        sViewsWithIds.put(R.id.midContainer, 8);
        sViewsWithIds.put(R.id.nexonPlayContainer, 9);
        sViewsWithIds.put(R.id.btnLoginHistory, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public NuiAccountMenuChangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: one more than the highest index used, which is 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NuiAccountMenuChangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuChangeView) bindings[0]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.ImageButton) bindings[10]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            );
        // Clears the tags that identified slots 0 and 1 once both views have been read.
        this.accountMenuBackground.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to the base constructor, so there are no observed fields
        // whose changes could be reported.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
