/*
 * Back-gesture callback whose behaviour depends on type: 0 treats target as an NXBaseDialog, and
 * any other value treats it as a MaterialBackHandler.
 */
package app.dialog;

import android.window.OnBackInvokedCallback;

import com.google.android.material.motion.MaterialBackHandler;
import com.callalin.tfdc.dialog.NXBaseDialog;
import com.callalin.tfdc.dialog.NXLoadingDialogBackListener;

public final class DialogBackCallback implements OnBackInvokedCallback {
    /**
     * The object must match type, because a mismatched object throws ClassCastException when back
     * is invoked.
     */
    public final Object target;
    public final int type;

    public DialogBackCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        switch (type) {
            case 0:
                NXBaseDialog dialog = (NXBaseDialog) target;
                if (dialog.cancelOnBack) {
                    dialog.dismiss();
                }
                // This runs whether or not the dialog was dismissed above, so a listener sees
                // every back press, even on a dialog that does not cancel on back.
                NXLoadingDialogBackListener backListener = dialog.backListener;
                if (backListener != null) {
                    backListener.onBackPressed();
                    break;
                }
                break;
            default:
                ((MaterialBackHandler) target).handleBackInvoked();
                break;
        }
    }
}
