/*
 * Forwards a dialog cancel to one of three static onDialogCancel handlers, passing the stored
 * callback and the dialog.
 */
package com.callalin.platform.ui.community;

import android.content.DialogInterface;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Dialog cancel listener that forwards to one of several handlers, chosen by {@code kind}.
 */
public final class DelegatingCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    /**
     * Held as kotlin.Function so that one field can serve both arities: kinds 0 and 1 cast it to
     * Function0, and every other kind casts it to Function1.
     */
    public final Function callback;

    public DelegatingCancelListener(Function callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                // Each case returns right after its handler, so exactly one handler runs per
                // cancel.
                NUICommunity$Companion$showComingSoonPopup$1.onDialogCancel((Function0) callback, dialogInterface);
                return;
            case 1:
                NUICommunity$Companion$showUnavailablePopup$1.onDialogCancel((Function0) callback, dialogInterface);
                return;
            default:
                NUICommunity$Companion$showRegionChangeAlertPopup$1.onDialogCancel((Function1) callback, dialogInterface);
        }
    }
}
