/*
 * Handler callback that delegates every message to
 * NUIStoreOutOfAppPurchasesProcessor.handleMessage and returns its handled flag.
 */
package com.callalin.platform.ui.store;

import android.os.Handler;
import android.os.Message;

public final class OutOfAppMessageHandler implements Handler.Callback {
   @Override
   public final boolean handleMessage(Message message) {
      return NUIStoreOutOfAppPurchasesProcessor.handleMessage(message);
   }
}
