/*
 * Routes a clicked dialog button to an AlertDialogCallback: index 0 calls onClickPositiveButton,
 * and any other index, such as 1, calls onClickNegativeButton.
 */
package kr.co.callalin.android.sns.guest;

import android.view.View;

import kr.co.callalin.npaccount.listener.AlertDialogCallback;

public final class AlertButtonListener implements View.OnClickListener {
    public final int buttonIndex;
    public final AlertDialogCallback callback;

    public AlertButtonListener(AlertDialogCallback onClickListener, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.callback = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 counts as positive. Every other value, including a mistyped one, runs the
        // negative branch instead of failing.
        switch(buttonIndex) {
            case 0:
                { callback.onClickPositiveButton(); }
                break;
            default:
                { callback.onClickNegativeButton(); }
                break;
        }
    }
}
