/*
 * Recomputes the thumbnail grid's column count from the list width after a layout pass. It resets
 * the fragment's grid only when that count changes. It reads the fragment's binding, padding,
 * thumbnail width and current span count, and first unregisters the fragment's stored layout
 * listener, so a later pass runs only if that listener is registered again.
 */
package com.callalin.tfdc.ui.base;

import android.view.ViewTreeObserver;

import com.callalin.tfdc.databinding.FragmentMetaThumbnailBinding;
import com.callalin.tfdc.util.NXDisplayUtil;
import com.callalin.tfdc.util.NXLog;

import kotlin.ResultKt;

public final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TCMetaThumbnailFragment fragment;

    public SpanCountLayoutListener(TCMetaThumbnailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int width;
        int height;
        // A missing binding gives a width and height of 0. The height is only logged.
        FragmentMetaThumbnailBinding binding = (FragmentMetaThumbnailBinding) fragment.binding;
        if (binding != null) {
            width = binding.recyclerView.getWidth();
        } else {
            width = 0;
        }
        FragmentMetaThumbnailBinding binding2 = (FragmentMetaThumbnailBinding) fragment.binding;
        if (binding2 != null) {
            height = binding2.recyclerView.getHeight();
        } else {
            height = 0;
        }
        try {
            FragmentMetaThumbnailBinding binding3 = (FragmentMetaThumbnailBinding) fragment.binding;
            if (binding3 != null) {
                ViewTreeObserver viewTreeObserver = binding3.recyclerView.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(fragment.layoutListener);
                }
            }
            int paddingPx = (int) NXDisplayUtil.dpToPx(fragment.padding);
            float viewWidth = width;
            float thumbnailWidth = fragment.thumbnailWidth;
            float columns = viewWidth / thumbnailWidth;
            float padding = paddingPx;
            // narrow items shrink the padding to 80%
            int spanCount = (int) Math.floor(viewWidth / (columns / padding < 1.0f ? 0.8f * padding : padding));
            NXLog.debug("##### resizeView width : " + width + ", height : " + height + ", spanCount " + spanCount);
            // Only a changed count triggers setSpanCount and refreshList(false), so a pass that
            // yields the same count leaves the list alone.
            if (spanCount != fragment.currentSpanCount) {
                fragment.setSpanCount(spanCount);
                fragment.refreshList(false);
            }
        } catch (Throwable th) {
            // Any exception is wrapped into a result object that is then discarded, so errors
            // never leave this method.
            ResultKt.createFailure(th);
        }
    }
}
