/*
 * Finishes the hosting activity when a dialog is dismissed, if the flag given at construction asks
 * for it.
 */
package com.callalin.tfdc.extension;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class DismissFinishListener implements DialogInterface.OnDismissListener {
    public final Context context;
    public final boolean finishOnDismiss;

    public DismissFinishListener(Context context, boolean finishOnDismiss) {
        this.finishOnDismiss = finishOnDismiss;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Activity activity;
        // When the flag is false, or the context is not an Activity (for example an application
        // context), dismissal does nothing here.
        if (this.finishOnDismiss) {
            Context context = this.context;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = null;
            }
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
