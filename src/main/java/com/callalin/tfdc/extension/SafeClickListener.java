/*
 * Guards a view against repeated clicks with a Boolean tag kept on the stored view. A click while
 * the tag is TRUE is dropped; otherwise the tag is set, the callback runs with the clicked view,
 * and releaseSafeClick is called on that view.
 */
package com.callalin.tfdc.extension;

import android.view.View;

import com.callalin.tfdc.R;

import kotlin.jvm.functions.Function1;

public final class SafeClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final View view;

    public SafeClickListener(View view, Function1 onSafeClick) {
        this.view = view;
        this.callback = onSafeClick;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object tag = this.view.getTag(R.id.tag_safe_click);
        Boolean bool = null;
        if (tag instanceof Boolean) {
            bool = (Boolean) tag;
        }
        // ignore clicks while the view is still marked as clicked
        if (bool != null && bool.booleanValue()) {
            return;
        }
        // The tag is set before the callback, so clicks that arrive while it runs are dropped. If
        // the clicked view is null, the callback never runs and the tag stays TRUE.
        this.view.setTag(R.id.tag_safe_click, Boolean.TRUE);
        if (view != null) {
            this.callback.invoke(view);
            ExtendViewKt.releaseSafeClick(view);
        }
    }
}
