/*
 * Opens board web screens as dialogs from one process-wide instance: generic web pages, surveys,
 * the today page and Eve pages. Only showWeb dialogs are remembered, in webDialog, and closeWeb
 * and evaluateJavascript act on the most recently shown one. That dialog's close listener clears
 * the reference before passing the result on. The today URL is built from the Bolt server and the
 * Eve URL from the stored Eve domain. The today screen is skipped when its group was hidden for
 * the current date.
 */
package kr.co.callalin.npaccount.board;

import android.app.Activity;
import android.net.Uri;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.platform.NXPFinalizer;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.eve.NXPEveInfo;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPTodayListener;
import kr.co.callalin.npaccount.listener.NXPEveListener;
import kr.co.callalin.toy.android.ui.board.NPShowTodayDialog;
import kr.co.callalin.toy.android.ui.board.NXPEveDialog;
import kr.co.callalin.toy.android.ui.board.NXPSurveyDialog;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

/**
 * 게시판(web) 화면 매니저 클래스. 한 번에 하나의 web dialog 를 띄우고, closeWeb / evaluateJavascript 는 그 dialog 에
 * 적용됩니다.
 */
public class NXBoardManager {

    /**
     * Tags passed to showDialog, one for each dialog kind shown here.
     */
    public static final String TAG_WEB_DIALOG = "NXPWebDialog";
    public static final String TAG_SHOW_TODAY_DIALOG = "NPShowTodayDialog";
    public static final String TAG_EVE_DIALOG = "NXPEveDialog";

    /**
     * The latest dialog opened by showWeb, or null after it closed. Survey, today and Eve dialogs
     * are never stored here.
     */
    private NXPWebDialog webDialog;

    // 리소스 해제 시 싱글턴 상태 초기화
    private static final NXPFinalizer finalizer = () -> getInstance().webDialog = null;

    /**
     * Holder idiom: INSTANCE is built once, on the first getInstance() call, because class
     * initialization runs only once even when calls overlap.
     */
    private static class LazyHolder {
        private static final NXBoardManager INSTANCE = new NXBoardManager();
    }

    private NXBoardManager() {
    }

    public static NXBoardManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Same as the four-argument form with the titled (non-legacy) layout.
     */
    public void showWeb(Activity activity, NXPWebInfo webInfo, NPCloseListener closeListener) {
        showWeb(activity, webInfo, false, closeListener);
    }

    /**
     * @param isLegacyUi 제목 표시줄이 없을 때 예전 layout(닫기/뒤로 button 만 있는)을 쓸지 여부
     */
    public void showWeb(Activity activity, NXPWebInfo webInfo, boolean isLegacyUi, NPCloseListener closeListener) {
        ToyLog.d("showWeb : " + webInfo.getUrl());
        NXPWebDialog dialog = NXPWebDialog.newInstance(activity, webInfo, isLegacyUi);
        // The identity check keeps the reference when an older dialog closes after a newer one
        // replaced it; otherwise closing the older one would leave closeWeb with nothing to close.
        dialog.setCloseListener(result -> {
            if (webDialog == dialog) {
                webDialog = null;
            }
            if (closeListener != null) {
                closeListener.onClose(result);
            }
        });
        // Stored before showDialog so that a closeWeb or evaluateJavascript called right after
        // showWeb already reaches this dialog.
        webDialog = dialog;
        dialog.showDialog(activity, TAG_WEB_DIALOG);
    }

    /**
     * 떠 있는 web dialog 를 닫습니다. 닫힌 결과는 showWeb 에 넘긴 listener 로 갑니다.
     */
    public void closeWeb() {
        // Read into a local once, because dismiss can lead to the close listener, which sets the
        // field to null.
        NXPWebDialog dialog = webDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void evaluateJavascript(String script) {
        // Does nothing when no showWeb dialog is open; the script is not kept for later.
        NXPWebDialog dialog = webDialog;
        if (dialog != null) {
            dialog.evaluateJavascript(script);
        }
    }

    public void showSurvey(Activity activity, NXPWebInfo webInfo, NPCloseListener closeListener) {
        // Not stored in webDialog, so closeWeb and evaluateJavascript never reach a survey.
        NXPSurveyDialog dialog = NXPSurveyDialog.newInstance(activity, webInfo);
        dialog.setCloseListener(closeListener);
        dialog.showDialog(activity, NXPSurveyDialog.TAG);
    }

    /**
     * 그룹의 오늘 화면(Bolt 서버의 today page)을 띄웁니다. 그 그룹을 오늘 "오늘 보지 않기" 했다면 띄우지 않고 바로 닫힘을
     * 알립니다.
     */
    public void showToday(Activity activity, int groupCode, boolean useDontShowToday, NPTodayListener listener) {
        // Formats the current time with the dialog's date pattern so that it can be compared as a
        // string with the date that "don't show today" saved for this group.
        String today = NXDateUtil.getCurrentTimeFormat(NPShowTodayDialog.KEY_DATE_FORMAT);
        // An equal string means the group was hidden for today. A date saved on an earlier day no
        // longer matches, so the page shows again.
        if (today.equals(NXToyCommonPreferenceController.getInstance().getNotShowDateForShowToday(groupCode))) {
            ToyLog.d("showToday : group " + groupCode + " is not shown today");
            if (listener != null) {
                // A skipped page still answers with a close result tagged ShowToday, so the caller
                // gets the same ending as a user close. Without a listener the skip is silent.
                NXToyCloseResult result = new NXToyCloseResult();
                result.requestTag = NXToyRequestTag.ShowToday.getValue();
                listener.onClose(result);
            }
            return;
        }
        // For example, groupCode 7 gives <Bolt server URL>/web/today?groupCode=7. The code is
        // appended as plain text.
        String url = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Bolt)
                + "/web/today?groupCode=" + groupCode;
        NPShowTodayDialog dialog = NPShowTodayDialog.newInstance(activity, new NXPWebInfo(url), groupCode, useDontShowToday);
        // Without a listener the dialog gets neither callback, so clicks and the close are not
        // reported.
        if (listener != null) {
            dialog.setTodayMetaCallbackListener(listener::onClick);
            dialog.setCloseListener(listener::onClose);
        }
        dialog.showDialog(activity, TAG_SHOW_TODAY_DIALOG);
    }

    /**
     * 지면의 Eve 화면을 띄웁니다. page 는 enter toy 가 알려 준 Eve domain 에 있습니다.
     */
    public void showEve(Activity activity, NXPEveInfo eveInfo, NXPEveListener listener) {
        // Builds <Eve domain>/eve/<placementID>?characterID=<id>. appendPath encodes the placement
        // id as a single path segment.
        Uri.Builder url = Uri.parse(NXToyCommonPreferenceController.getInstance().getEveDomain()).buildUpon()
                .appendPath("eve").appendPath(eveInfo.getPlacementID())
                .appendQueryParameter("characterID", eveInfo.getCharacterID());
        // pageID is added only when it is set. For example, placement p1, character c1 and a null
        // page give <Eve domain>/eve/p1?characterID=c1.
        if (eveInfo.getPageID() != null) {
            url.appendQueryParameter("pageID", eveInfo.getPageID());
        }
        NXPWebInfo webInfo = new NXPWebInfo(url.build().toString());
        // Eve pages show no title bar.
        webInfo.setTitleBar(false);
        NXPEveDialog dialog = NXPEveDialog.newInstance(activity, webInfo);
        dialog.setEveInfo(eveInfo);
        dialog.setEveListener(listener);
        dialog.showDialog(activity, TAG_EVE_DIALOG);
    }
}
