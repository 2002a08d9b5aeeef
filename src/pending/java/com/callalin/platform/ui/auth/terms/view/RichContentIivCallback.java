/*
 * Forwards both outcomes of the identity verification page to static hooks on
 * NUIRichContentTermsAgreementDialog: a close with an error goes to failWithError, and a success
 * key goes to applyIivKey.
 */
package com.callalin.platform.ui.auth.terms.view;

import com.callalin.platform.ui.auth.iiv.NUIInsignIdentityVerification;
import com.callalin.platform.ui.model.NUIError;

public final class RichContentIivCallback
        implements NUIInsignIdentityVerification.SuccessCallback, NUIInsignIdentityVerification.FailCallback {
    
    private final NUIRichContentTermsAgreementDialog dialog;

    public RichContentIivCallback(NUIRichContentTermsAgreementDialog dialog) {
        this.dialog = dialog;
    }
    
    /**
     * Closing the verification page counts as a failure here.
     */
    @Override
    public void onClose(NUIError error) {
        NUIRichContentTermsAgreementDialog.failWithError(dialog, error);    
    }
    
    @Override
    public void onSuccess(String key) {
        NUIRichContentTermsAgreementDialog.applyIivKey(dialog, key);
    }
}
