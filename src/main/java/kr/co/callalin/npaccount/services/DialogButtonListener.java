/*
 * Forwards a dialog button click to the held callback object: type 0 invokes its confirm callback
 * and any other type its negative callback, so object must implement the interface matching the
 * type or the cast fails.
 */
package kr.co.callalin.npaccount.services;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    static final int TYPE_CONFIRM = 0;
    static final int TYPE_NEGATIVE = 1;
    public final int type;
    public final Object object;

    public DialogButtonListener(final Object object, final int type) {
        this.type = type;
        this.object = object;
    }

    @Override
    public final void onClick(final View v) {
        switch (type) {
            case TYPE_CONFIRM:
                NXPBanUserHandler.callConfirmButtonClick((NXPBanUserHandler.ConfirmCallback) object, v);
                break;
            default:
                NXPBanUserHandler.callNegativeButtonClick((NXPBanUserHandler.NegativeCallback) object, v);
                break;
        }
    }
}
