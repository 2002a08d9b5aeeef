/*
 * Resolves a pending WebView JavaScript dialog when the user cancels it, choosing the chrome
 * client and the action by opcode. Opcodes 0 and 2 cancel a confirm through NUIWebChromeClient and
 * NXWebChromeClient respectively. Opcode 1 and any other value confirm an alert through those same
 * clients, so cancelling an alert still confirms it.
 */
package com.callalin.platform.ui.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

import kr.co.callalin.mdev.android.web.NXWebChromeClient;

public final class JsDialogCancelListener implements DialogInterface.OnCancelListener {
   public final int opcode;
   public final JsResult result;

   public JsDialogCancelListener(JsResult result, int opcode) {
      this.opcode = opcode;
      this.result = result;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      switch (this.opcode) {
         case 0:
            NUIWebChromeClient.cancelJsConfirm(this.result, dialog);
            break;
         case 1:
            NUIWebChromeClient.confirmJsAlert(this.result, dialog);
            break;
         case 2:
            NXWebChromeClient.cancelJsConfirm(this.result, dialog);
            break;
         default:
            NXWebChromeClient.confirmJsAlert(this.result, dialog);
      }

   }
}
