/*
 * Finds the account menu views in an inflated tree, passes them to the typed fields, and keeps a
 * one-bit dirty flag. The constructor maps the views, moves the root's tag over to this binding,
 * and then invalidates, which schedules a first rebind. executeBindings later only resets the
 * flag, because the layout has no expressions to evaluate. mDirtyFlags is read and written only
 * inside synchronized blocks on this instance.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

/**
 * This layout declares no variables, so binding only tracks view references and a dirty flag.
 */
public class NuiAccountMenuInitialBindingImpl extends NuiAccountMenuInitialBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its tag; slots 1 to 5 are found by view id.
        sViewsWithIds = new SparseIntArray();
        // The numbers are indexes into the array that mapBindings fills, and the private
        // constructor reads the same indexes, so changing one side means changing the other.
        sViewsWithIds.put(R.id.account_menu_top_container, 1);
        sViewsWithIds.put(R.id.account_menu_current_login_type, 2);
        sViewsWithIds.put(R.id.account_menu_desc, 3);
        sViewsWithIds.put(R.id.account_menu_etc_link_account_btn, 4);
        sViewsWithIds.put(R.id.account_menu_sign_out_btn, 5);
    }

    public NuiAccountMenuInitialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the root plus the five views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NuiAccountMenuInitialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, the top container, is passed last because the base constructor declares it last;
        // the order of the casts follows the parameters, not the slots.
        super(bindingComponent, root, 0
            , (com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuInitialView) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.view.View) bindings[1]
            );
        // Removes the plain tag from the root; setRootTag then stores this binding on the root
        // under the library's own tag key, which lets later lookups of the root find it.
        this.accountMenuBackground.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty, so the first scheduled pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit, meaning everything is invalid.
                mDirtyFlags = 0x1L;
        }
        // Only schedules executeBindings; it does not run it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, since both the all-ones
            // initial value and invalidateAll leave the flags nonzero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Stores nothing and returns true for any id.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Touches no view; clearing the flag is all a pass does, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
