/*
 * Binds a multi-quantity selection layout to NUIStoreMultiQuantitySelectionView.ViewModel.
 * setViewModel or setVariable stores the model and sets dirty bit 0x1, and requestRebind schedules
 * executeBindings. That pass clears the flags, registers the model's six observable fields and
 * pushes their current values into the texts, buttons and stepper. Any later change to a
 * registered field comes back through onFieldChange, which sets the same single bit, so one change
 * rebinds everything. mDirtyFlags is only touched under synchronized(this).
 */
package com.callalin.platform.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.store.ui.view.NUIStepper;
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantitySelectionView;

/**
 * Each observable field of the view model is a local field (0 to 5); a change to any of them
 * rebinds the texts, the buttons' click listener and the stepper's value listener.
 */
public class NuiStoreMultiQuantitySelectionViewBindingImpl extends NuiStoreMultiQuantitySelectionViewBinding {

    /**
     * Views are found by id in the inflated layout; bindingComponent is passed through unused.
     */
    public NuiStoreMultiQuantitySelectionViewBindingImpl(@Nullable Object bindingComponent, @NonNull View root) {
        // Six local field slots, one per observable field registered in executeBindings; the index
        // passed to updateRegistration there must stay below this count.
        super(bindingComponent, root, 6
            , (android.widget.Button) root.findViewById(R.id.cancelButton)
            , (android.widget.TextView) root.findViewById(R.id.mq_selection_header_description)
            , (android.widget.LinearLayout) root.findViewById(R.id.mq_selection_layout)
            , (android.widget.TextView) root.findViewById(R.id.mq_selection_quantity_label)
            , (android.view.View) root.findViewById(R.id.mq_selection_separator)
            , (com.callalin.platform.ui.store.ui.view.NUIStepper) root.findViewById(R.id.mq_selection_stepper)
            , (android.widget.Button) root.findViewById(R.id.purchaseButton)
            );
        // The root's tag is cleared, then setRootTag stores this binding on the root.
        root.setTag(null);
        setRootTag(root);
        // Starts with a pending rebind, but executeBindings returns early until a view model has
        // been set.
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
            // Any set bit means a rebind is still owed; 0x1 is the only bit this class ever sets.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The variable is matched by its type alone, so variableId is never compared; a value of
        // any other type is refused with false.
        if (variable instanceof NUIStoreMultiQuantitySelectionView.ViewModel) {
            setViewModel((NUIStoreMultiQuantitySelectionView.ViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable NUIStoreMultiQuantitySelectionView.ViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every notification from any of the six registered fields marks the whole binding dirty
        // and returns true to ask for a rebind, whatever field or property changed.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the views are updated, so a change arriving during the pass
            // sets the bit again and schedules another pass.
            mDirtyFlags = 0;
        }
        NUIStoreMultiQuantitySelectionView.ViewModel viewModel = mViewModel;
        // With no view model the views keep what they showed and no field is registered.
        if (viewModel == null) {
            return;
        }
        ObservableField<?>[] fields = {viewModel.getHeaderDescription(), viewModel.getQuantityLabel(),
                viewModel.getCancelButtonText(), viewModel.getPurchaseButtonText(),
                viewModel.getOnClickListener(), viewModel.getOnStepperValueChangedListener()};
        // Slot i follows the array order, e.g. slot 4 watches getOnClickListener; registering on
        // every pass moves each slot to a new field object if the model now returns a different
        // one.
        for (int i = 0; i < fields.length; i++) {
            updateRegistration(i, fields[i]);
        }
        this.mqSelectionHeaderDescription.setText(viewModel.getHeaderDescription().get());
        this.mqSelectionQuantityLabel.setText(viewModel.getQuantityLabel().get());
        this.cancelButton.setText(viewModel.getCancelButtonText().get());
        this.purchaseButton.setText(viewModel.getPurchaseButtonText().get());
        NUIClickListener listener = viewModel.getOnClickListener().get();
        // Both buttons share one listener, which must tell cancel from purchase by the clicked
        // view; a null value removes the listener from both.
        this.cancelButton.setOnClickListener(listener);
        this.purchaseButton.setOnClickListener(listener);
        NUIStepper.OnStepperValueChangedListener stepperListener = viewModel.getOnStepperValueChangedListener().get();
        // A null stepper listener leaves the stepper's current listener in place.
        if (stepperListener != null) {
            NUIStepper.setStepperValueChangedListener(this.mqSelectionStepper, stepperListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
