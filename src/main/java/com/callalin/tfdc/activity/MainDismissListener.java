/*
 * Runs a check action after a dialog is dismissed, but only while the main activity is still
 * alive.
 */
package com.callalin.tfdc.activity;

import android.content.DialogInterface;

public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public final TCMainActivity activity;
    public final MainActivityCheckAction callback;

    public MainDismissListener(TCMainActivity activity, MainActivityCheckAction callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // isFinishing stops the action from running when the dialog closes because the activity is
        // already being finished.
        if (!activity.isFinishing()) {
            this.callback.invoke();
        }
    }
}
