/*
 * Dialog button listener whose action is chosen by type, with target and argument cast to whatever
 * that action needs. The which argument is ignored, so the listener must be attached only to the
 * button that should trigger it. The branches settle a notification-registration prompt, handle an
 * SSL error prompt, close the in-app browser, or send the user to the app settings of the system
 * WebView package.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.widget.Toast;

import com.callalin.tfdc.activity.base.BaseActivityLambda;
import com.callalin.tfdc.browser.NXInAppBrowserActivity;
import com.callalin.tfdc.dialog.TCAlertDialog;
import com.callalin.tfdc.notification.TCLocalNotificationRegisterState;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;

    public DialogClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                BaseActivityLambda callback = (BaseActivityLambda) target;
                TCLocalNotificationRegisterState state = (TCLocalNotificationRegisterState) argument;
                dialogInterface.dismiss();
                callback.invoke(state);
                return;
            case 1:
                ((SslErrorHandler) target).proceed();
                ((TCAlertDialog) argument).dismiss();
                return;
            case 2:
                ((TCAlertDialog) target).dismiss();
                NXInAppBrowserActivity.closeBrowser((NXInAppBrowserActivity) argument);
                return;
            default:
                Context context = (Context) argument;
                ((TCAlertDialog) target).dismiss();
                // The startActivity outcome is held Result-style: Unit on success, or a
                // Result.Failure wrapping the throwable otherwise, for example when no activity
                // handles the settings intent.
                Object result;
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:com.google.android.webview"));
                    context.startActivity(intent);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                // Opening the WebView settings failed, so tell the user instead
                if (result instanceof Result.Failure) {
                    try {
                        Toast.makeText(context, "Android System WebView not installed.", Toast.LENGTH_SHORT).show();
                        return;
                    } catch (Throwable toastError) {
                        // A failing toast is wrapped and discarded, so a toast failure does not
                        // propagate out of onClick.
                        ResultKt.createFailure(toastError);
                        return;
                    }
                }
                return;
        }
    }
}
