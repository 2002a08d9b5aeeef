/*
 * Keeps a stack of web views in one dialog: the first view sits at index 0 of webViewList, and
 * every window a page opens through createWindow is laid over it and becomes currentWebView. Back
 * presses use the top view's history first, then pop windows, then dismiss. NPWebViewClient
 * decides for each URL who handles it: a scheme listener, the completion URL, another app or the
 * web view. Dismissal gives the close listener one result with the request tag and the dialog
 * name.
 */
package kr.co.callalin.toy.android.ui.board;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.log.ToyLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.mdev.android.web.NXWebChromeClient;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;

/**
 * board web dialog 들의 base class 입니다. 하위 class 는 initContent 에서 layout 을 잡고 currentWebView 를
 * webViewContainer 에 붙입니다. 그 뒤 이 class 가 web view 를 설정하고 webInfo 의 url 을 엽니다.
 * window.open 으로 열린 창은 webViewList 에 쌓입니다.
 */
public abstract class NPWebDialogBase extends NPDialogBase implements NXWebChromeClient.NXWebChromeClientDelegate {

    /**
     * Must be set before createView, which reads its URL, post data, headers and title; its
     * completion URL is read on every link the page follows.
     */
    protected NXPWebInfo webInfo;
    protected WebView currentWebView;
    /**
     * The last entry is the visible window; closeWindow never shrinks the list below its first
     * view.
     */
    protected final List<WebView> webViewList = new ArrayList<>();
    protected FrameLayout webViewContainer;
    protected View toolbar;
    protected View progressBar;
    protected TextView titleTextView;
    /**
     * Tried in list order, so the first scheme that prefixes a URL wins.
     */
    protected List<NXPSchemeAction> schemeActions = new ArrayList<>();

    protected final View.OnTouchListener touchListener = new DialogTouchListener();
    /** Touches on the toolbar are consumed so they do not reach the web view below it. */
    protected final View.OnTouchListener toolbarTouchListener = (view, event) -> true;

    protected NPCloseListener closeListener;

    protected NXToyLocaleManager localeManager;

    /**
     * Must leave currentWebView and webViewContainer set, as createView uses them right after;
     * toolbar, progressBar and titleTextView may stay null.
     */
    public abstract void initContent(Dialog dialog);

    public abstract String getDialogName();

    public abstract List<Integer> getManagedViewIdList();

    public abstract NXToyRequestTag getRequestTag();

    public void setSchemeActions(List<NXPSchemeAction> schemeActions) {
        // Null becomes an empty list; any other list is kept as given, so later changes to it are
        // seen.
        this.schemeActions = schemeActions == null ? new ArrayList<>() : schemeActions;
    }

    public void setCloseListener(NPCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Called once per web view, so each window gets its own client.
     */
    public WebViewClient getWebViewClient() {
        return new NPWebViewClient();
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        localeManager = NXToyLocaleManager.getInstance(getActivity().getApplicationContext());
        Dialog dialog = getDialog();
        initContent(dialog);
        webView = currentWebView;
        webViewList.add(currentWebView);
        initWebView(currentWebView);

        if (titleTextView != null && webInfo.getTitle() != null) {
            titleTextView.setText(webInfo.getTitle());
        }
        if (backButton != null) {
            backButton.setOnClickListener(new DialogClickListener(this, 0));
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new DialogClickListener(this, 1));
        }
        // Loading comes last, so settings, clients and buttons are in place for the first request.
        load(currentWebView, webInfo);
        // initContent has set the dialog's content view, so the fragment adds no view of its own.
        return null;
    }

    /**
     * An empty URL loads nothing. Post data wins and is sent as UTF-8 bytes without the headers;
     * otherwise a non-empty header map goes with a GET. Post data "a=1" plus headers still gives a
     * POST of those three bytes.
     */
    private static void load(WebView view, NXPWebInfo info) {
        String url = info.getUrl();
        if (NXStringUtil.isNullOrEmpty(url)) {
            ToyLog.d("web info has no url");
            return;
        }
        Map<String, String> headers = info.getHeaders();
        if (info.getPostData() != null) {
            view.postUrl(url, info.getPostData().getBytes(StandardCharsets.UTF_8));
        } else if (headers != null && !headers.isEmpty()) {
            view.loadUrl(url, headers);
        } else {
            view.loadUrl(url);
        }
    }

