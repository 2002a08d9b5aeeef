/*
 * Closes the dialog, then passes the button id given at construction to the activity's
 * handleDialogAction, not the clicked index.
 */
package com.callalin.tfdc.activity.base;

import android.content.DialogInterface;

public final class DismissAndRunListener implements DialogInterface.OnClickListener {
    public final TCBaseActivity activity;
    public final int buttonId;

    public DismissAndRunListener(TCBaseActivity activity, int buttonId) {
        this.activity = activity;
        this.buttonId = buttonId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.handleDialogAction(this.buttonId);
    }
}
