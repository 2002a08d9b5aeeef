/*
 * Routes the result of a terms agreement request back to the dialog that made it, by casting the
 * stored dialog to the type each result overload expects.
 */
package com.callalin.platform.ui.auth.terms.view;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.terms.interfaces.NXPTerms;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult;

public final class AgreeTermsResultListener implements NUILegacyListener, NXPTerms.NXPAgreeTermsListener {
    
    private final NUIDialogBase dialog;
    
    public AgreeTermsResultListener(NUIDialogBase dialogBase) {
        dialog = dialogBase;
    }
    
    /**
     * This overload works only when the stored dialog is an NXPAdInformationConsignmentDialog,
     * since any other type fails the cast.
     */
    @Override
    public void onResult(NXToyResult result) {
        ((NXPAdInformationConsignmentDialog) dialog).handleAgreeResult(result);
    }

    @Override
    public void onResult(NXToyAgreeTermResult result) {
        NXPTermsDialog.handleAgreeResult((NXPTermsDialog) dialog, result);
    }
}
