/*
 * Adapts banner-click and close callbacks to static forwarders. For banner clicks, kind 0 casts
 * the target to NXPEveDialog for forwardCommunityMeta, and other kinds cast it to
 * NPShowTodayDialog$1 for notifyMetaCallback. onClose ignores kind and always casts to
 * NXPEveDialog, so any instance that receives a close needs that target type.
 */
package kr.co.callalin.toy.android.ui.board;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;

public final class BannerCloseListener implements NPBannerClickListener, NPCloseListener {
    public final int kind;
    public final Object target;

    public BannerCloseListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClickBanner(String string) {
        switch (this.kind) {
            case 0:
                NXPEveDialog.forwardCommunityMeta((NXPEveDialog)this.target, string);
                return;
            default:
                NPShowTodayDialog$1.notifyMetaCallback((NPShowTodayDialog$1)this.target, string);
                return;
        }
    }

    @Override
    public void onClose(NXToyCloseResult nXToyCloseResult) {
        NXPEveDialog.forwardCommunityClose((NXPEveDialog)this.target, nXToyCloseResult);
    }
}
