/*
 * Passes every close result to the static NPShowTodayDialog$1.ignoreCloseResult; with no fields,
 * one instance can serve any caller.
 */
package kr.co.callalin.toy.android.ui.board;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;

public final class CloseForwarder implements NPCloseListener {
    @Override
    public final void onClose(NXToyCloseResult nXToyCloseResult) {
        NPShowTodayDialog$1.ignoreCloseResult(nXToyCloseResult);
    }
}
