package app.dialog;

import android.window.OnBackInvokedCallback;

import com.google.android.material.motion.MaterialBackHandler;
import com.callalin.tfdc.dialog.NXBaseDialog;
import com.callalin.tfdc.dialog.NXLoadingDialogBackListener;

public final class DialogBackCallback implements OnBackInvokedCallback {
    public final Object fn;
    public final int type;

    public DialogBackCallback(Object obj, int type) {
        this.type = type;
        this.fn = obj;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        int type = this.type;
        Object obj = this.fn;
        switch (type) {
            case 0:
                NXBaseDialog nXBaseDialog = (NXBaseDialog) obj;
                if (nXBaseDialog.cancelOnBack) {
                    nXBaseDialog.dismiss();
                }
                NXLoadingDialogBackListener nXLoadingDialogBackListener = nXBaseDialog.backListener;
                if (nXLoadingDialogBackListener != null) {
                    nXLoadingDialogBackListener.onBackPressed();
                    break;
                }
                break;
            default:
                ((MaterialBackHandler) obj).handleBackInvoked();
                break;
        }
    }
}
