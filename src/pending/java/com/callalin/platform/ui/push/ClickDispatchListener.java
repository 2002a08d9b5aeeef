/*
 * One click listener class that picks one of three ad-information dialog handlers by opcode.
 * Opcodes 0 and 1 call back-button handlers with the target cast to NUIAdInformationDialog. Any
 * other value forwards to dispatchClick with the target cast to View.OnClickListener.
 */
package com.callalin.platform.ui.push;

import android.view.View;

public final class ClickDispatchListener implements View.OnClickListener {
   public final int opcode;
   /**
    * Must match the type that the opcode's handler casts to, or onClick throws ClassCastException.
    */
   public final Object target;

   public ClickDispatchListener(Object target, int opcode) {
      this.opcode = opcode;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (this.opcode) {
         case 0:
            NUIAdInformationDialog$activityCreated$1.onBackButtonClick((NUIAdInformationDialog)this.target, view);
            break;
         case 1:
            NUIAdInformationDialog$displayedAdInformationPolicies$1.onBackButtonClick((NUIAdInformationDialog)this.target, view);
            break;
         default:
            NUIAdInformationDialog$showAlertDialog$1.dispatchClick((View.OnClickListener)this.target, view);
      }

   }
}
