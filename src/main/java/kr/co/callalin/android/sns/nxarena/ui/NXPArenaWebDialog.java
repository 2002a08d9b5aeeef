/*
 * createView builds a WebView that loads the Arena server URL, a slash, and the screenId argument,
 * so the screenId must come in through newInstance. Back walks the page history and dismisses only
 * when none is left. No result goes to any listener.
 */
package kr.co.callalin.android.sns.nxarena.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;

import kr.co.callalin.toy.android.ui.NPDialogBase;

/**
 * Shows an arena web screen: the page screenId of the Arena server, in a full-size web view. Back
 * goes back in the page history first.
 */
public class NXPArenaWebDialog extends NPDialogBase {
    private static final String KEY_SCREEN_ID = "screenId";

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Built from getActivity() and assigned to the inherited webView field, which
        // onBackPressed reads later.
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The server URL and screenId are joined with a single slash; for example, base "B" and
        // screenId "s" load "B/s".
        webView.loadUrl(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Arena)
                + "/" + getArguments().getString(KEY_SCREEN_ID));
        return webView;
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that comes before createView has built the web view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        dismiss();
    }

    public static NXPArenaWebDialog newInstance(Activity activity, String screenId) {
        NXPArenaWebDialog dialog = new NXPArenaWebDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putString(KEY_SCREEN_ID, screenId);
        dialog.setArguments(bundle);
        return dialog;
    }
}
