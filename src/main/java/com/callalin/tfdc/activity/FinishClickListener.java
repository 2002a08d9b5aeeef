/*
 * View click listener that finishes one of four TCSdkActivity subclasses, with the action code
 * telling which subclass the stored activity must be.
 */
package com.callalin.tfdc.activity;

import android.view.View;

import com.callalin.tfdc.activity.base.TCSdkActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ TCSdkActivity activity;

    public FinishClickListener(TCSdkActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 to 2 map to the account, tuning and check-in activities; any other code expects
        // the notification settings activity, and a mismatch throws ClassCastException before
        // finish runs.
        switch (this.action) {
            case 0:
                ((TCAccountActivity) this.activity).finish();
                break;
            case 1:
                ((TCArcheTuningActivity) this.activity).finish();
                break;
            case 2:
                ((TCCheckInActivity) this.activity).finish();
                break;
            default:
                ((TCNotificationSettingActivity) this.activity).finish();
                break;
        }
    }
}
