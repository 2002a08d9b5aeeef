/*
 * Dialog button handler that asks the activity for a result and shows a retry toast if it fails.
 * Kind 0 leaves the dialog open, and any other kind dismisses it first.
 */
package com.callalin.tfdc.activity.base;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final TCBaseActivity activity;

    public ConfirmClickListener(TCBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final TCBaseActivity activity = this.activity;
        final int kind = this.kind;
        switch (kind) {
            case 0:
                // The toast mode differs by kind, but both modes behave the same.
                activity.requestResult(new ToastOnFailure(activity, 1));
                return;
            default:
                dialog.dismiss();
                activity.requestResult(new ToastOnFailure(activity, 0));
                return;
        }
    }
}
