package kr.co.callalin.npaccount.board;

import android.app.Activity;

import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.platform.NXPFinalizer;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

/**
 * 게시판(web) 화면 매니저 클래스. 한 번에 하나의 web dialog 를 띄우고, closeWeb / evaluateJavascript 는 그 dialog 에
 * 적용됩니다.
 */
public class NXBoardManager {

    public static final String TAG_WEB_DIALOG = "NXPWebDialog";

    private NXPWebDialog webDialog;

    // 리소스 해제 시 싱글턴 상태 초기화
    private static final NXPFinalizer finalizer = () -> getInstance().webDialog = null;

    private static class LazyHolder {
        private static final NXBoardManager INSTANCE = new NXBoardManager();
    }

    private NXBoardManager() {
    }

    public static NXBoardManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void showWeb(Activity activity, NXPWebInfo webInfo, NPCloseListener closeListener) {
        showWeb(activity, webInfo, false, closeListener);
    }

    /**
     * @param isLegacyUi 제목 표시줄이 없을 때 예전 layout(닫기/뒤로 button 만 있는)을 쓸지 여부
     */
    public void showWeb(Activity activity, NXPWebInfo webInfo, boolean isLegacyUi, NPCloseListener closeListener) {
        ToyLog.d("showWeb : " + webInfo.getUrl());
        NXPWebDialog dialog = NXPWebDialog.newInstance(activity, webInfo, isLegacyUi);
        dialog.setCloseListener(result -> {
            if (webDialog == dialog) {
                webDialog = null;
            }
            if (closeListener != null) {
                closeListener.onClose(result);
            }
        });
        webDialog = dialog;
        dialog.showDialog(activity, TAG_WEB_DIALOG);
    }

    /**
     * 떠 있는 web dialog 를 닫습니다. 닫힌 결과는 showWeb 에 넘긴 listener 로 갑니다.
     */
    public void closeWeb() {
        NXPWebDialog dialog = webDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void evaluateJavascript(String script) {
        NXPWebDialog dialog = webDialog;
        if (dialog != null) {
            dialog.evaluateJavascript(script);
        }
    }
}
