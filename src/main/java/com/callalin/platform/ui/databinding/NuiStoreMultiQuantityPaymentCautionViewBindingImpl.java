/*
 * Concrete binding for the payment caution view, built straight from an inflated root with
 * findViewById. One dirty bit, 0x1, stands for everything: invalidateAll, setViewModel and every
 * observed change set it and lead to a rebind. Each pass reads the view model's six
 * ObservableFields in a fixed order and registers them. It then copies the header, body and footer
 * texts and both button labels, and hands one click listener to both buttons.
 */
package com.callalin.platform.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantityPaymentCautionView;

/**
 * Each observable field of the view model is a local field (0 to 5); a change to any of them
 * rebinds the texts and the buttons' click listener.
 */
public class NuiStoreMultiQuantityPaymentCautionViewBindingImpl extends NuiStoreMultiQuantityPaymentCautionViewBinding {

    /**
     * Views are found by id in the inflated layout; bindingComponent is passed through unused.
     */
    public NuiStoreMultiQuantityPaymentCautionViewBindingImpl(@Nullable Object bindingComponent, @NonNull View root) {
        // Six local fields match the six ObservableFields registered in executeBindings.
        super(bindingComponent, root, 6
            , (android.widget.Button) root.findViewById(R.id.cancelButton)
            , (android.widget.TextView) root.findViewById(R.id.mq_caution_description)
            , (android.widget.TextView) root.findViewById(R.id.mq_caution_footer_description)
            , (android.widget.TextView) root.findViewById(R.id.mq_caution_header_description)
            , (android.view.View) root.findViewById(R.id.mq_caution_separator)
            , (android.widget.Button) root.findViewById(R.id.purchaseButton)
            );
        // Clears any tag on the root before setRootTag stores this binding there.
        root.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the value's type is checked, not variableId. Any id carrying a ViewModel sets it,
        // and anything else returns false.
        if (variable instanceof NUIStoreMultiQuantityPaymentCautionView.ViewModel) {
            setViewModel((NUIStoreMultiQuantityPaymentCautionView.ViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable NUIStoreMultiQuantityPaymentCautionView.ViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // A null viewModel is also stored. The next pass then returns early and leaves the
            // views as last bound.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every local field and every fieldId mark dirty and return true, so a change to any one
        // of the six fields re-runs the whole pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before reading, so a change reported while texts are being set marks the bit
            // again for another pass.
            mDirtyFlags = 0;
        }
        NUIStoreMultiQuantityPaymentCautionView.ViewModel viewModel = mViewModel;
        // Returns before any registration, so fields registered in an earlier pass stay observed.
        if (viewModel == null) {
            return;
        }
        // The array order fixes the local field ids: header 0, caution 1, footer 2, cancel text 3,
        // purchase text 4, listener 5.
        ObservableField<?>[] fields = {viewModel.getHeaderDescription(), viewModel.getCautionDescription(),
                viewModel.getFooterDescription(), viewModel.getCancelButtonText(),
                viewModel.getPurchaseButtonText(), viewModel.getOnClickListener()};
        for (int i = 0; i < fields.length; i++) {
            // Moves the observer for slot i to this field. After a view-model swap, the old
            // model's fields stop triggering rebinds.
            updateRegistration(i, fields[i]);
        }
        this.mqCautionHeaderDescription.setText(viewModel.getHeaderDescription().get());
        this.mqCautionDescription.setText(viewModel.getCautionDescription().get());
        this.mqCautionFooterDescription.setText(viewModel.getFooterDescription().get());
        this.cancelButton.setText(viewModel.getCancelButtonText().get());
        this.purchaseButton.setText(viewModel.getPurchaseButtonText().get());
        // One listener serves both buttons, so it has to tell them apart by the clicked view. A
        // null value removes click handling from both.
        NUIClickListener listener = viewModel.getOnClickListener().get();
        this.cancelButton.setOnClickListener(listener);
        this.purchaseButton.setOnClickListener(listener);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
