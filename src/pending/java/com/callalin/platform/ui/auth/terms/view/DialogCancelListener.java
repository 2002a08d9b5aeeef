/*
 * Handles a dialog cancel by dispatching on mode. Mode 0 passes the target, as a view-model event,
 * to NUIRichContentTermsAgreementDialog$propertyChangeObserver$1.resultCancelled. Any other mode
 * runs the target as a Runnable through the terms dialog's cancel hook.
 */
package com.callalin.platform.ui.auth.terms.view;

import android.content.DialogInterface;

import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    
    private final Object target;
    private final int mode;
    
    public DialogCancelListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface result) {
        // The target must have the type its mode expects, or the cast fails.
        switch (mode) {
            case 0:
                NUIRichContentTermsAgreementDialog$propertyChangeObserver$1.resultCancelled((NUITermsAgreementViewModel.ViewModelEvent) target, result);
                break;
            default:
                NXPTermsDialog.runOnDialogCancel((Runnable) target, result);
                break;
        }
    }
}
