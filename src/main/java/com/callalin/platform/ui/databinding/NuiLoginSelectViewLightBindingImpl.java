/*
 * Finds the eleven views of nui_login_select_view_light once and hands them to the typed
 * superclass. The layout binds no data, so there are no observed fields: onFieldChange never asks
 * for a rebind, and executeBindings only clears the single dirty bit that invalidateAll sets. The
 * binding does its real work in the constructor; afterwards it only reports pending state until
 * the first pass runs.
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
public class NuiLoginSelectViewLightBindingImpl extends NuiLoginSelectViewLightBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its tag; slots 1 to 10 are found by view id.
        sViewsWithIds = new SparseIntArray();
        // Each number is a slot in the array mapBindings returns. The private constructor reads
        // slot 10 for btnLoginHistory, slot 2 for closeBtn and so on, so any renumbering here must
        // be matched there.
        sViewsWithIds.put(R.id.loginSelectLayout, 1);
        sViewsWithIds.put(R.id.closeBtn, 2);
        sViewsWithIds.put(R.id.login_title_image, 3);
        sViewsWithIds.put(R.id.tvLoginTitleArea, 4);
        sViewsWithIds.put(R.id.tvMessageArea, 5);
        sViewsWithIds.put(R.id.midContainer, 6);
        sViewsWithIds.put(R.id.divider_layout, 7);
        sViewsWithIds.put(R.id.nexonPlayContainer, 8);
        sViewsWithIds.put(R.id.login_selector_terms_policy_layout, 9);
        sViewsWithIds.put(R.id.btnLoginHistory, 10);
    }

    public NuiLoginSelectViewLightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NuiLoginSelectViewLightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, since the layout has no variables; slot 0, the root, is the
        // NUILoginSelectView.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.callalin.platform.ui.auth.loginselector.view.NUILoginSelectView) bindings[0]
            , (com.callalin.platform.ui.auth.loginselector.view.NUITermsPrivacyPolicyView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tag the root carried for lookup and records this binding on the root view.
        this.loginSelectView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 only marks that a pass is pending; executeBindings has no views to
                // update.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever needs a rebind.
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
