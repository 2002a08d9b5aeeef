/*
 * Hosts a stack of WebViews inside a FrameLayout, with a centred progress spinner kept above them,
 * and routes every navigation through the rules carried by the last loaded NXPWebURLRequest. The
 * root WebView is built in the constructor. Each page-opened window is pushed by createWindow and
 * popped by closeWindow or goBack, and the last element of the deque is always the visible,
 * current WebView. NXPWebViewClient forwards page events back into this class, which toggles the
 * spinner, refreshes the cached back state and notifies the optional NXPWebViewListener. Load
 * errors are mapped to NXToyErrorCode values and shown as a toast or a dialog.
 */
package kr.co.callalin.toy.android.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;

import java.net.URISyntaxException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.mdev.android.web.NXWebChromeClient;
import kr.co.callalin.mdev.android.web.jsinterface.NXPWebJavascriptInterface;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.web.NXPWebURLRequest;
import kr.co.callalin.npaccount.web.result.NXPToyWebResult;

@Deprecated
public class NXPWebView extends FrameLayout implements NXWebChromeClient.NXWebChromeClientDelegate {

    /**
     * Stack of live WebViews: the first is the root and the last is the one on screen. initWebView
     * pushes and closeWindow pops, and the root is never popped.
     */
    private final Deque<WebView> webViewQueue;
    /**
     * Every interface ever registered, kept so that each WebView created later by initWebView also
     * receives them.
     */
    private final List<NXPWebJavascriptInterface> javascriptInterfaces;

    private ProgressBar progressBar;

    private NXPWebViewListener webViewListener;

    /**
     * Set only by load when the URL is non-null. Until then shouldOverrideUrlLoading returns
     * false, so no routing rules apply.
     */
    private NXPWebURLRequest request;
    private boolean isNewWindowCreated;
    /**
     * Cached result of checkCanGoBack, refreshed only when a page finishes or a window closes, so
     * canGoBack() can lag while a load is in flight.
     */
    private boolean canGoBack;

    /**
     * Read once at construction; when false, onPause and onResume leave WebView timers alone.
     */
    private boolean enableWebViewTimer;

    public NXPWebView(@NonNull Context context) {
        this(context, null);
    }

    public NXPWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NXPWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(Color.WHITE);

        // Both collections must exist before createWebView and initWebView run below, because
        // initWebView iterates the interface list and pushes onto the deque.
        webViewQueue = new ArrayDeque<>();
        javascriptInterfaces = new ArrayList<>();

