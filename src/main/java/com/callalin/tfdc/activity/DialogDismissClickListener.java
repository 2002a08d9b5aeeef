/*
 * Click listener whose action code chooses how a dialog button closes its dialog. Every code
 * dismisses the clicked dialog; code 2 then ends the process, and code 3 first stores a time value
 * under the optional update check key.
 */
package com.callalin.tfdc.activity;

import android.content.DialogInterface;

import com.callalin.tfdc.pref.TCGlobalPref;
import com.callalin.tfdc.util.NXTimeOption;
import com.callalin.tfdc.util.NXTimeUtil;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int action;

    public DialogDismissClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                dialog.dismiss();
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                // Ends the process with status 0 right after dismissing, so nothing after this
                // call runs.
                System.exit(0);
                break;
            case 3:
                // This is the only branch that writes state: the time from NXTimeUtil for
                // DayOfLast with 2 goes into the global preferences with a null third argument.
                TCGlobalPref.Companion.getInstance().putLong("app_optional_update_check_time", NXTimeUtil.getTime(NXTimeOption.DayOfLast, 2), null);
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
