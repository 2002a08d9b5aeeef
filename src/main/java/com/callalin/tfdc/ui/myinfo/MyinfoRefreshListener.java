/*
 * A swipe-to-refresh listener that asks the fragment's main activity to refresh its content with a
 * null argument. If the fragment currently has no main activity, the pull does nothing.
 */
package com.callalin.tfdc.ui.myinfo;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callalin.tfdc.activity.base.TCSdkActivity;

public final class MyinfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MyinfoFragment fragment;

    public MyinfoRefreshListener(final MyinfoFragment myinfoFragment) {

        this.fragment = myinfoFragment;
    }


    public final void onRefresh() {

        final TCSdkActivity activity = fragment.getMainActivity();

        if (activity != null) {
            activity.refreshContent(null);
        }
    }
}
