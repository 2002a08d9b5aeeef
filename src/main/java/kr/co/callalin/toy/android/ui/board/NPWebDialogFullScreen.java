/*
 * Creates the first web view itself, with the common web view background, before the base class
 * builds the dialog, so a subclass's initContent only has to attach it.
 */
package kr.co.callalin.toy.android.ui.board;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import com.callalin.platform.ui.R;

/**
 * 화면 전체를 덮는 web dialog 의 base class 입니다. web view 는 createView 에서 만들어지고, 하위 class 의 layout 은
 * toolbar 를 web view 위에 띄웁니다.
 */
public abstract class NPWebDialogFullScreen extends NPWebDialogBase {

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Must come before super.createView, which calls initContent and then configures and loads
        // this view.
        currentWebView = new WebView(getActivity());
        currentWebView.setBackgroundResource(R.color.nxp_color_common_webview_background);
        return super.createView(inflater, container);
    }

    @Override
    public List<Integer> getManagedViewIdList() {
        return Arrays.asList(R.id.closeBtn, R.id.backBtn, R.id.progressBar, R.id.webViewContainer);
    }

    /**
     * Lets callers hide the bar outside page events.
     */
    public void hideProgressbar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
