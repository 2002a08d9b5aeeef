/*
 * Builds one of several list parts on each call, chosen by kind: adapters for the banner, event
 * and main library lists, or a horizontal layout manager. The owner must be of the type its kind
 * expects, or invoke fails with ClassCastException.
 */
package com.callalin.tfdc.ui.library;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.tfdc.databinding.ListitemLibraryEventBinding;

import kotlin.jvm.functions.Function0;

public final class LibraryFactory implements Function0 {
    public final int kind;
    public final Object owner;

    public LibraryFactory(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                LibraryBannerAdapter libraryBannerAdapter = new LibraryBannerAdapter((LibraryBannerViewHolder) this.owner);
                // PREVENT_WHEN_EMPTY holds back restoring scroll state until the adapter has
                // items.
                libraryBannerAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
                return libraryBannerAdapter;
            case 1:
                return new LibraryEventAdapter((LibraryEventViewHolder) this.owner);
            case 2:
                // Horizontal, not reversed.
                return new LinearLayoutManager(((ListitemLibraryEventBinding) this.owner).rootView.getContext(), RecyclerView.HORIZONTAL, false);
            default:
                return new LibraryAdapter((LibraryFragment) this.owner);
        }
    }
}
