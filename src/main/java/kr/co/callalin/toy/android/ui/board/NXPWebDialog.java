/*
 * A web dialog whose settings travel in its arguments bundle: newInstance stores the theme, the
 * web info as JSON and a legacy flag. createView builds the WebView before handing off to the base
 * class. initContent then parses the web info back and picks one of three layouts, and each layout
 * adds that WebView to its container. JavaScript interfaces collected by addJavascriptInterface
 * are registered by name in initWebView and removed again in onDestroy. hideBackButton sets a flag
 * that the web view client and onBackPressed both read.
 */
package kr.co.callalin.toy.android.ui.board;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.jsinterface.NXPWebJavascriptInterface;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NXPWebDialog extends NPWebDialogBase {

    public static final String TAG = "NXPWebDialog";

    /**
     * Arguments key for the legacy flag; initContent reads it only when the web info has no title
     * bar, and it defaults to false.
     */
    private static final String KEY_IS_LEGACY_UI = "isLegacyUi";

    /**
     * Set only by hideBackButton and never cleared here; while true, checkCanGoBack keeps the back
     * button invisible and back presses dismiss the dialog.
     */
    private boolean backButtonHidden = false;
    /**
     * Only interfaces added before initWebView runs get registered on the WebView; onDestroy
     * removes them by the same getName value.
     */
    private final List<NXPWebJavascriptInterface> javascriptInterfaces = new ArrayList<>();


    /**
     * Legacy layout has no title and no toolbar, and attaches no touch or scroll listeners to the
     * WebView.
     */
    private void initLegacyWebView(Dialog dialog) {
        dialog.setContentView(R.layout.np_dialog_web);
        webViewContainer = dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        backButton = dialog.findViewById(R.id.backBtn);
        // The back button starts hidden; its later visibility goes through checkCanGoBack in the
        // client from getWebViewClient.
        backButton.setVisibility(View.INVISIBLE);

        closeButton = dialog.findViewById(R.id.closeBtn);
        progressBar = dialog.findViewById(R.id.progressBar);
    }

    /**
     * Title-bar layout also binds titleTextView, but it has no toolbar and attaches no toolbar
     * listeners.
     */
    private void initWithTitleBar(Dialog dialog) {
        dialog.setContentView(R.layout.np_dialog_web_title);
        backButton = dialog.findViewById(R.id.backBtn);
        backButton.setVisibility(View.INVISIBLE);

        titleTextView = dialog.findViewById(R.id.title);

        webViewContainer = dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        closeButton = dialog.findViewById(R.id.closeBtn);
        progressBar = dialog.findViewById(R.id.progressBar);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWithoutTitleBar(Dialog dialog) {
        dialog.setContentView(R.layout.np_dialog_web_without_title);
        webViewContainer = dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = dialog.findViewById(R.id.toolbar);
        backButton = dialog.findViewById(R.id.backBtn);
        backButton.setVisibility(View.INVISIBLE);

        closeButton = dialog.findViewById(R.id.closeBtn);
        progressBar = dialog.findViewById(R.id.progressBar);

        currentWebView.setOnTouchListener(touchListener);
        toolbar.setOnTouchListener(toolbarTouchListener);
        // Kind 1 makes DialogScrollListener cast to NXPWebDialog and call handleScrollChange,
        // which reaches the private onScrollChanged below.
        currentWebView.setOnScrollChangeListener(new DialogScrollListener(this, 1));

    }

    /**
     * Static bridge so a listener outside this class can reach the private onScrollChanged.
     */
    public static void handleScrollChange(NXPWebDialog dialog, View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        dialog.onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    private void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // scrollY is the new vertical scroll position. The toolbar is shown again only when back at the
        // top; this method never hides it.
        if (scrollY == 0) { // Scrolled to top
            showToolbar(true);
        }
    }

    @NonNull
    public static NXPWebDialog newInstance(Activity activity, NXPWebInfo info, boolean isLegacyUi) {
        NXPWebDialog dialog = new NXPWebDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putString("web_info", NXJsonUtil.toJsonString(info));
        bundle.putBoolean(KEY_IS_LEGACY_UI, isLegacyUi);
        dialog.setArguments(bundle);

        dialog.setSchemeActions(info.getSchemeActions());

        return dialog;
    }

    /**
     * Call this before initWebView. Interfaces added later are not registered on the current
     * WebView by this class.
     */
    public void addJavascriptInterface(@NonNull NXPWebJavascriptInterface javascriptInterface) {
        javascriptInterfaces.add(javascriptInterface);
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // A new WebView is built on every call and assigned before super.createView, because each
        // layout method adds currentWebView to webViewContainer.
        currentWebView = new WebView(getActivity());
        currentWebView.setBackgroundResource(R.color.nxp_color_common_webview_background);
        return super.createView(inflater, container);
    }


    @Override
    public String getDialogName() {
        return "webview";
    }

    @Override
    public List<Integer> getManagedViewIdList() {
        if (webInfo.hasTitleBar()) {
            return Arrays.asList(
                    R.id.backBtn,
                    R.id.title,
                    R.id.webViewContainer,
                    R.id.closeBtn,
                    R.id.progressBar);
        }
        return Arrays.asList(
                R.id.closeBtn,
                R.id.backBtn,
                R.id.progressBar,
                R.id.webViewContainer);
    }

    @Override
    public NXToyRequestTag getRequestTag() {
        return NXToyRequestTag.CloseWeb;
    }

    @Override
    public WebViewClient getWebViewClient() {
        // When backButtonHidden is set, the back button is forced invisible whatever the page
        // history is. The null check covers the case where no layout has bound the button yet.
        return new NPWebViewClient() {

            @Override
            public void checkCanGoBack(WebView view, String url) {
                if (backButtonHidden && backButton != null) {
                    backButton.setVisibility(View.INVISIBLE);
                } else {
                    super.checkCanGoBack(view, url);
                }
            }

        };
    }

    /**
     * One-way switch; nothing shown here sets the flag back to false.
     */
    public void hideBackButton() {
        backButtonHidden = true;
    }

    @Override
    public void initContent(Dialog dialog) {
        // The JSON written by newInstance is parsed back into webInfo, falling back to "{}" when
        // the argument is missing.
        webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);

        // A title bar takes priority over the legacy flag. For example, hasTitleBar false with
        // isLegacyUi true gives the legacy layout, and false with false gives the toolbar layout.
        if (webInfo.hasTitleBar()) {
            initWithTitleBar(dialog);
        } else {
            boolean isLegacyUi = getArguments().getBoolean(KEY_IS_LEGACY_UI, false);
            if (isLegacyUi) {
                initLegacyWebView(dialog);
            } else {
                initWithoutTitleBar(dialog);
            }
        }

    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void initWebView(WebView webview) {
        // Base setup runs first, and then each collected interface is exposed to page scripts
        // under its getName value.
        super.initWebView(webview);
        for (NXPWebJavascriptInterface javascriptInterface : javascriptInterfaces) {
            webview.addJavascriptInterface(javascriptInterface, javascriptInterface.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // With the back button hidden, a back press closes the dialog instead of running the base
        // back handling.
        if (backButtonHidden) {
            dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when no WebView was ever created; otherwise each interface is unregistered by
        // the name it was added under.
        if (currentWebView != null) {
            for (NXPWebJavascriptInterface javascriptInterface : javascriptInterfaces) {
                currentWebView.removeJavascriptInterface(javascriptInterface.getName());
            }
        }
    }
}
