/*
 * Adapts the identity verification page's success and close callbacks onto the terms dialog's
 * InternalCallback, so one object can serve as either callback.
 */
package com.callalin.platform.ui.auth.terms.view;

import com.callalin.platform.ui.auth.iiv.NUIInsignIdentityVerification;
import com.callalin.platform.ui.model.NUIError;

public final class IdentityVerificationCallbackAdapter
        implements NUIInsignIdentityVerification.FailCallback, NUIInsignIdentityVerification.SuccessCallback {
    
    private final NXPTermsDialog.InternalCallback callback;
    
    public IdentityVerificationCallbackAdapter(NXPTermsDialog.InternalCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Closing the verification page is reported as a failure that carries its error.
     */
    @Override
    public void onClose(NUIError error) {
        callback.onFailure(error);    
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess(result);    
    }
    
}
