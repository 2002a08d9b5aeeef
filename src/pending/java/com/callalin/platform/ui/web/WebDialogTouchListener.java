/*
 * Touch listener that hands every touch event to NUIWebDialogBase.handleTouch and returns whether
 * that call consumed it.
 */
package com.callalin.platform.ui.web;

import android.view.MotionEvent;
import android.view.View;

public final class WebDialogTouchListener implements View.OnTouchListener {
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return NUIWebDialogBase.handleTouch(view, event);
   }
}
