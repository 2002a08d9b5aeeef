/*
 * Routes a view click to one of two static handlers on NPWebDialogBase, chosen by the kind fixed
 * at construction: kind 0 calls onPrimaryClick, and every other value calls onSecondaryClick.
 */
package kr.co.callalin.toy.android.ui.board;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final NPWebDialogBase dialog;

    public DialogClickListener(NPWebDialogBase dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NPWebDialogBase.onPrimaryClick(this.dialog, view);
                return;
            default:
                NPWebDialogBase.onSecondaryClick(this.dialog, view);
                return;
        }
    }
}
