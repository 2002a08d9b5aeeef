/*
 * Shows a full-screen web page dialog with an optional "don't show today" toggle. It also handles
 * two custom link schemes: one opens the community screen and one opens an external browser.
 * newInstance packs the theme, group code, toggle flag and web info into the fragment arguments,
 * and initContent reads them back. Each time a page finishes loading, a window closes, the user
 * goes back or the configuration changes, three things are recomputed: the toggle's visibility,
 * the toolbar's edge and the touch listener. Each of these depends on whether only the root web
 * view is open and it has no back history.
 */
package kr.co.callalin.toy.android.ui.board;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.community.NUICommunity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.community.NPCommunity;
import kr.co.callalin.toy.android.ui.NPDialogBase;

public class NPShowTodayDialog extends NPWebDialogFullScreen {
    public static final String TAG = NPShowTodayDialog.class.getSimpleName();
    /**
     * Pattern for the day the user opted out, giving an eight-digit year-month-day string that is
     * stored per group code.
     */
    public static final String KEY_DATE_FORMAT = "yyyyMMdd";

    private static final String KEY_GROUP_CODE = "groupCode";
    private static final String KEY_USE_DONTSHOWTODAY = "useDontShowToday";

    private CheckBox dontShowTodayCheckBox;
    private LinearLayout dontShowTodayLayout;
    private final String SCHEME_COMMUNITY = "nxpToy://community";
    private final String SCHEME_BROWSER = "nxpToy://browser";
    /**
     * Package-private and possibly null; notifyMetaCallback checks for null before forwarding
     * community meta data to it.
     */
    TodayMetaCallbackListener metaCallbackListener;

    public NPShowTodayDialog() {
        super();
    }

    /**
     * The argument keys written here must match the ones read in initContent and
     * setDontShowTodayButton. The web info travels as a JSON string under "web_info".
     */
    public static NPShowTodayDialog newInstance(Activity parent, NXPWebInfo webInfo, int groupCode, boolean useDontShowToday) {
        NPShowTodayDialog fragment = new NPShowTodayDialog();
        final Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(parent));
        args.putInt(KEY_GROUP_CODE,groupCode);
        args.putBoolean(KEY_USE_DONTSHOWTODAY,useDontShowToday);
        String strWebInfo = NXJsonUtil.toJsonString(webInfo);
        args.putString("web_info", strWebInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getDialogName() {
        return "today";
    }

    @Override
    public void initContent(final Dialog dialog) {
        // Restores the web info from the JSON argument, falling back to "{}" when the argument is
        // missing.
        webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);
        dialog.setContentView(R.layout.np_layout_dialog_show_today);
        webViewContainer = (FrameLayout) dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = dialog.findViewById(R.id.toolbar);
        this.backButton = dialog.findViewById(R.id.backBtn);
        this.closeButton = dialog.findViewById(R.id.closeBtn);

        progressBar = dialog.findViewById(R.id.progress_bar);
        // Scheme actions are registered before the toggle is built. Neither step depends on the
        // other's views.
        setCommunitySchemeAction();
        setDontShowTodayButton(dialog);
    }

    /**
     * After the parent closes the top window, the remaining view may be the root page, so the
     * toggle, toolbar edge and touch listener are recomputed.
     */
    @Override
    public void closeWindow() {
        super.closeWindow();
        displayDontShowToday();
        changeToolbarGravity();	//닫기 버튼이 있는 toolbar 의 gravity 설정
        setToolbarVisibilityTouchEvent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeToolbarGravity();
        setToolbarVisibilityTouchEvent();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the current page's history. With no history it closes a stacked window,
        // and only on the last window does it clear the list and dismiss.
        hideProgressbar();
        if (currentWebView.canGoBack()) {
            currentWebView.goBack();
            changeToolbarGravity();
            displayDontShowToday();
            setToolbarVisibilityTouchEvent();
        } else {
            if (webViewList.size() > 1) {
                closeWindow();
            } else {
                webViewList.clear();
                dismiss();
            }
        }
    }

