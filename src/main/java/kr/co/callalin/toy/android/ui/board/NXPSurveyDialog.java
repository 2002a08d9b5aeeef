/*
 * Shows a survey page in a full-screen web dialog with a toolbar that comes back when the page
 * returns to the top, and a JavaScript bridge named "NXLiveApp" through which the page asks for
 * identifiers. newInstance stores the theme and the JSON web info in the arguments. initContent
 * parses the web info, inflates the layout, wires the views and registers the bridge, and
 * initWebView clears all cookies after the base setup. When the page calls getUniqueID, the bridge
 * collects the ad ID, the session user id, the user serial number and an OS string, and answers by
 * calling the page's setUniqueID on the UI thread.
 */
package kr.co.callalin.toy.android.ui.board;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;

import java.lang.ref.WeakReference;

import kr.co.callalin.mdev.android.util.NXAdsUtil;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.toy.android.ui.NPDialogBase;

import org.json.JSONException;
import org.json.JSONObject;

public class NXPSurveyDialog extends NPWebDialogFullScreen {
    public static final String TAG = "NXPSurveyNPDialog";
	private static final String SURVEY_INTERFACE_NAME = "NXLiveApp";

    public static NXPSurveyDialog newInstance(Activity activity, NXPWebInfo webInfo) {
        NXPSurveyDialog surveyNPDialog = new NXPSurveyDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putString("web_info", NXJsonUtil.toJsonString(webInfo));
        surveyNPDialog.setArguments(bundle);

        return surveyNPDialog;
    }

	@Override
	public NXToyRequestTag getRequestTag() {
		return NXToyRequestTag.CloseWeb;
	}

	// 설문조사 페이지는 폰트 사이즈를 100%로 고정
	@Override
	public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
		View view = super.createView(inflater, container);
		currentWebView.getSettings().setTextZoom(100);
		return view;
	}

	@Override
	public String getDialogName() {
        return "survey";
	}

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initContent(Dialog dialog) {
		webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);

		dialog.setContentView(R.layout.npa_np_dialog_survey_banner);
		webViewContainer = dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        toolbar = dialog.findViewById(R.id.toolbar);

        backButton = dialog.findViewById(R.id.backBtn);
        // INVISIBLE hides the back button but keeps its space in the toolbar, so the toolbar
        // layout does not shift.
        backButton.setVisibility(View.INVISIBLE);

        closeButton = dialog.findViewById(R.id.closeBtn);
        progressBar = dialog.findViewById(R.id.progressBar);

        currentWebView.setOnTouchListener(touchListener);
        toolbar.setOnTouchListener(toolbarTouchListener);
        // Show the toolbar again once the page is scrolled back to the top
        currentWebView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY == 0) {
                showToolbar(true);
            }
        });
        // The bridge is registered in initContent, and onDestroy removes it under the same name.
        currentWebView.addJavascriptInterface(new NXPSurveyBannerInterface(currentWebView), SURVEY_INTERFACE_NAME);
    }

    @Override
    public void initWebView(WebView webView) {
        super.initWebView(webView);
        // The cookie manager is shared by the whole app, so this clears the cookies of every
        // WebView in it. Passing null means no callback when the clearing finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public class NXPSurveyBannerInterface {

        /**
         * Held weakly so the bridge does not keep a destroyed WebView alive; calls are dropped
         * once it is gone.
         */
        private final WeakReference<WebView> currentWebView;

        public NXPSurveyBannerInterface(WebView webView) {
            this.currentWebView = new WeakReference<>(webView);
        }

        @JavascriptInterface
        public void getUniqueID() {

            final NXToyCommonPreferenceController prefHelper = NXToyCommonPreferenceController.getInstance();
            String adID = prefHelper.getAdvertisingId();

            boolean limitAdTrackingFlag = NXAdsUtil.isLimitAdTrackingEnabled(applicationContext);

            // The ad ID is sent as empty when it equals the fixed literal here or when
            // limit-ad-tracking is on.
            if ("00000000-0000-0000-0000-000000000000".equals(adID) || limitAdTrackingFlag) {
                adID = "";
            }

            NXToySession session = NXToySessionManager.getInstance().getSession();

            long userSN = session.getNexonSn();
            String ncSessionKey = NXStringUtil.getOrEmpty(session.getUserId());
            // A serial number of zero is sent as an empty string; otherwise it is sent as a
            // decimal string, so 12345 becomes "12345".
            String userId = (userSN != 0) ? String.valueOf(userSN) : "";

            JSONObject deviceObject = new JSONObject();
            try {
                // If the put fails, the stack trace is printed and an empty object is sent instead
                // of failing the call.
                deviceObject.put("os", prefHelper.getOs() + "(" + Build.VERSION.RELEASE + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }

			// The first three values are inserted as single-quoted string literals, and the device
			// object's JSON text is inserted as an object literal.
			final String scriptToEvaluate = "javascript:setUniqueID('" + adID + "','" + ncSessionKey + "','" + userId + "'," + deviceObject + ")";

            this.injectScript(scriptToEvaluate);

        }

        private void injectScript(@NonNull final String script) {
            if (currentWebView.get() == null) {
                return;
            }

            // Posting moves the call onto the UI thread, because this runs on the bridge's
            // background thread.
            currentWebView.get().post(() -> evaluateInjectedScript(script));
        }

        private void evaluateInjectedScript(String script) {
            // The null callback discards whatever value the script returns.
            currentWebView.get().evaluateJavascript(script, null);
        }
    }

	@Override
	public void onDestroy() {
		if (currentWebView != null) {
			currentWebView.removeJavascriptInterface(SURVEY_INTERFACE_NAME);
			currentWebView.destroy();
		}
		super.onDestroy();
	}
}
