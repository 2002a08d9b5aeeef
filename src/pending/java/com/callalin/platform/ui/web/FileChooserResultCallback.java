/*
 * Carries a file chooser request key and listener into an activity-result callback. Each result's
 * request code, result code and intent are forwarded, together with both, to
 * NUIFileChooser.handleActivityResult.
 */
package com.callalin.platform.ui.web;

import android.content.Intent;

import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

public final class FileChooserResultCallback implements NPActivityResultManager.ActivityResultCallback {
   public final NUIFileChooserListener listener;
   public final String requestKey;

   public FileChooserResultCallback(String requestKey, NUIFileChooserListener listener) {
      this.listener = listener;
      this.requestKey = requestKey;
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      NUIFileChooser.handleActivityResult(this.listener, this.requestKey, requestCode, resultCode, data);
   }
}
