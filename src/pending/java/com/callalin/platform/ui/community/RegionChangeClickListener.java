/*
 * Forwards a click to one of two static button handlers on NUICommunityRegionChangeView, passing
 * the stored view and the clicked view.
 */
package com.callalin.platform.ui.community;

import android.view.View;

/**
 * Click listener for the region change view, forwarding by {@code kind}.
 */
public final class RegionChangeClickListener implements View.OnClickListener {
    public final int kind;
    public final NUICommunityRegionChangeView view;

    public RegionChangeClickListener(NUICommunityRegionChangeView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 reaches onFirstButtonClick; every other kind goes to onSecondButtonClick.
        switch (kind) {
            case 0:
                NUICommunityRegionChangeView.onFirstButtonClick(view, v);
                return;
            default:
                NUICommunityRegionChangeView.onSecondButtonClick(view, v);
        }
    }
}
