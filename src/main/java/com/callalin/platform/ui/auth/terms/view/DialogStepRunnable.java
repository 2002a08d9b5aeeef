/*
 * Wraps one step of the terms dialog flow in a Runnable, so the step can be queued, posted to a
 * handler or handed to an alert button and run later.
 */
package com.callalin.platform.ui.auth.terms.view;

public final class DialogStepRunnable implements Runnable {
    
    private final NXPTermsDialog dialog;
    private final int step;
    
    public DialogStepRunnable(NXPTermsDialog dialog, int step) {
        this.step = step;
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        // Codes 0 to 4 each pick a step, and any other code falls through to revealing the terms
        // view; the dialog passes 5 for that after parental verification succeeds.
        switch (step) {
            case 0:
                NXPTermsDialog.agreeAfterVerification(dialog);
                break;
            case 1:
                NXPTermsDialog.completeWithEmptyTerms(dialog);
                break;
            case 2:
                NXPTermsDialog.runInitialize(dialog);
                break;
            case 3:
                NXPTermsDialog.startIdentityVerification(dialog);
                break;
            case 4:
                dialog.onBackPressed();
                break;
            default:
                NXPTermsDialog.showTermsView(dialog);
        }
    }
}
