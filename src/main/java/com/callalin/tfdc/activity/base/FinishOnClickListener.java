/*
 * Dialog button handler that always dismisses the dialog and, when finishAfter was set at
 * construction, also finishes the owning activity.
 */
package com.callalin.tfdc.activity.base;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final boolean finishAfter;
    public final TCBaseActivity activity;

    public FinishOnClickListener(boolean finishAfter, TCBaseActivity activity) {
        this.finishAfter = finishAfter;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With finishAfter false only the dialog closes and the activity stays.
        if (this.finishAfter) {
            this.activity.finish();
        }
    }
}
