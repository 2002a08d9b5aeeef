/*
 * Dialog button listener that dismisses the prompt, opens the notification settings through
 * TCLocalNotificationManager for the given activity, and then reports the stored registration
 * state to the callback. Every type value, 0 or otherwise, runs the same three steps, and the
 * which argument is ignored.
 */
package app.util;

import android.content.DialogInterface;

import com.callalin.tfdc.activity.base.BaseActivityLambda;
import com.callalin.tfdc.activity.detail.TCMetaResearchActivity;
import com.callalin.tfdc.notification.TCLocalNotificationManager;
import com.callalin.tfdc.notification.TCLocalNotificationRegisterState;

public final class ManagerClickListener implements DialogInterface.OnClickListener {
    public final TCMetaResearchActivity activity;
    public final TCLocalNotificationManager manager;
    public final BaseActivityLambda callback;
    public final TCLocalNotificationRegisterState state;
    public final int type;

    public ManagerClickListener(TCLocalNotificationManager manager, TCMetaResearchActivity activity, BaseActivityLambda callback, TCLocalNotificationRegisterState data, int type) {
        this.type = type;
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.state = data;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The fields are copied to locals once; all of them are fixed at construction, so the same
        // state is reported on every click.
        TCLocalNotificationRegisterState state = this.state;
        BaseActivityLambda callback = this.callback;
        TCLocalNotificationManager manager = this.manager;
        TCMetaResearchActivity activity = this.activity;
        switch (this.type) {
            case 0:
                dialogInterface.dismiss();
                manager.openNotificationSettings(activity);
                // The callback runs after the settings screen is requested, with the state
                // captured when the listener was built rather than any state read after the user
                // returns.
                callback.invoke(state);
                break;
            default:
                dialogInterface.dismiss();
                manager.openNotificationSettings(activity);
                callback.invoke(state);
                break;
        }
    }
}
