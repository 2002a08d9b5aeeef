/*
 * Routes Play services Task outcomes by opcode. On success, opcode 0 goes to activity-detection
 * registration and any other value goes to the FCM token listener, both with the target cast to
 * Function1.
 */
package com.callalin.platform.ui.push;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public final class TaskResultListener implements OnSuccessListener, OnFailureListener {
   public final int opcode;
   public final Object target;

   public TaskResultListener(Object target, int opcode) {
      this.opcode = opcode;
      this.target = target;
   }

   @Override
   public void onFailure(Exception exception) {
      // Ignores the opcode and always casts the target to NUIUserActivitySharedPreference, so only
      // instances built with such a target may receive failures.
      NUIUserActivityDetection$requestActivityDetection$1.handleRegistrationFailure((NUIUserActivitySharedPreference)this.target, exception);
   }

   @Override
   public void onSuccess(Object result) {
      switch (this.opcode) {
         case 0:
            NUIUserActivityDetection$requestActivityDetection$1.dispatchRegistrationSuccess(result, (Function1)this.target);
            break;
         default:
            NUIFcmUtil.invokeTokenListener(result, (Function1)this.target);
      }

   }
}