    /**
     * WebView offers new windows to a chrome client only while multiple-window support is on; the
     * chrome client here gets this dialog as its delegate.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(new NXWebChromeClient(getActivity(), this));
    }

    @Override
    public WebView createWindow() {
        // The child is set up like the first view, so it can open windows too. It is added last at
        // full size, so it covers its opener.
        WebView childWebView = new WebView(getActivity());
        initWebView(childWebView);
        webViewContainer.addView(childWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewList.add(childWebView);
        currentWebView = childWebView;
        return childWebView;
    }

    @Override
    public void closeWindow() {
        // With [A, B, C], C is stopped and removed, B becomes current and the back button is
        // rechecked for B; with only [A] nothing happens.
        if (webViewList.size() <= 1) {
            return;
        }
        WebView childWebView = webViewList.remove(webViewList.size() - 1);
        childWebView.stopLoading();
        webViewContainer.removeView(childWebView);
        currentWebView = webViewList.get(webViewList.size() - 1);
        checkCanGoBack(currentWebView);
    }

    public void evaluateJavascript(@NonNull String script) {
        if (currentWebView != null) {
            currentWebView.evaluateJavascript(script, null);
        }
    }

    public void showToolbar(boolean show) {
        if (toolbar != null) {
            toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void checkCanGoBack(WebView view) {
        // After the base class decides, the button is forced visible while a child window is open,
        // even one with no history.
        super.checkCanGoBack(view);
        // A child window can always go back to its opener.
        if (backButton != null && webViewList.size() > 1) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // With [A, B] and B on its first page, one press closes B; a press on A with no history
        // dismisses the dialog.
        if (currentWebView != null && currentWebView.canGoBack()) {
            currentWebView.goBack();
        } else if (webViewList.size() > 1) {
            closeWindow();
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (closeListener != null) {
            NXToyCloseResult result = new NXToyCloseResult();
            result.requestTag = getRequestTag().getValue();
            result.screenName = getDialogName();
            // Cleared before the call, so a second dismissal does not report again.
            NPCloseListener listener = closeListener;
            closeListener = null;
            listener.onClose(result);
        }
    }

    /** The back button goes back a page or a window. */
    public static void onPrimaryClick(NPWebDialogBase dialog, View view) {
        dialog.onBackPressed();
    }

    /** The close button closes the dialog. */
    public static void onSecondaryClick(NPWebDialogBase dialog, View view) {
        dialog.dismiss();
    }

    /** Touches on the web view are never consumed. */
    public static boolean handleTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Routes registered schemes to their listeners and opens non-web links outside, shows the
     * progress bar while a page loads and updates the back button when it ends.
     */
    public class NPWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (NXStringUtil.isNullOrEmpty(url) || url.startsWith("about:blank")) {
                return false;
            }
            String lowercaseUrl = url.toLowerCase();
            for (NXPSchemeAction schemeAction : schemeActions) {
                if (schemeAction.getScheme() != null && lowercaseUrl.startsWith(schemeAction.getScheme().toLowerCase())) {
                    NXPWebSchemeActionListener listener = schemeAction.getSchemeActionListener();
                    if (listener == null) {
                        // A matching scheme with no listener ends the search and lets the web view
                        // load the URL.
                        return false;
                    }
                    ToyLog.d("actionPerformed for scheme '" + schemeAction.getScheme() + "', url '" + url + "'");
                    listener.actionPerformed(schemeAction.getScheme(), url);
                    return true;
                }
            }
            // Checked after scheme actions, so a scheme that also prefixes the completion URL goes
            // to its listener rather than closing the dialog.
            if (webInfo.getCompletionUrl() != null && lowercaseUrl.startsWith(webInfo.getCompletionUrl().toLowerCase())) {
                dismiss();
                return true;
            }
            // Any URL not starting with http goes to another app in a new task. If that throws, it
            // is only logged, and returning true still keeps the URL out of the web view.
            if (!url.startsWith("http")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    ToyLog.d("Exception occurred while openBrowser :" + e);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            checkCanGoBack(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            ToyLog.d("onReceivedError. errorCode " + errorCode + " description " + description + " url " + failingUrl);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * The URL is not used; the check runs for the view that finished loading, which may be a
         * child window.
         */
        public void checkCanGoBack(WebView view, String url) {
            NPWebDialogBase.this.checkCanGoBack(view);
        }
    }
}
