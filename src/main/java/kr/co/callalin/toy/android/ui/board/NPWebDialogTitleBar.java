/*
 * Abstract web dialog base that lays out a title bar with back and close buttons above a container
 * holding a single web view. createView builds the web view and initContent places it into the
 * container. initContent also restores the web info from the JSON "web_info" argument and binds
 * the title, buttons and progress bar.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.ui.R;

import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPWebInfo;

public abstract class NPWebDialogTitleBar extends NPWebDialogBase {
    public static final String TAG = NPWebDialogTitleBar.class.getSimpleName();

    public NPWebDialogTitleBar() {
        super();
    }

    @Override
    public List<Integer> getManagedViewIdList(){
        return Arrays.asList(R.id.backBtn,R.id.title,R.id.webViewContainer ,R.id.closeBtn,R.id.progress_bar);
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Built here from the inflater's context so that currentWebView is non-null when
        // initContent adds it to the container.
        currentWebView = new WebView(inflater.getContext());
        return super.createView(inflater, container);
    }

    @Override
    public void initContent(final Dialog dialog) {
        webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);

        dialog.setContentView(R.layout.np_layout_dialog_webview_title);
        backButton = dialog.findViewById(R.id.backBtn);
        // The back button starts hidden, and INVISIBLE keeps its space so the title's position
        // does not change.
        backButton.setVisibility(View.INVISIBLE);

        titleTextView = dialog.findViewById(R.id.title);
        webViewContainer = dialog.findViewById(R.id.webViewContainer);
        // The web view fills the container in both directions.
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeButton = dialog.findViewById(R.id.closeBtn);
        progressBar = dialog.findViewById(R.id.progress_bar);

    }



}
