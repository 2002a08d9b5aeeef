/*
 * Picks one of two fixed pages from the type argument, appends the member access code from the
 * preferences, and shows the page in a WebView built in createView. newInstance stores the theme
 * and the type. setResultListener is optional, and its listener hears only the cancel sent when
 * back leaves the page history.
 */
package kr.co.callalin.android.sns.nxcom.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.preference.NXToyCommonPreferenceController;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.toy.android.ui.NPDialogBase;

/**
 * The membership's id search (type 0) or password search (type 1) page in a dialog web view. The page has no
 * result; back goes back in the page's history, and out of it closes the dialog with a cancel (90201).
 */
public class NPNXComSearchIDPWDialog extends NPDialogBase {
    private static final String KEY_TYPE = "searchType";
    private static final String SEARCH_ID_URL = "https://member.portal.example/mobile/find/findid.aspx";
    private static final String SEARCH_PASSWORD_URL = "https://member.portal.example/mobile/find/findpwd.aspx";
    private NPAuthListener resultListener;

    public void setResultListener(NPAuthListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Any type other than 0 picks the password page, so type 2 behaves like type 1; a missing
        // argument reads as 0 and gives the id page.
        String url = getArguments().getInt(KEY_TYPE) == 0 ? SEARCH_ID_URL : SEARCH_PASSWORD_URL;
        // The access code is read from the preferences each time the view is built.
        webView.loadUrl(url + "?accesscode=" + NXToyCommonPreferenceController.getInstance().getNkMemberAccessCode());
        return webView;
    }

    @Override
    public void onBackPressed() {
        // Going back within the page history never reports anything; only leaving the first page
        // does.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (resultListener != null) {
            resultListener.onResult(90201, "user cancel", null);
        }
        // The dialog is dismissed whether or not a listener is set.
        dismiss();
    }

    /**
     * The dialog takes the activity's theme, as the sign-in dialog does; extraData is not read.
     */
    public static NPNXComSearchIDPWDialog newInstance(Activity activity, String extraData, int type) {
        NPNXComSearchIDPWDialog dialog = new NPNXComSearchIDPWDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        // The type is stored as given, with no range check; createView decides what it means.
        bundle.putInt(KEY_TYPE, type);
        dialog.setArguments(bundle);
        return dialog;
    }
}
