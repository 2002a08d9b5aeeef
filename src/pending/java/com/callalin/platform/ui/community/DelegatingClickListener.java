/*
 * Forwards a view click to one of three static onButtonClick handlers chosen by kind, passing the
 * stored target and the clicked view.
 */
package com.callalin.platform.ui.community;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener that forwards to one of several handlers, chosen by {@code kind}.
 */
public final class DelegatingClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * A Function0 for kinds 0 and 1, and a NUICommunityView for any other kind. The cast in
     * onClick throws if the target does not match kind.
     */
    public final Object target;

    public DelegatingClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                NUICommunity$Companion$showComingSoonPopup$1.onButtonClick((Function0) target, view);
                return;
            case 1:
                NUICommunity$Companion$showUnavailablePopup$1.onButtonClick((Function0) target, view);
                return;
            default:
                NUICommunityView.onButtonClick((NUICommunityView) target, view);
        }
    }
}