    /**
     * Returns when setDontShowTodayButton left the layout unset because the flag was false.
     */
    private void displayDontShowToday() {
        if(dontShowTodayLayout == null) {
            return;
        }
        // The toggle shows only on the root page: exactly one web view and no history. INVISIBLE
        // keeps its space, so the surrounding layout does not shift.
        if (webViewList.size() == 1 && currentWebView.canGoBack() == false) {
            dontShowTodayLayout.setVisibility(RelativeLayout.VISIBLE);
        } else {
            dontShowTodayLayout.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    /**
     *  하위 web 이 없을 때 toolbar 는 위에 위치시키고 _blank 로 추가 된 web 이 있을 때 toolbar 는 아래에 위치시키기 위함.
     */
    private void changeToolbarGravity() {
        if(toolbar == null) {
            return;
        }
        // The cast requires the toolbar's parent to be a FrameLayout. Any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // Uses the same root-page test as displayDontShowToday: TOP on the root page, BOTTOM once
        // a page has history or a second web view is open.
        if( webViewList.size() == 1 && currentWebView.canGoBack() == false) {
            params.gravity = Gravity.TOP;
        } else {
            params.gravity = Gravity.BOTTOM;
        }
        toolbar.setLayoutParams(params);
    }

    @Override
    public List<Integer> getManagedViewIdList(){
        return Arrays.asList(R.id.closeBtn,R.id.backBtn, R.id.dontShowTodayLayout,R.id.progress_bar, R.id.webview);
    }

    @Override
    public NXToyRequestTag getRequestTag() {
        return NXToyRequestTag.ShowToday;
    }

    @Override
    public WebViewClient getWebViewClient() {
        // While a page loads, the toggle is hidden. Once it finishes, the root-page checks run
        // again.
        return  new NPWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                displayDontShowToday();
                changeToolbarGravity();
                setToolbarVisibilityTouchEvent();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(dontShowTodayLayout != null) {
                    dontShowTodayLayout.setVisibility(RelativeLayout.INVISIBLE);
                }
            }
        };
    }

