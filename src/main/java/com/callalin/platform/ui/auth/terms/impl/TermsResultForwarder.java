/*
 * Adapts a request callback to the terms-list notifications of NXPTermsV2. onComplete takes the
 * by-game-token path when type is 0 and the plain list path for any other value. onResult hands a
 * result to NXPTermsManager.dispatchResult together with the same wrapped listener.
 */
package com.callalin.platform.ui.auth.terms.impl;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.terms.NXPTermsManager;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

public final class TermsResultForwarder implements NXToyRequestListener, NUILegacyListener {

    public final NUILegacyListener listener;
    public final int type;

    public TermsResultForwarder(NUILegacyListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onComplete(NXToyResult result) {
        switch (type) {
            case 0:
                NXPTermsV2.notifyTermsListByGameToken(listener, result);
                break;
            default:
                NXPTermsV2.notifyTermsList(listener, result);
        }
    }

    @Override
    public void onResult(NXToyResult result) {
        NXPTermsManager.dispatchResult(listener, result);
    }
}
