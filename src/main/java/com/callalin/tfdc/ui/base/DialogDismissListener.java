/*
 * Dismisses the stored dialog on a button click. kind selects a switch branch, but every branch,
 * including kinds other than 0 and 1, does the same dismiss.
 */
package com.callalin.tfdc.ui.base;

import android.content.DialogInterface;

import com.callalin.tfdc.dialog.TCAlertDialog;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final TCAlertDialog dialog;

    public DialogDismissListener(TCAlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