    private void setDontShowTodayButton(Dialog dialog) {
        Bundle bundle = getArguments();
        // When the flag is false, the checkbox and layout fields stay null. That is why other
        // methods null-check dontShowTodayLayout.
        boolean useDontShowToday = bundle.getBoolean(KEY_USE_DONTSHOWTODAY);
        if (!useDontShowToday) {
            ToyLog.d( "Don't Show Today button is not Displayed. useDontShowToday : " + useDontShowToday);
            return;
        }
        dontShowTodayCheckBox = (CheckBox) dialog.findViewById(R.id.dontShowTodayCheckbox);
        TextView dontShowTodayTextView = (TextView) dialog.findViewById(R.id.dontShowTodayTextView);
        dontShowTodayTextView.setText(localeManager.getString(R.string.dont_show_today));

        dontShowTodayLayout = (LinearLayout) dialog.findViewById(R.id.dontShowTodayLayout);
        dontShowTodayLayout.setVisibility(RelativeLayout.VISIBLE);
        dontShowTodayLayout.setOnClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(@NonNull View v) {
                // Group code falls back to 0 when the argument is missing.
                int groupCode = getArguments().getInt(KEY_GROUP_CODE,0);

                NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
                String strCurrentDate = "";
                // The previous state is read before flipping. If it was unchecked, it becomes
                // checked and today's date is saved for the group code. If it was checked, it
                // becomes unchecked and an empty string is saved instead. Either way the dialog
                // then dismisses.
                boolean isDontShowTodayChecked = dontShowTodayCheckBox.isChecked();

                dontShowTodayCheckBox.setChecked(!isDontShowTodayChecked);

                if(!isDontShowTodayChecked) {
                    strCurrentDate = NXDateUtil.getCurrentTimeFormat(KEY_DATE_FORMAT);
                    preferenceController.setNotShowDateForShowToday(groupCode,strCurrentDate);
                } else {
                    strCurrentDate = "";
                    preferenceController.setNotShowDateForShowToday(groupCode,strCurrentDate);
                }

                dismiss();
            }
        });
    }

    // Add SchemeAction For Community
    private void setCommunitySchemeAction() {
        // Replaces any earlier list, so repeated initContent calls never register the schemes
        // twice.
        schemeActions = new ArrayList<>();

        schemeActions.add(new NXPSchemeAction(SCHEME_COMMUNITY, schemeActionListener));
        schemeActions.add(new NXPSchemeAction(SCHEME_BROWSER, schemeActionListener));
    }

    private final NXPWebSchemeActionListener schemeActionListener = new NXPWebSchemeActionListener() {
        @Override
        public void actionPerformed(String schemeHost, String schemeData) {
            // Empty host or data ends handling silently. The data is URL-decoded as UTF-8; if
            // decoding throws, the raw data is kept.
            if(NXStringUtil.isNullOrEmpty(schemeHost)) {
                return;
            }

            if(NXStringUtil.isNullOrEmpty(schemeData)) {
                return;
            }

            try {
                schemeData = URLDecoder.decode(schemeData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String goUrl = schemeData.replaceFirst("goUrl=", "");

            if(NXStringUtil.isNullOrEmpty(goUrl)) {
                return;
            }

            // Host matching ignores case. An unmatched host is only logged.
            if(SCHEME_COMMUNITY.equalsIgnoreCase(schemeHost)) {
                HashMap<String, String> params = new HashMap<>();

                try {
                    Uri uri = Uri.parse(goUrl);
                    // getQueryParameter returns null when the URL has no "thread" parameter, so
                    // threadId may be stored as null. A parse exception is logged and leaves
                    // params empty.
                    String threadId = uri.getQueryParameter("thread");
                    params.put("threadId" , threadId);
                }catch (Exception e){
                    ToyLog.d( "thread Id is invalid format! : " + schemeData);
                }

                // The community screen reports back through the three helpers below. Its close
                // result is ignored.
                NPCommunity.Companion.showCommunity(getActivity(), params, this::notifyMetaCallback, this::ignoreCloseResult, this::showResultPopup);

            } else if(SCHEME_BROWSER.equalsIgnoreCase(schemeHost)) {
                if(NXStringUtil.isNullOrEmpty(goUrl))
                    return;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(goUrl));
                // CLEAR_TOP and SINGLE_TOP reuse an existing matching activity instead of stacking
                // a new one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else {
                ToyLog.d( "Unknown scheme! : " + schemeHost + " / schemeData : " + schemeData);
            }
        }

        // Does nothing if the activity is no longer running. A restricted-country error shows no
        // popup, an invalid-parameter error shows the coming-soon popup, and any other error shows
        // the unavailable popup.
        private void showResultPopup(NXToyResult result) {
            if(isNotRunningActivity()) {
                return;
            }

            if(result.errorCode == NXToyErrorCode.COMMUNITY_RESTRICT_COUNTRY.getCode()) {
                return;
            } else if(result.errorCode == NXToyErrorCode.COMMUNITY_INVALID_PARAMETER.getCode()) {
                NUICommunity.Companion.showComingSoonPopup(getActivity(), null);
            } else {
                NUICommunity.Companion.showUnavailablePopup(getActivity(), null);
            }
        }
        private void ignoreCloseResult(NXToyCloseResult report) {
        }
        // Dismisses even when no listener is set.
        private void notifyMetaCallback(String data) {
            if(metaCallbackListener != null) {
                metaCallbackListener.onClick(data);
            }
            dismiss();
        }
    };

    // add Meta Link Clicked Listener
    public void setTodayMetaCallbackListener(TodayMetaCallbackListener metaCallbackListener){
        this.metaCallbackListener = metaCallbackListener;
    }
    /**
     * Touch handling is installed only off the root page. On the root page it returns without
     * changing the current listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setToolbarVisibilityTouchEvent() {
        if( webViewList.size() == 1 && currentWebView.canGoBack() == false) {
            return;
        }
        currentWebView.setOnTouchListener(touchListener);
    }

    // Receives the meta data handed back from the community screen.
    public interface TodayMetaCallbackListener{
        void onClick(String metaData);
    }

}
