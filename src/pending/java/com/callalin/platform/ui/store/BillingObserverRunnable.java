/*
 * Runnable that notifies a billing observer through NUIStoreBillingProcessor. Opcode 0 reports a
 * product list error, and any other value reports that loading completed.
 */
package com.callalin.platform.ui.store;

public final class BillingObserverRunnable implements Runnable {
   public final int opcode;
   public final NUIStoreBillingProcessor.Observer observer;

   public BillingObserverRunnable(NUIStoreBillingProcessor.Observer observer, int opcode) {
      this.opcode = opcode;
      this.observer = observer;
   }

   @Override
   public final void run() {
      switch (this.opcode) {
         case 0:
            NUIStoreBillingProcessor.notifyOnProductListError(this.observer);
            break;
         default:
            NUIStoreBillingProcessor.notifyOnProductListLoadComplete(this.observer);
      }

   }
}
