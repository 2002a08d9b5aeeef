/*
 * Routes a clicked item to a static handler chosen by an integer kind and returns that handler's
 * result.
 */
package com.callalin.platform.ui.community;

import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.community.models.NUICommunityThread;

import kotlin.jvm.functions.Function1;

/**
 * Item callback that forwards a thread or banner to the handler chosen by {@code kind}.
 */
public final class CommunityItemFunction implements Function1 {
    /**
     * 0 sends a thread to the dialog, 1 sends a banner to the dialog, and any other value sends a
     * banner to the banner list view.
     */
    public final int kind;
    public final Object target;

    public CommunityItemFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        // Each branch casts target and p1 to the types its handler takes, so a target or argument
        // that does not fit kind throws ClassCastException.
        switch (kind) {
            case 0:
                return NUICommunityDialog.onThreadClicked((NUICommunityDialog) target, (NUICommunityThread) p1);
            case 1:
                return NUICommunityDialog.onBannerClicked((NUICommunityDialog) target, (NUICommunityBanner) p1);
            default:
                return NUICommunityBannerListView.onBannerClicked((NUICommunityBannerListView) target, (NUICommunityBanner) p1);
        }
    }
}
