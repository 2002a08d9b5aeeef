/*
 * Forwards a request result to a static handler chosen by kind. Kind 0 casts the target to
 * NPShowTodayDialog$1 for showResultPopup, and any other value casts it to NXPEveDialog for
 * forwardCommunityPopup.
 */
package kr.co.callalin.toy.android.ui.board;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.toy.listener.NPListener;

public final class ResultForwarder implements NPListener {
    public final int kind;
    public final Object target;

    public ResultForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(NXToyResult nXToyResult) {
        switch (this.kind) {
            case 0:
                NPShowTodayDialog$1.showResultPopup((NPShowTodayDialog$1)this.target, nXToyResult);
                return;
            default:
                NXPEveDialog.forwardCommunityPopup((NXPEveDialog)this.target, nXToyResult);
                return;
        }
    }
}
