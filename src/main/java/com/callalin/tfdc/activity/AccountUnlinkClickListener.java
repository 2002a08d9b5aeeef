/*
 * Handles the confirm button of an unlink dialog by dismissing the dialog and then, only when
 * NXWebviewUtil's WebView version check passes for the activity, showing the activity's loading
 * indicator and unregistering its service listener from the account object returned by
 * getNpAccount. The loading indicator is hidden again only if that unregistration throws.
 */
package com.callalin.tfdc.activity;

import android.content.DialogInterface;

import com.callalin.tfdc.dialog.TCAlertDialog;
import com.callalin.tfdc.util.NXWebviewUtil;

import kotlin.ResultKt;
import kotlin.Unit;

public final class AccountUnlinkClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ TCAccountActivity activity;
    public final /* synthetic */ TCAlertDialog dialog;

    public AccountUnlinkClickListener(TCAlertDialog dialog, TCAccountActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
        if (NXWebviewUtil.INSTANCE.checkWebViewVersion(activity)) {
            Object result;
            try {
                activity.showLoading();
                // This is the only step inside the try, so any Throwable from getNpAccount or
                // unregisterService becomes a failure result instead of escaping onClick.
                activity.getNpAccount().unregisterService(activity.serviceListener);
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            // The failure result is never Unit, so the indicator is cleared only on a thrown
            // error; on success this method leaves it showing.
            if (result != Unit.INSTANCE) {
                activity.hideLoading();
            }
        }
    }
}
