/*
 * Forwards WebView download requests, with all their details, to a web view's static startDownload
 * chosen by opcode. Opcode 0 uses NUIWebView and any other value uses NXPWebView.
 */
package com.callalin.platform.ui.web;

import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import kr.co.callalin.toy.android.ui.web.NXPWebView;

public final class WebDownloadListener implements DownloadListener {
   /**
    * Held as a FrameLayout but must be the class the opcode expects, or onDownloadStart throws
    * ClassCastException.
    */
   public final FrameLayout layout;
   public final int opcode;

   public WebDownloadListener(FrameLayout layout, int opcode) {
      this.opcode = opcode;
      this.layout = layout;
   }

   @Override
   public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
      switch (this.opcode) {
         case 0:
            NUIWebView.startDownload((NUIWebView)this.layout, url, userAgent, contentDisposition, mimeType, contentLength);
            break;
         default:
            NXPWebView.startDownload((NXPWebView)this.layout, url, userAgent, contentDisposition, mimeType, contentLength);
      }

   }
}
