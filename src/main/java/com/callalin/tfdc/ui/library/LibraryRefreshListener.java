/*
 * Answers a swipe-to-refresh gesture by calling the fragment's refresh with true. The meaning of
 * that flag is decided inside refresh.
 */
package com.callalin.tfdc.ui.library;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class LibraryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final LibraryFragment fragment;

    public LibraryRefreshListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        this.fragment.refresh(true);
    }
}
