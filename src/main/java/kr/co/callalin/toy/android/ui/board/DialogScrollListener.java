package kr.co.callalin.toy.android.ui.board;

import android.view.View;

public final class DialogScrollListener implements View.OnScrollChangeListener {
    public final int kind;
    public final NPWebDialogBase dialog;

    public DialogScrollListener(NPWebDialogBase dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Kind 0 shows the toolbar again at the top; any other kind needs an NXPWebDialog, which
        // passes 1. Values pass through in platform order: x, y, old x, old y.
        switch (this.kind) {
            case 0:
                if (scrollY == 0) this.dialog.showToolbar(true);
                return;
            default:
                NXPWebDialog.handleScrollChange((NXPWebDialog)this.dialog, view, scrollX, scrollY, oldScrollX, oldScrollY);
                return;
        }
    }
}
