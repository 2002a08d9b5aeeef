package com.callalin.platform.ui.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.web.jsinterface.NUIWebJavascriptInterface;

import java.lang.ref.WeakReference;

public class NUIGalleryJsInterface implements NUIWebJavascriptInterface {
   private static final String NAME = "toyGalleryJS";
   private final NXPToyGalleryJsListener listener;
   private final String requestPermissionTitle;
   /**
    * Held weakly so the bridge does not keep the activity alive; each call checks that the
    * activity still exists.
    */
   private final WeakReference weakActivity;

   public NUIGalleryJsInterface(@NonNull Activity activity, @Nullable String requestPermissionTitle, NXPToyGalleryJsListener listener) {
      this.weakActivity = new WeakReference(activity);
      this.requestPermissionTitle = requestPermissionTitle;
      this.listener = listener;
   }

   public static void dispatchGalleryResult(NUIGalleryJsInterface jsInterface, String callback, String result) {
      jsInterface.callGalleryResult(callback, result);
   }

   private void callGalleryResult(String callback, String result) {
      NXPToyGalleryJsListener currentListener = this.listener;
      if (currentListener != null) {
         // The argument order flips here: the listener receives the result first and the callback
         // name second.
         currentListener.onResult(result, callback);
      }

   }

   @JavascriptInterface
   public void callGallery() {
      // A call from JavaScript without an argument passes a null callback name.
      this.callGallery((String)null);
   }

   @JavascriptInterface
   public void callGallery(String callback) {
      Activity activity = (Activity)this.weakActivity.get();
      // Nothing happens when the activity has been collected or is finishing.
      if (activity != null && !activity.isFinishing()) {
         NUIFileChooser.INSTANCE.show(activity, this.requestPermissionTitle, "image/*", result -> dispatchGalleryResult(this, callback, result));
      }

   }

   @Override
   @NonNull
   public String getName() {
      return "toyGalleryJS";
   }

   public interface NXPToyGalleryJsListener {
      void onResult(String result, String callback);
   }
}
