/*
 * Serves as both the failure and the cancellation listener for a Play services Task. Either
 * outcome goes to NUIFcmUtil with the stored continuation, and failures also pass along their
 * exception.
 */
package com.callalin.platform.ui.push;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function2;

public final class TaskFailureCanceledListener implements OnFailureListener, OnCanceledListener {
   public final Function2 continuation;

   public TaskFailureCanceledListener(Function2 continuation) {
      this.continuation = continuation;
   }

   @Override
   public void onCanceled() {
      NUIFcmUtil.notifyTokenCanceled(this.continuation);
   }

   @Override
   public void onFailure(Exception exception) {
      NUIFcmUtil.notifyTokenFailure(this.continuation, exception);
   }
}
