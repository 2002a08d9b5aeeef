/*
 * Click listener for NUIWebDialogBase buttons. Opcode 0 runs the close handler and any other value
 * runs the back handler, each receiving the dialog and the clicked view.
 */
package com.callalin.platform.ui.web;

import android.view.View;

public final class WebDialogClickListener implements View.OnClickListener {
   public final NUIWebDialogBase dialog;
   public final int opcode;

   public WebDialogClickListener(NUIWebDialogBase dialog, int opcode) {
      this.opcode = opcode;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.opcode) {
         case 0:
            NUIWebDialogBase.onCloseClick(this.dialog, view);
            break;
         default:
            NUIWebDialogBase.onBackClick(this.dialog, view);
      }

   }
}
