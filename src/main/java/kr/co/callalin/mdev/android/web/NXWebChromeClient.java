/*
 * Passes the WebView's window.open and window.close requests to a delegate, which owns any child
 * web views.
 */
package kr.co.callalin.mdev.android.web;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * window.open 으로 여는 새 창과 window.close 를 delegate 에 넘기는 chrome client 입니다.
 */
public class NXWebChromeClient extends WebChromeClient {

    protected final Activity activity;
    private final NXWebChromeClientDelegate delegate;

    public NXWebChromeClient(Activity activity, NXWebChromeClientDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A null child refuses the new window; returning false tells WebView that none was
        // created.
        WebView childWebView = delegate.createWindow();
        if (childWebView == null) {
            return false;
        }
        // WebView expects the child to be placed in the message's WebViewTransport and the message
        // to be sent. Without sendToTarget, the new window never loads.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        // The window argument is not passed on, so the delegate closes without knowing which
        // window asked.
        delegate.closeWindow();
    }

    public interface NXWebChromeClientDelegate {

        WebView createWindow();

        void closeWindow();
    }
}