        // init progressBar progress
        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        );
        progressBar.setLayoutParams(layoutParams);
        progressBar.setVisibility(GONE);
        // Read from the global config manager once here, so later config changes do not affect
        // this instance.
        enableWebViewTimer = NXPApplicationConfigManager.getInstance().getWebViewTimerEnabled();

        // The overridable factory lets a subclass supply its own WebView type; initWebView also
        // registers it as the root of the stack.
        WebView webView = createWebView(context);
        initWebView(webView);

        FrameLayout.LayoutParams blockParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(blockParams);

        // The WebView is added before the progress bar so the spinner draws on top of the page.
        addView(webView);
        addView(progressBar);
    }

    /**
     * Both shouldOverrideUrlLoading overloads collapse to the same string-based routing, so the
     * older and newer WebView callbacks behave identically. The private constructor means only
     * this view creates instances, one per WebView in initWebView.
     */
    public class NXPWebViewClient extends WebViewClient {
        private NXPWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return NXPWebView.this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            Uri url = request.getUrl();
            return NXPWebView.this.shouldOverrideUrlLoading(webView, url.toString());
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            NXPWebView.this.onPageStarted(webView, url, favicon);
       }

        @Override
        public void onPageFinished(WebView webView, String url) {
            NXPWebView.this.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            NXPWebView.this.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @NonNull
    public WebView createWebView(@NonNull Context context) {
        return new WebView(context);
    }

    @NonNull
    public WebChromeClient createWebChromeClient() {
        return new NXWebChromeClient(getActivity(), this);
    }

    @Override
    public WebView createWindow() {
        WebView childWebView = createWebView(getContext());

        initWebView(childWebView);

        FrameLayout.LayoutParams childWebViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        childWebView.setLayoutParams(childWebViewLayoutParams);

        // Detaching the parent here is why closeWindow must re-add it; removing all views also
        // removes the spinner, so it is added again after the child to stay on top.
        this.removeAllViews();
        this.addView(childWebView);

        // add progress bar loading status
        if (progressBar != null) {
            addView(progressBar);
        }

        return childWebView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("JavascriptInterface")
    public void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // No HTTP cache is used, so every load goes to the network. Mixed content is blocked
        // outright further down.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebViewClient(new NXPWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());
        // Only the URL is used; the other download parameters are passed along but ignored by
        // openDownloadUrl.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                openDownloadUrl(url, userAgent, contentDisposition, mimetype, contentLength));

        // Replays every interface registered so far, so a child window exposes the same JavaScript
        // bridges as its parent.
        for (NXPWebJavascriptInterface javascriptInterface : javascriptInterfaces) {
            webView.addJavascriptInterface(javascriptInterface, javascriptInterface.getName());
        }

        webViewQueue.addLast(webView);
    }

    /**
     * Back is possible when the current page has history or when a child window sits above the
     * root; with one WebView and no history it is false. With no WebView at all it is false.
     */
    private void checkCanGoBack() {
        WebView webView = getCurrentWebView();

        if (webView == null) {
            canGoBack = false;
            return;
        }

        canGoBack = webView.canGoBack();

        if(!canGoBack)
            canGoBack = webViewQueue.size() > 1;
    }

    private WebView getCurrentWebView() {
        // The deque's tail is the current WebView; peekLast returns null only if the deque is
        // empty.
        return webViewQueue.peekLast();
    }

    public void setWebViewListener(NXPWebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * Empty or null URLs are dropped before a request is built, so the current request is left
     * unchanged.
     */
    public void load(@NonNull String url) {
        if (NXStringUtil.isNull(url)) return;
        load(new NXPWebURLRequest(url));
    }

    /**
     * Loads into the current WebView only, so a child window receives the page when one is open.
     * The request is stored before loading so its routing rules already apply to redirects during
     * this load.
     */
    public void load(@NonNull NXPWebURLRequest urlRequest) {
        WebView webView = getCurrentWebView();

        if (webView == null) {
            ToyLog.d("No WebView to load");
            return;
        }

        String url = urlRequest.getUrl();

        if (NXStringUtil.isNull(url)) return;

        request = urlRequest;
        Map<String, String> requestHeader = request.getRequestHeader();

        // Headers are passed only when at least one exists; otherwise the plain overload is used.
        if (requestHeader != null && !requestHeader.isEmpty()) {
            webView.loadUrl(url, requestHeader);
        } else {
            webView.loadUrl(url);
        }
    }

    public void reload() {
        WebView webView = getCurrentWebView();

        if (webView == null) {
            ToyLog.d("No WebView to load");
            return;
        }

        webView.reload();
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(@NonNull NXPWebJavascriptInterface javascriptInterface) {
        javascriptInterfaces.add(javascriptInterface);

        WebView webView = getCurrentWebView();

        if (webView == null) return;

        webView.addJavascriptInterface(javascriptInterface, javascriptInterface.getName());
    }

    public void evaluateJavascript(@NonNull String script) {
        WebView webView = getCurrentWebView();

        if (webView == null) {
            ToyLog.d("No WebView to load");
            return;
        }

        // Blank scripts are ignored; the evaluation result is discarded because no callback is
        // passed.
        if (NXStringUtil.isNull(script)) return;

        webView.evaluateJavascript(script, null);
    }

    public boolean canGoBack() {
        return canGoBack;
    }

    /**
     * Walks page history first, then falls back to closing the current child window. On the root
     * with no history, closeWindow returns at once, so nothing happens.
     */
    public void goBack() {
        WebView webView = getCurrentWebView();

        if (webView == null) {
            ToyLog.d("No WebView to goBack");
            return;
        }

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeWindow();
        }
    }

    /**
     * pauseTimers and resumeTimers act on all WebViews in the process, not just this one, which is
     * why they are gated by the config flag.
     */
    public void onPause() {
        WebView webView = getCurrentWebView();
        if(webView != null && enableWebViewTimer)
            webView.pauseTimers();
    }

    public void onResume() {
        WebView webView = getCurrentWebView();
        if(webView != null && enableWebViewTimer)
            webView.resumeTimers();
    }

    /**
     * Unwraps nested ContextWrappers until an Activity is found. Returns null when the chain ends
     * without one, for example with an application context.
     */
    public Activity getActivity() {
        Activity activity = null;

        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();

        }
        return activity;
    }

    /**
     * Callback handleUrl invokes when a URL must leave the WebView, so the caller decides how it
     * is opened externally.
     */
    public interface BrowserAction {
        void openBrowser();
    }

    /**
     * Returning true tells the WebView the URL was handled here and must not be loaded; false lets
     * it load in place.
     */
    private boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
        if (request == null) return false;
        if (NXStringUtil.isNull(urlString)) return false;

        return handleUrl(urlString, new BrowserAction() {
            @SuppressLint("NewApi")
            @Override
            public void openBrowser() {
                if(urlString.startsWith("intent://")) {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
                        if(intent != null) {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            ResolveInfo info = getActivity().getPackageManager().resolveActivity(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);

                            if(info != null) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            } else {
                                if(intent.hasExtra("browser_fallback_url")) {
                                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                                    getContext().startActivity(fallbackIntent);
                                } else {
                                    String p = intent.getPackage();
                                    if (p == null) {
                                        return;
                                    }

                                    intent = new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + p));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    getContext().startActivity(intent);
                                }
                            }
                        }
                    } catch (URISyntaxException e) {
                        // Parsing and launch failures are only logged; the URL still counts as
                        // handled, so the WebView does not load it.
                        ToyLog.d("parseUri exception:" + e.getMessage());
                    } catch (Exception e) {
                        ToyLog.d("startActivity exception:" + e.getMessage());
                    }
                } else {
                    try {
                        // Any other non-intent URL is handed to the system as a plain VIEW intent.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        ToyLog.d("Exception occurred while openBrowser :" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Precedence: about:blank always loads in place. A matching scheme action consumes the URL. If
     * the request lists in-app web links, that list alone decides. Otherwise matching web links
     * open externally, any non-http URL goes to browserAction, and http or https URLs load in
     * place. The request must already be set, as shouldOverrideUrlLoading ensures.
     */
    public boolean handleUrl(String url, BrowserAction browserAction) {
        if (url.startsWith("about:blank")) return false;

        if (handleURLScheme(url)) return true;

        List<String> inAppWebLinkURLs = request.getInAppWebLinkURLs();

        // A non-empty in-app list makes every non-matching URL an out-link, so handleWebLink and
        // the http check below are skipped.
        if (inAppWebLinkURLs != null && !inAppWebLinkURLs.isEmpty()) {
            return handleInAppWebLink(url, browserAction);
        }

        if (handleWebLink(url)) return true;

        //outlink
        if(!url.startsWith("http")) {
            browserAction.openBrowser();
            return true;
        }

        //inlink
        return false;
    }

    private boolean handleInAppWebLink(String url, BrowserAction browserAction) {
        String lowercaseUrl = url.toLowerCase();

        for (String inAppWebLinkURL : request.getInAppWebLinkURLs()) {
            if (lowercaseUrl.startsWith(inAppWebLinkURL.toLowerCase())) {
                //in-link
                return false;
            }
        }

        //out-link
        browserAction.openBrowser();
        return true;
    }

    /**
     * Case-insensitive prefix match against the request's web-link list; the first match is opened
     * externally. It returns true even if starting the activity fails, so the WebView never loads
     * a matching URL.
     */
    private boolean handleWebLink(String url) {
        if (request != null && !NXStringUtil.isNull(url)) {
            List<String> webLinkUrls = request.getWebLinkURLs();

            if (webLinkUrls != null && !webLinkUrls.isEmpty()) {
                String lowercaseUrl = url.toLowerCase();

                for (String webLinkUrl : webLinkUrls) {
                    boolean startWithWebLink = lowercaseUrl.startsWith(webLinkUrl.toLowerCase());
                    if (startWithWebLink) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            ToyLog.d("Exception occurred while startActivity :" + e.toString());
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Matches URL prefixes against the scheme-action keys, ignoring case. The first key found
     * wins, in the map's iteration order. A matching key whose action or listener is null returns
     * false at once, without checking the remaining keys, so handleUrl continues with its other
     * rules.
     */
    private boolean handleURLScheme(String url) {
        if (request != null && !NXStringUtil.isNull(url)) {
            Map<String, NXPSchemeAction> map = request.getSchemeActions();

            if (map != null && !map.isEmpty()) {
                String lowercaseUrl = url.toLowerCase();

                for (String scheme : map.keySet()) {
                    boolean startWithScheme = lowercaseUrl.startsWith(scheme.toLowerCase());

                    if (startWithScheme) {
                        NXPSchemeAction schemeAction = map.get(scheme);
                        if (schemeAction == null) return false;

                        NXPWebSchemeActionListener listener = schemeAction.getSchemeActionListener();
                        if (listener == null) return false;

                        ToyLog.d("actionPerformed for scheme '" + scheme + "', url '" + url + "', action '" + listener + "'");
                        listener.actionPerformed(scheme, url);

                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For Child WebView
     */
    @Override
    public void closeWindow() {
        // The root WebView is never removed, so closing with one or no WebView does nothing.
        if (webViewQueue.size() <= 1) return;

        try {
            // The child is popped, its loading stopped, and it is detached before the parent is
            // re-attached; the parent was detached when createWindow cleared the layout.
            WebView childWebView = webViewQueue.removeLast();
            childWebView.stopLoading();
            removeView(childWebView);

            WebView webView = webViewQueue.peekLast();
            if (webView != null) {
                // Re-adding the parent places it above the spinner, so the spinner must be raised
                // again or it would be hidden.
                addView(webView);

                // bring progressBar to front
                bringChildToFront(progressBar);
            }

        } catch (Exception e) {
            ToyLog.d("Exception occurred while closeWindow : " + e.toString());
            e.printStackTrace();
        }

        // Update history
        checkCanGoBack();
    }

    private void showProgressBar() {
        // Update ProgressBar State if next page is loading
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    private void hideProgressBar() {
        // Hide Progress Without Animation
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    private void openDownloadUrl(String url, String userAgent,
                                 String contentDisposition, String mimetype,
                                 long contentLength) {

        // Empty URLs are skipped; otherwise the download URL is handed to whatever app handles
        // VIEW, in a new task.
        if(NXStringUtil.isNotEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                ToyLog.dd("Exception occurred while in download link : " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Fired for every page start in any stacked WebView, since each gets its own NXPWebViewClient;
     * this shared spinner reflects whichever WebView last started.
     */
    private void onPageStarted(WebView view, String url, Bitmap favicon){
        ToyLog.dd("onPageStarted: " + url);

        showProgressBar();

        if (webViewListener != null) {
            webViewListener.onStartedLoading(url);
        }
    }

    private void onPageFinished(WebView view, String url) {
        ToyLog.dd("onPageFinished(). url : " + url + " progress: " + view.getProgress());

        // Back state is refreshed before listeners are told, so a listener calling canGoBack()
        // sees the finished page's history.
        checkCanGoBack();
        hideProgressBar();

        if (webViewListener != null) {
            webViewListener.onFinishedLoading(url);
        }
    }

    /**
     * Builds an NXPToyWebResult with a mapped error code, a display text and a detail string.
     * Network-class codes show a short toast, while all others show a modal dialog on the host
     * Activity. The listener is notified last in every case.
     */
    private void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ToyLog.d("onReceivedError. errorCode " + errorCode + " description " + description + " url " + failingUrl );
        Context applicationContext = getContext().getApplicationContext();
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
        NXPToyWebResult webResult = new NXPToyWebResult();
        webResult.result.url = failingUrl;
        // Locale.US keeps the number in ASCII digits, for example "Error Code : -2,
        // net::ERR_NAME_NOT_RESOLVED".
        webResult.errorDetail = String.format(Locale.US, "Error Code : %d, %s", errorCode, description);

        switch(errorCode){
            case WebViewClient.ERROR_UNSAFE_RESOURCE:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_UNSAFE_RESOURCE.getCode();
                webResult.errorText = "Resource load was cancelled by Safe Browsing";
                break;
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_FAILED_SSL_HANDSHAKE.getCode();
                webResult.errorText = "Failed to perform SSL handshake";
                break;
            case WebViewClient.ERROR_AUTHENTICATION:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_FAILED_AUTHENTICATION.getCode();
                webResult.errorText = "User authentication failed on server";
                break;
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_FAILED_PROXY_AUTHENTICATION.getCode();
                webResult.errorText = "User authentication failed on proxy";
                break;
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_TOO_MANY_REQUESTS.getCode();
                webResult.errorText = "Too many requests during this load";
                break;
            case WebViewClient.ERROR_BAD_URL:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_BAD_URL.getCode();
                webResult.errorText = "Malformed URL";
                break;
            case WebViewClient.ERROR_IO:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_IO_ERROR.getCode();
                webResult.errorText = "Failed to read or write to the server";
                break;
            case WebViewClient.ERROR_FILE:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_FILE_ERROR.getCode();
                webResult.errorText = "Generic file error";
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_FILE_NOT_FOUND.getCode();
                webResult.errorText = "File not found";
                break;
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_UNSUPPORTED_SCHEME.getCode();
                webResult.errorText = "Unsupported URI scheme";
                break;
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_UNSUPPORTED_AUTH_SCHEME.getCode();
                webResult.errorText = "Unsupported authentication scheme (not basic or digest)";
                break;
            case WebViewClient.ERROR_REDIRECT_LOOP:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_REDIRECT_LOOP.getCode();
                webResult.errorText = "Too many redirects";
                break;
            case WebViewClient.ERROR_TIMEOUT:
                webResult.errorCode = NXToyErrorCode.NETWORK_TIMEOUT.getCode();
                webResult.errorText = "Connection timed out";
                break;
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_UNKNOWN:
                webResult.errorCode = NXToyErrorCode.INVALID_NETWORK.getCode();
                webResult.errorText = localeManager.getString(R.string.npres_check_network);
                break;
            // Host lookup splits on the description: with "ERR_INTERNET_DISCONNECTED" it becomes
            // NETWORK_UNAVAILABLE, otherwise INVALID_NETWORK. Both show the localized
            // check-network text in a toast.
            case WebViewClient.ERROR_HOST_LOOKUP:
                if(description != null && description.contains("ERR_INTERNET_DISCONNECTED")) {
                    webResult.errorCode = NXToyErrorCode.NETWORK_UNAVAILABLE.getCode();
                } else {
                    webResult.errorCode = NXToyErrorCode.INVALID_NETWORK.getCode();
                }
                webResult.errorText = localeManager.getString(R.string.npres_check_network);
                break;
            default:
                webResult.errorCode = NXToyErrorCode.WEBVIEW_UNKNOWN_ERROR.getCode();
                webResult.errorText = "Unknown Error";
                break;
        }
        // Only these three codes take the toast path: timeout, plus connect, unknown and
        // host-lookup failures.
        if (webResult.errorCode == NXToyErrorCode.INVALID_NETWORK.getCode() ||
        webResult.errorCode == NXToyErrorCode.NETWORK_UNAVAILABLE.getCode() ||
            webResult.errorCode == NXToyErrorCode.NETWORK_TIMEOUT.getCode()){

            NXToastUtil.show(applicationContext, webResult.errorText, Toast.LENGTH_SHORT);
        } else {

            String message = webResult.errorText;
            // For unmapped codes the dialog shows WebView's own description instead of the generic
            // "Unknown Error" text.
            if(webResult.errorCode == NXToyErrorCode.WEBVIEW_UNKNOWN_ERROR.getCode()){
                message = description;
            }

            NUIAlertDialog alertDialog = new NUIAlertDialog(getActivity());
            alertDialog.setMessage(message);
            // The confirm button has no click handler, so it only dismisses the dialog.
            alertDialog.setPositiveButton(localeManager.getString(R.string.confirm), null);
            alertDialog.create();
            alertDialog.show();
        }

        if (webViewListener != null) {
            webViewListener.onReceivedError(webResult);
        }
    }
}
