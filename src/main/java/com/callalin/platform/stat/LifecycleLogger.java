/*
 * Forwards every lifecycle event from any owner it observes to NXPNXLog.onLifecycleStateChanged
 * unchanged, and keeps no state.
 */
package com.callalin.platform.stat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleLogger implements LifecycleEventObserver {
    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        NXPNXLog.onLifecycleStateChanged(lifecycleOwner, event);
    }
}
