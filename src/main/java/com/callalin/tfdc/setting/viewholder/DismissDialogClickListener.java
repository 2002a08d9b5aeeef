/*
 * Closes the stored dialog when any of its buttons is clicked. The interface and button index
 * passed in are ignored, so the stored dialog is always the one dismissed.
 */
package com.callalin.tfdc.setting.viewholder;

import android.content.DialogInterface;

import com.callalin.tfdc.dialog.TCAlertDialog;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final TCAlertDialog dialog;

    public DismissDialogClickListener(TCAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
