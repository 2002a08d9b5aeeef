/*
 * Turns a button click into a positive or negative result on the stored view-model event, through
 * static hooks on NUIRichContentTermsAgreementDialog$propertyChangeObserver$1.
 */
package com.callalin.platform.ui.auth.terms.view;

import android.view.View;

import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel;

public final class ViewModelClickListener implements View.OnClickListener {
    
    private final NUITermsAgreementViewModel.ViewModelEvent event;
    private final int mode;
    
    public ViewModelClickListener(NUITermsAgreementViewModel.ViewModelEvent event, int type) {
        this.mode = type;
        this.event = event;
    }
    
    @Override
    public final void onClick(View view) {
        // Mode 0 gives the positive result; every other mode value, not only 1, is treated as
        // negative.
        switch (mode) {
            case 0:
                NUIRichContentTermsAgreementDialog$propertyChangeObserver$1.resultPositive(event, view);
                break;
            default:
                NUIRichContentTermsAgreementDialog$propertyChangeObserver$1.resultNegative(event, view);
        }
        
    }
}
