/*
 * Forwards a button click to the first-button or second-button handler, passing the clicked view
 * and the stored Function1.
 */
package com.callalin.platform.ui.community;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Click listener for the region change alert popup, forwarding by {@code kind}.
 */
public final class RegionAlertClickListener implements View.OnClickListener {
    public final int kind;
    public final Function1 callback;

    /**
     * Takes kind before the callback, the reverse of the argument order used by the sibling
     * listeners.
     */
    public RegionAlertClickListener(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // 0 selects the first-button handler, and any other value selects the second.
        switch (kind) {
            case 0:
                NUICommunity$Companion$showRegionChangeAlertPopup$1.onFirstButtonClick(v, callback);
                return;
            default:
                NUICommunity$Companion$showRegionChangeAlertPopup$1.onSecondButtonClick(v, callback);
        }
    }
}
