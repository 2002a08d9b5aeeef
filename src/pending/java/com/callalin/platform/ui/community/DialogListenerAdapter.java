/*
 * Lets one object serve as any of four listener types, sending each callback to a static handler
 * along with the stored target. Only actionPerformed branches on kind, which selects one of eight
 * NUICommunityDialog scheme handlers; the other three methods ignore kind. Because onClickThread
 * casts target to NUICommunityThreadListView and the other methods cast it to NUICommunityDialog,
 * each instance works only for the callbacks whose handler matches its target's type.
 */
package com.callalin.platform.ui.community;

import com.callalin.platform.ui.community.interfaces.NUICommunityRegionChangeButtonClickListener;
import com.callalin.platform.ui.community.models.NUICommunityThread;
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener;

/**
 * Listener adapter that forwards scheme actions to the handler chosen by {@code kind}.
 */
public final class DialogListenerAdapter
        implements NUIWebSchemeActionListener,
        NUICommunityView.OnClickCloseListener,
        NUICommunityRegionChangeButtonClickListener,
        NUICommunityThreadItem.OnClickThreadListener {
    /**
     * Values 0 to 6 each pick a specific scheme handler, and any other value picks
     * onMaintenanceScheme.
     */
    public final int kind;
    public final Object target;

    public DialogListenerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void actionPerformed(String scheme, String body32) {
        // scheme and body32 are passed unchanged to whichever handler is chosen.
        switch (kind) {
            case 0:
                NUICommunityDialog.onLinkScheme((NUICommunityDialog) target, scheme, body32);
                return;
            case 1:
                NUICommunityDialog.openHomeTabScheme((NUICommunityDialog) target, scheme, body32);
                return;
            case 2:
                NUICommunityDialog.openBoardTabScheme((NUICommunityDialog) target, scheme, body32);
                return;
            case 3:
                NUICommunityDialog.openProfileTabScheme((NUICommunityDialog) target, scheme, body32);
                return;
            case 4:
                NUICommunityDialog.openAlarmTabScheme((NUICommunityDialog) target, scheme, body32);
                return;
            case 5:
                NUICommunityDialog.openRegionChangeTabScheme((NUICommunityDialog) target, scheme, body32);
                return;
            case 6:
                NUICommunityDialog.onInAppLinkScheme((NUICommunityDialog) target, scheme, body32);
                return;
            default:
                NUICommunityDialog.onMaintenanceScheme((NUICommunityDialog) target, scheme, body32);
        }
    }

    @Override
    public void onClickClose() {
        ((NUICommunityDialog) target).dismiss();
    }

    @Override
    public void onRegionChangeButtonClicked(long currentRegionId) {
        // The region id from the click is passed straight to showRegionChangePopup.
        NUICommunityDialog.showRegionChangePopup((NUICommunityDialog) target, currentRegionId);
    }

    @Override
    public void onClickThread(NUICommunityThread data) {
        // Routes through ThreadListAdapter's static onClickThread, which takes the list view as
        // its first argument.
        NUICommunityThreadListView.ThreadListAdapter.onClickThread((NUICommunityThreadListView) target, data);
    }
}
