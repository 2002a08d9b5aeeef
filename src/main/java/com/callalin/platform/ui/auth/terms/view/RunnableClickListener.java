/*
 * Runs a stored action when a view is clicked. Mode 0 goes through the terms dialog's
 * confirm-click hook and any other mode through its cancel-click hook, and both hooks just run the
 * action.
 */
package com.callalin.platform.ui.auth.terms.view;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    
    private final Runnable action;
    private final int mode;
    
    public RunnableClickListener(Runnable action, int mode) {
        this.mode = mode;
        this.action = action;
    }
    
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                NXPTermsDialog.runOnConfirmClick(action, view);
                break;
            default:
                NXPTermsDialog.runOnCancelClick(action, view);
        }
    }
}
