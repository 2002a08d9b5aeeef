/*
 * Passes each received value, cast to String, to NUIWebDialogBase.onJavascriptResult.
 */
package com.callalin.platform.ui.web;

import android.webkit.ValueCallback;

public final class WebValueCallback implements ValueCallback {
   @Override
   public final void onReceiveValue(Object value) {
      NUIWebDialogBase.onJavascriptResult((String)value);
   }
}
