/*
 * Keeps the agree button in step with the view model and forwards work to the included title-bar
 * binding. Bits in mDirtyFlags drive everything: setViewModel and changes to the observed
 * ObservableBoolean set 0x2, invalidateAll sets 0x4, and a change on local field 0 sets 0x1.
 * executeBindings snapshots and clears these bits under the lock. It updates the button only when
 * 0x2 or 0x4 is present, and always lets the header run its own pending work.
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
 * Binds viewModel.didAgreeAllRequiringTerms to the enabled state of the agree button (outlinedButton).
 */
public class NuiRichContentTermsAgreementViewBindingImpl extends NuiRichContentTermsAgreementViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 is the root, 1 the included title bar, and 2 to 5 the views found by id
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include sits under the root (slot 0), and its binding is stored in slot 1, which
        // becomes headerView.
        sIncludes.setIncludes(0,
            new String[] {"nui_top_app_bar_data"},
            new int[] {1},
            new int[] {R.layout.nui_top_app_bar_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.termsVisibleLayout, 2);
        sViewsWithIds.put(R.id.termsRecyclerView, 3);
        sViewsWithIds.put(R.id.outlinedButton, 4);
        sViewsWithIds.put(R.id.filledButton, 5);
    }

    public NuiRichContentTermsAgreementViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an array of 6, indexed as set up in
        // the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NuiRichContentTermsAgreementViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are reserved: 0 for the header and 1 for the didAgreeAll flag. Each
        // cast relies on the slot numbers from the static block.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[5]
            , (com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding) bindings[1]
            , (android.widget.Button) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Registers the header as a child binding, so its lifecycle and rebinds are tied to this
        // one.
        setContainedBinding(this.headerView);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass disables or enables the button even before any
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough to refresh the button, since 0x4 &
                // 0x6 is 0x4, which is non-zero.
                mDirtyFlags = 0x4L;
        }
        headerView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts as pending here.
        if (headerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of the @Bindable property. requestRebind then schedules
        // executeBindings instead of binding at once.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only whole-object notifications (BR._all) mark the flag; any other fieldId
                // returns false and leaves the bits alone.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                // Local field 1 is the didAgreeAll ObservableBoolean. Its change reuses bit 0x2,
                // so the button state is recomputed.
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
            // The bits are copied and cleared under the lock. A change arriving during this pass
            // sets fresh bits for the next pass instead of being wiped.
            mDirtyFlags = 0;
        }
        com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel viewModel = mViewModel;
        // A header-only change skips this block: 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.ObservableBoolean didAgreeAll = viewModel == null ? null : viewModel.getDidAgreeAllRequiringTerms();
            // Re-registering slot 1 moves the observer to the current flag. After a view-model
            // swap, only the new model's flag triggers rebinds, and null just drops the
            // registration.
            updateRegistration(1, didAgreeAll);
            // A null view model or null flag leaves the button disabled.
            this.outlinedButton.setEnabled(didAgreeAll != null && didAgreeAll.get());
        }
        // Runs on every pass, after the button update, whether or not any bit here was set.
        executeBindingsOn(headerView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerView
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
