/*
 * Shows a transparent, full-screen immersive web dialog whose page talks to native code through a
 * JavaScript bridge registered as "Eve", and reports each outcome to one optional NXPEveListener.
 * newInstance packs the theme and the JSON web info into the fragment arguments. createView builds
 * the WebView, initContent reads the web info back and places that WebView in the layout, and
 * initWebView attaches the bridge, an asset loader for files under the app's external files
 * directory, and a chrome client that shows page alerts as native dialogs. Link requests from the
 * page arrive at openLink, which dismisses the dialog and then hands the link to the listener,
 * starts another activity, opens another web view or opens the community screen. Every result
 * passes through invokeEveResult, which does nothing while no listener is set.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.webkit.WebViewAssetLoader;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.community.NUICommunity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXWebChromeClient;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.community.NPCommunity;
import kr.co.callalin.npaccount.eve.ExternalStoragePathHandler;
import kr.co.callalin.npaccount.eve.NXPEveInfo;
import kr.co.callalin.npaccount.eve.NXPEveLinkInfo;
import kr.co.callalin.npaccount.eve.result.NXPEveResult;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NXPEveListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.web.jsinterface.NXPEveInterface;
import kr.co.callalin.toy.listener.NPListener;

public class NXPEveDialog extends NPWebDialogBase {
    public static final String TAG = "NXPEveDialog";
    private static final String EVE_INTERFACE_NAME = "Eve";

    /**
     * Keys of the map built by makeDisplayCutOutMap and returned by getDisplayCutOut.
     */
    private static final String DISPLAY_CUT_OUT_TOP          = "top";
    private static final String DISPLAY_CUT_OUT_BOTTOM       = "bottom";
    private static final String DISPLAY_CUT_OUT_LEFT         = "left";
    private static final String DISPLAY_CUT_OUT_RIGHT        = "right";

    /**
     * May be null, and every result path checks for that and then drops the result.
     * communityBannerClickListener also clears it after one delivery, so later results from this
     * dialog are dropped too.
     */
    private NXPEveListener eveListener;
    private NXPEveInfo eveInfo;
    /**
     * Captured in createView and used for alerts, intents, insets and the community screens, so it
     * is null until createView has run.
     */
    private Activity mainActivity;
    /**
     * Built in initWebView. While it is null, shouldInterceptRequest falls back to the default
     * handling.
     */
    private WebViewAssetLoader webViewAssetLoader;

    public void setEveInfo(NXPEveInfo eveInfo) {
        this.eveInfo = eveInfo;
    }

    public void setEveListener(NXPEveListener eveListener) {
        this.eveListener = eveListener;
    }

    /**
     * The web info travels as JSON under "web_info" so that it lives in the fragment arguments;
     * initContent parses it back with the same key.
     */
    public static NXPEveDialog newInstance(Activity activity, NXPWebInfo webInfo) {
        NXPEveDialog eveNPDialog = new NXPEveDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putString("web_info", NXJsonUtil.toJsonString(webInfo));
        eveNPDialog.setArguments(bundle);

        return eveNPDialog;
    }

    @Override
    public List<Integer> getManagedViewIdList() {
        return Arrays.asList(R.id.webViewContainer);
    }

    /**
     * Lays content out behind the status and navigation bars and hides both. Sticky immersive mode
     * makes bars revealed by a swipe hide again on their own. The flags are applied in createView
     * and again on every onResume.
     */
    private int getEveSystemVisibility() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * Parameters come in the order top, bottom, right, left, which differs from the order of the
     * key constants, so callers must pass them in exactly this order.
     */
    private HashMap<String, Integer> makeDisplayCutOutMap(int top, int bottom, int right, int left) {
        HashMap<String, Integer> displayCutMap = new HashMap<>();
        displayCutMap.put(DISPLAY_CUT_OUT_TOP, top);
        displayCutMap.put(DISPLAY_CUT_OUT_BOTTOM, bottom);
        displayCutMap.put(DISPLAY_CUT_OUT_RIGHT, right);
        displayCutMap.put(DISPLAY_CUT_OUT_LEFT, left);
        return displayCutMap;
    }

    @Override
    public NXToyRequestTag getRequestTag() {
        return NXToyRequestTag.NotUsedRequestTag;
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The WebView is created here, before the base view is built, because initContent later
        // adds this same instance to the container.
        currentWebView = new WebView(inflater.getContext());
        currentWebView.setBackgroundColor(Color.TRANSPARENT);
        // Fixing text zoom at 100 keeps page text at its designed size, whatever the system font
        // scale is.
        currentWebView.getSettings().setTextZoom(100);
        currentWebView.setSystemUiVisibility(getEveSystemVisibility());

        // 스크롤바 삭제
        currentWebView.setVerticalScrollBarEnabled(false);
        currentWebView.setHorizontalScrollBarEnabled(false);
        mainActivity = getActivity();

        return super.createView(inflater, container);
    }

    @Override
    public void evaluateJavascript(@NonNull final String script) {
        ToyLog.dd("Eve" + " evaluateJavascript:" + script);

        // Posting to the WebView's queue runs the script on the UI thread, so callers on other
        // threads, such as the JavaScript bridge, can use this method.
        currentWebView.post(new Runnable() {
            @Override
            public void run() {
                NXPEveDialog.super.evaluateJavascript(script);
            }
        });
    }

    @Override
    public String getDialogName() {
        return "eve";
    }

    @Override
    public void initContent(Dialog dialog) {
        dialog.setContentView(R.layout.npa_np_dialog_eve);
        // A dim amount of zero leaves the activity behind fully visible under the transparent
        // page.
        dialog.getWindow().setDimAmount(0);
        // If the argument is missing, the web info is parsed from an empty JSON object instead.
        webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);

        webViewContainer = dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initWebView(WebView webView) {
        super.initWebView(webView);

        // The bridge receives this dialog and eveInfo, so setEveInfo must be called before
        // initWebView or the bridge gets null.
        currentWebView.addJavascriptInterface(new NXPEveInterface(this, eveInfo), EVE_INTERFACE_NAME);

        // Every path under the root is served from the app's external files directory, but only
        // for URLs on the domain set here; for any other URL the loader returns null and the
        // WebView loads it normally.
        webViewAssetLoader = new WebViewAssetLoader.Builder()
                .addPathHandler("/", new ExternalStoragePathHandler(applicationContext.getExternalFilesDir(null)))
                .setDomain("localresources.example")
                .build();

        webView.setWebChromeClient(new NXWebChromeClient(mainActivity, this) {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true tells the WebView the alert is handled natively. The page's
                // script stays blocked until result.confirm(), so both the button and the cancel
                // path call it.
                NUIAlertDialog alertDialog = new NUIAlertDialog(mainActivity);
                alertDialog.setMessage(message);

                alertDialog.hideSoftNavigation();

                alertDialog.setPositiveButton(localeManager.getString(R.string.confirm), new NUIClickListener() {
                    @Override
                    public void onSwallowClick(@NonNull View v) {
                        result.confirm();
                    }
                });

                alertDialog.setOnCancelListener(dialog -> result.confirm());

                alertDialog.create();
                alertDialog.show();
                return true;
            }
        });
    }

    @Override
    public NPWebViewClient getWebViewClient() {
        NPWebViewClient webViewClient = new NPWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToyLog.e("onReceivedError errorCode:" + errorCode + ", description:" + description + ", url:" + failingUrl);
                // A load error closes the dialog, reports EVE_PAGE_FAILED with the localized
                // network message and the WebView's description as detail and link type NONE, and
                // then shows the same message as a toast.
                NXPEveDialog.this.dismiss();
                String errorMessage = localeManager.getString(R.string.npres_check_network);
                invokeEveResult(NXToyErrorCode.EVE_PAGE_FAILED.getCode(), errorMessage, description, NXPEveLinkInfo.NXPEveLinkType.NONE.getValue());

                NXToastUtil.show(applicationContext, errorMessage, Toast.LENGTH_SHORT);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // When the loader exists, its answer is returned even if it is null, and null lets
                // the WebView fetch the URL itself. The base handling is used only when there is
                // no loader or no request.
                return (webViewAssetLoader != null && request != null) ? webViewAssetLoader.shouldInterceptRequest(request.getUrl()) : super.shouldInterceptRequest(view, request);
            }
        };

        return webViewClient;
    }

    @Override
    public void onDestroy() {
        // The bridge is removed and the WebView destroyed before the base teardown. The null check
        // covers a dialog whose view was never created.
        if (currentWebView != null) {
            currentWebView.removeJavascriptInterface("Eve");
            currentWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Both the WebView's root view and the activity's decor view get the immersive flags again
        // each time the dialog resumes.
        currentWebView.getRootView().setSystemUiVisibility(getEveSystemVisibility());
        mainActivity.getWindow().getDecorView().setSystemUiVisibility(getEveSystemVisibility());
        super.onResume();
    }

    /**
     * Returns the safe insets in dp. It returns all zeros below API 28, when there is no cutout,
     * or when the activity window does not use SHORT_EDGES mode. The cast truncates, so a 100 px
     * top inset at density 3.0 gives 33.
     */
    public HashMap<String, Integer> getDisplayCutOut() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return makeDisplayCutOutMap(0, 0, 0, 0);
        } else {
            final DisplayCutout cutout = mainActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

            if (cutout == null || mainActivity.getWindow()
                                                .getAttributes().layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                return makeDisplayCutOutMap(0, 0, 0, 0);
            }

            float density = mainActivity.getWindow().getDecorView().getResources().getDisplayMetrics().density;

            // Arguments follow the helper's top, bottom, right, left order.
            return makeDisplayCutOutMap((int) (cutout.getSafeInsetTop() / density), (int) (cutout.getSafeInsetBottom() / density), (int) (cutout.getSafeInsetRight() / density), (int) (cutout.getSafeInsetLeft() / density));
        }
    }

    @Override
    public void onBackPressed() {
        // A result (SUCCESS, link type NONE) is reported only when the WebView has no history to
        // go back to. When it can go back, no result is sent.
        if (!currentWebView.canGoBack()) {
            invokeEveResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXPEveLinkInfo.NXPEveLinkType.NONE.getValue());
        }
        super.onBackPressed();
    }

    public void openLink(NXPEveLinkInfo.NXPEveLinkType linkType, NXPEveLinkInfo eveLinkInfo) {
        // The dialog is dismissed first for every link type, including unknown ones that then do
        // nothing.
        this.dismiss();

        switch (linkType) {
            case META:
            case META_PURCHASED:
                // Without a listener a meta link has no effect beyond closing the dialog.
                if (eveListener == null) {
                    return;
                }

                NXPEveResult result = new NXPEveResult();
                result.result.linkType = linkType.getValue();
                result.result.meta = eveLinkInfo.meta;

                // The product id is copied only for the purchased variant; plain META results
                // carry only meta and link type.
                if (linkType.equals(NXPEveLinkInfo.NXPEveLinkType.META_PURCHASED)) {
                    result.result.pid = eveLinkInfo.pid;
                }
                eveListener.onResult(result);
                break;
            case URL_SCHEME:
            case URL_SCHEME_PURCHASED:
                // Success is reported before the launch, so the listener gets SUCCESS even when no
                // activity can handle the scheme; in that case the ActivityNotFoundException is
                // only logged.
                invokeEveResult(NXToyErrorCode.SUCCESS.getCode(), "", "", linkType.getValue());

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eveLinkInfo.urlScheme));
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mainActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToyLog.d(e.getMessage());
                }

                break;
            case URL_BROWSER:
                invokeEveResult(NXToyErrorCode.SUCCESS.getCode(), "", "", linkType.getValue());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eveLinkInfo.url));
                // NEW_TASK opens the browser in its own task. Any failure to start it is logged
                // and otherwise ignored.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    mainActivity.startActivity(intent);
                } catch (Exception e) {
                    ToyLog.d("exception :" + e);
                }
                break;
            case URL_WEBVIEW:
                // The link opens as a separate event web view without a title bar. When that view
                // closes, the listener gets a result carrying only the link type, whatever the
                // close result says.
                NXPWebInfo nxpWebInfo = new NXPWebInfo(eveLinkInfo.url);
                nxpWebInfo.setTitleBar(false);
                nxpWebInfo.setEventWeb(true);
                NXBoardManager.getInstance().showWeb(mainActivity, nxpWebInfo, (NXToyCloseResult closeResult) -> {
                    if (eveListener == null) {
                        return;
                    }

                    NXPEveResult webResult = new NXPEveResult();
                    webResult.result.linkType = linkType.getValue();
                    eveListener.onResult(webResult);
                });
                break;
            case COMMUNITY:
                // A thread id of zero opens the community home. Otherwise the id is passed as a
                // decimal string under "threadId", so 42 becomes "42".
                if (eveLinkInfo.threadID == 0) {
                    NPCommunity.Companion.showCommunity(mainActivity, communityBannerClickListener, communityCloseListener, communityFailedListener);
                } else {
                    HashMap<String, String> communityData = new HashMap<>();
                    communityData.put("threadId", String.valueOf(eveLinkInfo.threadID));
                    NPCommunity.Companion.showCommunity(mainActivity, communityData, communityBannerClickListener, communityCloseListener, communityFailedListener);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Central reporter: it builds a result from code, message and detail, stamps the link type,
     * and silently does nothing without a listener.
     */
    public void invokeEveResult(int errorCode, String message, String errorDetail, int linkType) {
        if (eveListener == null) {
            return;
        }

        NXPEveResult result = new NXPEveResult(errorCode, message, errorDetail);
        result.result.linkType = linkType;
        eveListener.onResult(result);
    }

    // Delivers the clicked banner's meta once, then drops the listener
    private final NPBannerClickListener communityBannerClickListener = meta -> {
        if (eveListener == null) {
            return;
        }

        NXPEveResult result = new NXPEveResult();
        result.result.meta = meta;
        result.result.linkType = NXPEveLinkInfo.NXPEveLinkType.COMMUNITY.getValue();
        eveListener.onResult(result);
        // After this the community close listener's report is a no-op, so the caller receives the
        // banner result rather than a later close result.
        eveListener = null;
    };

    /**
     * Closing the community screen reports SUCCESS with link type COMMUNITY.
     */
    private final NPCloseListener communityCloseListener = closeResult ->
            invokeEveResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXPEveLinkInfo.NXPEveLinkType.COMMUNITY.getValue());

    /**
     * A restricted-country failure is reported at once with no popup. An invalid-parameter failure
     * shows the coming-soon popup, and any other failure shows the unavailable popup; in both
     * cases the report is sent from the popup callback. Those callbacks return Unit.INSTANCE
     * because they are Kotlin function types.
     */
    private final NPListener communityFailedListener = (NXToyResult result) -> {
        if (result.errorCode == NXToyErrorCode.COMMUNITY_RESTRICT_COUNTRY.getCode()) {
            invokeEveResult(result.errorCode, result.errorText, result.errorDetail, NXPEveLinkInfo.NXPEveLinkType.COMMUNITY.getValue());
            return;
        }
        if (result.errorCode == NXToyErrorCode.COMMUNITY_INVALID_PARAMETER.getCode()) {
            NUICommunity.Companion.showComingSoonPopup(mainActivity, () -> {
                invokeEveResult(result.errorCode, result.errorText, result.errorDetail, NXPEveLinkInfo.NXPEveLinkType.COMMUNITY.getValue());
                return Unit.INSTANCE;
            });
            return;
        }
        NUICommunity.Companion.showUnavailablePopup(mainActivity, () -> {
            invokeEveResult(result.errorCode, result.errorText, result.errorDetail, NXPEveLinkInfo.NXPEveLinkType.COMMUNITY.getValue());
            return Unit.INSTANCE;
        });
    };

    /**
     * A null or empty message falls back to result.errorText. Both the confirm button and cancel
     * report the result's code, text and link type with an empty detail, so closing the alert
     * always yields exactly one report.
     */
    public void showAlertDialog(@Nullable String message, NXPEveResult result, boolean needToDismiss) {
        if (NXStringUtil.isNullOrEmpty(message)) {
            message = result.errorText;
        }

        if (needToDismiss) {
            this.dismiss();
        }

        NUIAlertDialog alertDialog = new NUIAlertDialog(this.mainActivity);
        alertDialog.setMessage(message);
        alertDialog.hideSoftNavigation();

        alertDialog.setPositiveButton(localeManager.getString(R.string.confirm), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                invokeEveResult(result.errorCode, result.errorText, "", result.result.linkType);
            }
        });
        alertDialog.setOnCancelListener(dialogInterface -> invokeEveResult(result.errorCode, result.errorText, "", result.result.linkType));
        alertDialog.create();
        alertDialog.show();
    }
}
