/*
 * Forwards a click on a thread title paging control to one of four NUIThreadTitleViewHolder
 * handlers, passing the view model and the clicked view.
 */
package com.callalin.platform.ui.community;

import android.view.View;

/**
 * Click listener for the thread title paging controls, forwarding by {@code kind}.
 */
public final class HomeType4ClickListener implements View.OnClickListener {
    public final int kind;
    public final NUICommunityHomeType4ViewModel model;

    public HomeType4ClickListener(NUICommunityHomeType4ViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // 0 goes to previousPageClick, 1 to nextPageClick, 2 to resetSubBoardClick, and any other
        // value to goBoardClick.
        switch (kind) {
            case 0:
                NUIThreadTitleViewHolder.previousPageClick(model, v);
                return;
            case 1:
                NUIThreadTitleViewHolder.nextPageClick(model, v);
                return;
            case 2:
                NUIThreadTitleViewHolder.resetSubBoardClick(model, v);
                return;
            default:
                NUIThreadTitleViewHolder.goBoardClick(model, v);
        }
    }
}
