/*
 * Forwards the platform finalizer callback to NUIPush.onFinalize, keeping no state.
 */
package com.callalin.platform.ui.push;

import com.callalin.platform.NXPFinalizer;

public final class NUIPushFinalizer implements NXPFinalizer {
   @Override
   public final void finalize() {
      NUIPush.onFinalize();
   }
}
