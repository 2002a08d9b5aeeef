/*
 * Dismiss listener that sets the language setting activity's languageDialog field to null whenever
 * the dialog closes.
 */
package com.callalin.tfdc.activity;

import android.content.DialogInterface;

public final class ClearDialogReferenceListener implements DialogInterface.OnDismissListener {
    public final /* synthetic */ TCLanguageSettingActivity activity;

    public ClearDialogReferenceListener(TCLanguageSettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        // OnDismissListener also fires when a dialog is cancelled, so the field is cleared on
        // every way of closing.
        this.activity.languageDialog = null;
    }
}
