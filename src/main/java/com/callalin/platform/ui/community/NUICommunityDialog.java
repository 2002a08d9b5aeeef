package com.callalin.platform.ui.community;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.core_ktx.core.networking.NXPNetworkCallback;
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse;
import com.callalin.core_ktx.core.networking.rpcs.community.response.NXPGetCommunityThreadsResponse;
import com.callalin.core_ktx.core.networking.rpcs.operate.response.NXPExistBatchNoticeResponse;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.board.NUIOperate;
import com.callalin.platform.ui.board.NUIWeb;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView;
import com.callalin.platform.ui.community.interfaces.NUICommunityHomeViewBase;
import com.callalin.platform.ui.community.interfaces.NUICommunityLinkHandler;
import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.community.models.NUICommunityHome;
import com.callalin.platform.ui.community.models.NUICommunityInfo;
import com.callalin.platform.ui.community.models.NUICommunityThread;
import com.callalin.platform.ui.community.models.NUICommunityThreadsInfo;
import com.callalin.platform.ui.community.models.NUIRegionChange;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.web.NUICustomTabs;
import com.callalin.platform.ui.web.NUIWebInfo;
import com.callalin.platform.ui.web.NUIWebURLRequest;
import com.callalin.platform.ui.web.NUIWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Serves two roles. NUICommunityView asks it for tabs, tab views and content views through the
 * adapter interface, and community web views and the TYPE4 home view call back into it as the link
 * handler.
 */
public class NUICommunityDialog extends NUIDialogBase implements NUICommunityView.NUICommunityViewAdapter, NUICommunityLinkHandler {

    public static final String TAG = "NUICommunityDialog";

    /**
     * Passed to closeListener on dismiss so the caller can tell which screen closed.
     */
    public static final String SCREEN_NAME = "community";

    /**
     * Bundle keys written by newInstance and read by onCreate and onViewCreated.
     */
    private static final String KEY_COMMUNITY_INFO = "communityInfo";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_BOARD_ID = "boardId";
    /**
     * Log type name passed with every event that sendCommunityNXLog sends.
     */
    private static final String KEY_NXLOG_TOY_COMMUNITY_LOG_TYPE = "TOY_CommunityLog";

    /**
     * Scheme prefixes that setCommunitySchemeActions registers on every web request. The tabs
     * prefix is registered once per tab suffix.
     */
    private static final String COMMUNITY_SCHEME_LINK = "toy://community/link";
    private static final String COMMUNITY_SCHEME_TABS = "toy://community/tabs";
    private static final String COMMUNITY_SCHEME_INAPPWEB = "toy://community/inappweb";
    private static final String COMMUNITY_SCHEME_MAINTENANCE = "toy://community/maintenance";
    /**
     * Each path ends in "?" so getUrl can append the query pairs directly after it.
     */
    private static final String PATH_BOARD_MAIN = "/sdk/board_main?";
    private static final String PATH_BOARD_WRITE = "/sdk/board_write?";
    private static final String PATH_BOARD_LIST = "/sdk/board_list?";
    private static final String PATH_BOARD_VIEW = "/sdk/board_view?";
    private static final String PATH_PROFILE = "/sdk/profile?";
    private static final String PATH_ALARM = "/sdk/alarm?";
    private static final String PATH_UNKNOWN= "/sdk/fail?";
    /**
     * Set by setCommunityInfo or restored from JSON in onCreate. getTabList,
     * createCommunityRegionChangeView and requestExistBatchNotice read it without a null check, so
     * it must be present before the view is built.
     */
    NUICommunityInfo communityInfo;
    /**
     * 커뮤니티 점검 정보
     *
     * HashMap key
     *  - date
     *  - content
     */
    private static final String KEY_MAINTENANCE_INFO = "maintenanceInfo";
    /**
     * When non-null, createView shows only the maintenance view, with no tabs and no adapter.
     */
    private HashMap<String, String> maintenanceInfo; // 커뮤니티 점검/장애 정보

    /**
     * Stays UNDEFINED until createView reads the system orientation. onConfigurationChanged
     * compares against it to rebuild the view only on a real orientation change.
     */
    private int screenOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Filled lazily by getContentView and emptied only by restartDialog. The cached views survive
     * a createView rebuild, so web page state is kept across rotation.
     */
    final Map<NUICommunityTab, View> contentViews = new EnumMap<>(NUICommunityTab.class); // 탭을 key로 갖는 컨텐츠 뷰
    private NUICommunityView communityView;

    /**
     * Count shown as the badge on the ALARM tab. getTabView reads it when the tab is created, and
     * setNewRecordNum updates it later.
     */
    private int newRecordNum = 0; // 최신 알림 수

    /**
     * Called with this dialog and the chosen community id when the user confirms the region change
     * popup.
     */
    private Function2<NUICommunityDialog, Long, Unit> regionChangeListener;

    /**
     * Holds the last detected keyboard state, so resizeWebView runs only when the state flips and
     * not on every layout pass.
     */
    private boolean isKeyboardShowing;
    /**
     * Set once in onCreateDialog and read by checkKeyboardLayout. showImmersive and hideSystemUi
     * use their own local decor view.
     */
    private View decorView;

    /**
     * Set by requestExistBatchNotice. It decides whether the batch notice button may appear on
     * HOME.
     */
    boolean isExistBatchNotice; // 공지사항 리스트 불러올 때 설정

    /**
     * The declaration order is the tab order. getTabList builds its list from values(), and the
     * index helpers return ordinals.
     */
    public enum NUICommunityTab {
        HOME,
        BOARD,
        PROFILE,
        ALARM,
        REGION_CHANGE;
        /**
         * Linear search for the ordinal. A null argument matches nothing and returns -1, which is
         * what onDismiss logs when no tab is selected.
         */
        public static int indexOf(@NonNull NUICommunityTab tab) {
            NUICommunityTab[] types = NUICommunityTab.values();

            for (int i = 0; i < types.length; i++) {
                if( tab == types[i]) {
                    return i;
                }
            }
            return -1;
        }
        public static int size() {
            return NUICommunityTab.values().length;
        }
        @Nullable
        public static NUICommunityTab valueOf(int nIndex) {
            NUICommunityTab[] types = NUICommunityTab.values();

            if(nIndex >= 0 && nIndex < types.length) {
                return types[nIndex];
            }

            return null;
        }
        /**
         * Exact, case-sensitive match on the constant name: "BOARD" gives 1, and "board" or a
         * null/empty string gives -1.
         */
        public static int indexOf(String type) {
            if (NXStringUtil.isNull(type)) {
                return -1;
            }

            NUICommunityTab[] types = NUICommunityTab.values();

            for (int i = 0; i < types.length; i++) {
                if( type.equals(types[i].name()) ) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Numeric codes sent as the "communitylogtype" value of community log events.
     */
    public enum NUICommunityNXLogType {
        OPEN(0),
        BANNERCLICK(1),
        CLOSE(2);
        private final int value;
        NUICommunityNXLogType(int value) {
            this.value = value;
        }

        /**
         * Returns the code as text, so CLOSE gives "2".
         */
        public String getValue() {
            return String.valueOf(value);
        }
    }

    /**
     * 화면 방향이 바뀌면 커뮤니티 뷰를 다시 생성한다.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources. When it differs from the stored value,
        // the whole dialog content is replaced by a fresh createView, which keeps the selected tab
        // and reuses the cached content views.
        int orientation = getResources().getConfiguration().orientation;
        if (screenOrientation != orientation) {
            screenOrientation = orientation;

            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setContentView(createView(getSupportLayoutInflater(), null));
            }
        }
    }

    /**
     * Runs after show(). Executing pending transactions first makes the dialog exist before
     * getDialog is read. It then applies the immersive flags and clears FLAG_NOT_FOCUSABLE, which
     * onCreateDialog set so the bars are hidden before the window can take focus.
     */
    private void showImmersive(FragmentManager fragmentManager){
        fragmentManager.executePendingTransactions();

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Reapplies the same immersive flags without touching focus. onResume calls it, and so does
     * the visibility listener whenever the bars reappear.
     */
    private void hideSystemUi(){
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();

        // Gives the host activity's window local focus while the dialog is resumed.
        getActivity().getWindow().setLocalFocus(true, true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        showImmersive(manager);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int result = super.show(transaction, tag);
        // The transaction overload has no manager argument, so the fragment's own manager is used
        // to flush the transaction.
        showImmersive(getFragmentManager());
        return result;
    }

    // 키보드 노출 감지 및 시스템 UI 숨김 처리를 설정
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window setup happens here rather than in onCreate because the window only exists once
        // the dialog is created. A null dialog or window skips the setup.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog == null) {
            return null;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return dialog;
        }

        // 표시 전까지 포커스를 받지 않도록 설정 (showImmersive에서 해제)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Pan mode keeps the window size fixed. The web view's height is adjusted by
        // checkKeyboardLayout instead.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        decorView = window.getDecorView();
        // The global layout listener fires on every layout pass, which is where keyboard show and
        // hide is detected.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboardLayout);
        // 네비게이션 바, 상태바가 보여지는 경우 시스템 UI 가리기
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            // A cleared FULLSCREEN bit means the system bars came back, for example after a swipe,
            // so they are hidden again.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                hideSystemUi();
            }
        });

        // The OPEN event is sent each time the dialog is created, including recreation by the
        // system.
        HashMap<String, String> nxLogMap = new HashMap<>();
        nxLogMap.put("communitylogtype",NUICommunityNXLogType.OPEN.getValue());
        sendCommunityNXLog(nxLogMap);

        return dialog;
    }

    /**
     * 키보드 노출 여부를 확인하여 현재 탭의 웹뷰 높이를 조정한다.
     */
    private void checkKeyboardLayout() {
        if (getActivity() == null) { // 팝업 종료중 이면 여기서 체크
            return;
        }

        if (decorView == null) { // 커뮤니티 화면 초기화 전 상태면 여기서 체크
            return;
        }

        // The gap between the decor view's bottom and the visible frame's bottom is what the
        // keyboard covers. For example, a bottom of 2400 and a visible bottom of 1500 give 900.
        // That exceeds a 144 px navigation bar, so the keyboard counts as shown.
        Rect appRect = new Rect();

        decorView.getWindowVisibleDisplayFrame(appRect);
        int currentHeight = decorView.getBottom() - appRect.bottom;
        int navigationBarHeight = getNavigationBarHeight();

        // Only a transition triggers a resize: hidden to shown passes the visible bottom, and
        // shown to hidden passes 0 to restore full size.
        if (!isKeyboardShowing && currentHeight > navigationBarHeight) {
            resizeWebView(appRect.bottom);
            isKeyboardShowing = true;
        } else if (isKeyboardShowing && currentHeight <= navigationBarHeight) {
            resizeWebView(0);
            isKeyboardShowing = false;
        }
    }

    /**
     * A value of zero or less resets every cached web view to MATCH_PARENT. A positive value makes
     * only the selected tab's web view end at the visible bottom. For example, a visible bottom of
     * 1500 with the view's top at 200 in the window gives a height of 1300. Non-web content is
     * never resized.
     */
    private void resizeWebView(int appRect_bottom) {
        if (appRect_bottom <= 0) {
            for (View contentView : contentViews.values()) {
                if (contentView instanceof NUIWebView) {
                    contentView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    ));
                }
            }
            return;
        }

        NUICommunityTab currentTab = getCurrentTab();
        View currentView = contentViews.get(currentTab);
        if (currentView instanceof NUIWebView) {
            int[] location = new int[2];
            currentView.getLocationInWindow(location);

            int keyboardHeight = appRect_bottom - location[1];

            currentView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    keyboardHeight
            ));
        }
    }

    /**
     * Returns null until createView has built a community view.
     */
    private NUICommunityTab getCurrentTab(){
        if (communityView == null) {
            return null;
        } else {
            return communityView.getSelectedTab();
        }
    }

    /**
     * Looks up the platform's navigation bar dimension and returns 0 when the resource is missing.
     * In that case any positive gap in checkKeyboardLayout counts as a keyboard.
     */
    private int getNavigationBarHeight() {
        int nResult = 0;
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        if (resourceId > 0) {
            nResult = resources.getDimensionPixelSize(resourceId);
        }

        return nResult;
    }

    /**
     * Stored for dispatchMetaResult, which passes the META banner link value to it before
     * dismissing.
     */
    public void setBannerClickListener(Function1<String, Unit> onClickBannerListener) {
        bannerClickListener = onClickBannerListener;
    }

    /**
     * Invoked once on dismiss and then cleared, so a second dismiss does not notify again.
     */
    private Function2<String, Integer, Unit> closeListener;

    public void setCloseListener(Function2<String, Integer, Unit> onCloseListener) {
        closeListener = onCloseListener;
    }

    /**
     * Set by the META banner case. It suppresses the CLOSE log in onDismiss, because that close
     * comes from the banner and not from the user.
     */
    private boolean isMetaBannerClicked;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(!isMetaBannerClicked){
            HashMap<String, String> nxLogMap = new HashMap<>();
            nxLogMap.put("communitylogtype",NUICommunityNXLogType.CLOSE.getValue());
            // The tab index is the ordinal of the selected tab, or -1 when no view was built.
            nxLogMap.put("tab",String.valueOf(NUICommunityTab.indexOf(getCurrentTab())));
            sendCommunityNXLog(nxLogMap);
        }

        if (closeListener != null) {
            closeListener.invoke(SCREEN_NAME, NXToyRequestTag.ShowCommunity.value);
            closeListener = null;
        }
    }

    /**
     * Stores the count and updates the ALARM badge if the view exists. Alarm info callbacks call
     * it with the fetched count, or with 0 on error or when the ALARM tab is opened.
     */
    final void setNewRecordNum(int newRecordNum) {
        this.newRecordNum = newRecordNum;
        if (communityView != null) {
            NUITabBar.Tab tab = communityView.getTab(NUICommunityTab.ALARM);
            if (tab == null) {
                return;
            }

            // The cast relies on every tab view coming from getTabView, which inflates
            // NUICommunityTabItemView.
            NUICommunityTabItemView view = (NUICommunityTabItemView) tab.getView();
            if (view != null) {
                view.setCount(this.newRecordNum);
            }
        }
    }

    public void setCommunityInfo(NUICommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    /**
     * @param maintenanceInfo HashMap key list : date, content
     */
    public void setMaintenanceInfo(HashMap<String, String> maintenanceInfo) {
        this.maintenanceInfo = maintenanceInfo;
    }

    public void setRegionChangeListener(Function2<NUICommunityDialog, Long, Unit> listener) {
        this.regionChangeListener = listener;
    }

    /**
     * Only one deep-link target is stored, and threadId wins over boardId. For example,
     * {"threadId":"123","boardId":"7"} stores only threadId 123. A value that does not parse,
     * including a missing one turned into "null", is logged and dropped. A JSON failure leaves the
     * info key out, so onCreate keeps whatever setCommunityInfo set.
     */
    public static NUICommunityDialog newInstance(NUICommunityInfo communityInfo, Map<String, String> metaData, @Nullable HashMap<String, String> maintenanceInfo) {
        NUICommunityDialog dialog = new NUICommunityDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", R.style.ToyDialogThemeFullScreen);
        try {
            args.putString(KEY_COMMUNITY_INFO, NXJsonUtil.toJsonString(communityInfo));
        } catch (Exception e){
            ToyLog.d("Exception while toJsonString(communityInfo) : " + e.getMessage());
            e.printStackTrace();
        }
        
        if (metaData != null) {
            try {
                if (metaData.containsKey(KEY_THREAD_ID)) {
                    args.putLong(KEY_THREAD_ID, Long.parseLong(String.valueOf(metaData.get(KEY_THREAD_ID))));
                } else if (metaData.containsKey(KEY_BOARD_ID)) {
                    args.putLong(KEY_BOARD_ID, Long.parseLong(String.valueOf(metaData.get(KEY_BOARD_ID))));
                }
            } catch (NumberFormatException e) {
                ToyLog.d("NumberFormatException during to parseLong the metaData.");
            }
        }
        // Null is allowed and means normal tabbed mode.
        args.putSerializable(KEY_MAINTENANCE_INFO, maintenanceInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When arguments exist, maintenanceInfo is replaced by the argument value even if it is
        // null. A communityInfo JSON that is absent or fails to parse leaves the current field
        // untouched.
        Bundle args = getArguments();
        if (args != null) {
            String communityInfoString = args.getString(KEY_COMMUNITY_INFO);
            if (NXStringUtil.isNotNull(communityInfoString)) {
                try {
                    communityInfo = NXJsonUtil.fromObject(communityInfoString, NUICommunityInfo.class);
                } catch (Exception e){
                    ToyLog.d("Exception while fromObject(communityInfoString) : " + e.getMessage());
                    e.printStackTrace();
                }
            }
            maintenanceInfo = (HashMap<String, String>) args.getSerializable(KEY_MAINTENANCE_INFO);
        }
    }

    @Override
    public int getTabIndex(NUICommunityTab tab) {
        return NUICommunityTab.indexOf(tab);
    }

    /**
     * 탭 구성을 반환한다. region change list가 없으면 REGION_CHANGE 탭은 제외한다.
     * @return community tab list
     */
    @Override
    public List<NUICommunityTab> getTabList() {
        // NUICommunityTab enum 항목 순서대로 구성
        List<NUICommunityTab> list = new ArrayList<>((Arrays.asList(NUICommunityTab.values())));

        // With no regions the list has four entries, HOME to ALARM, so REGION_CHANGE gets no tab
        // at all.
        List<NUIRegionChange> regionChangeList = communityInfo.getRegionChangeList();

        //regionChangeList 가 null 이거나 빈 리스트면 지우기
        if(regionChangeList == null || regionChangeList.isEmpty()){
            list.remove(NUICommunityTab.REGION_CHANGE);
        }

        return list;
    }

    @Override
    public View getTabView(NUICommunityTab tab) {
        if (tab == null) {
            return null;
        }

        // A new item view is inflated on every call. Only the ALARM item reads the badge count at
        // creation.
        NUICommunityTabItemView tabItem = (NUICommunityTabItemView) getSupportLayoutInflater().inflate(R.layout.nui_community_tab_item_light, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // In landscape the tabs stack with a fixed height from community_tab_size. In portrait
        // they share the width equally through weight 1 and width 0.
        if (isLandscape()) {
            lp.height = getResources().getDimensionPixelSize(R.dimen.community_tab_size);
        } else {
            lp.width = 0;
            lp.weight = 1;
        }
        tabItem.setLayoutParams(lp);

        switch (tab) {
            case HOME:
                tabItem.setIconResource(R.drawable.ic_community_home_light);
                break;
            case BOARD:
                tabItem.setIconResource(R.drawable.ic_community_board_light);
                break;
            case PROFILE:
                tabItem.setIconResource(R.drawable.ic_community_profile_light);
                break;
            case ALARM:
                tabItem.setIconResource(R.drawable.ic_community_alarm_light);
                tabItem.setCount(newRecordNum);
                break;
            case REGION_CHANGE:
                tabItem.setIconResource(R.drawable.ic_community_region_change_light);
                break;
        }

        return tabItem;
    }

    @Override
    public View getContentView(NUICommunityTab tab) {
        if (tab == null) {
            return null;
        }
        boolean isCreatePage = false;
        // Returns the cached view when one exists. Otherwise it builds one by tab type and caches
        // only a non-null result, so a tab whose view could not be built is retried on the next
        // call. The orientation is pushed to content views on every call.
        View contentView = contentViews.get(tab);
        if (contentView == null) {
            isCreatePage = true;
            switch (tab) {
                case HOME:
                    contentView = createHomeView();
                    break;
                case BOARD:
                case PROFILE:
                case ALARM:
                    contentView = createCommunityWebView(tab);
                    break;
                case REGION_CHANGE:
                    contentView = createCommunityRegionChangeView();
                    break;
            }
        }

        if (contentView != null) {

            if(contentView instanceof NUICommunityContentView) {
                ((NUICommunityContentView)contentView).setScreenOrientation(screenOrientation);
            }

            if(isCreatePage){
                contentViews.put(tab, contentView);
            }
        }
        return contentView;
    }

    /**
     * Tab 이동 요청 메소드.
     */
    @Override
    public void changeTab(@NonNull NUICommunityTab tab) {
        communityView.setSelectedTab(tab);
    }

    /**
     * Marks the list entry whose id matches the current community as selected. When none matches,
     * no index is set.
     */
    private View createCommunityRegionChangeView() {
        NUICommunityRegionChangeView communityRegionChangeView = (NUICommunityRegionChangeView) getSupportLayoutInflater().inflate(R.layout.nui_community_region_change_view_light, null);
        List<NUIRegionChange> regionChangeList = communityInfo.getRegionChangeList();
        communityRegionChangeView.setRegionChangeList(regionChangeList);

        for (int i = 0; i < regionChangeList.size(); i++) {
            if (communityInfo.getCommunityId() == regionChangeList.get(i).getCommunityId()) {
                communityRegionChangeView.setCurrentCommunityIndex(i);
                break;
            }
        }

        // Confirming a region does not switch directly. It first asks the user in
        // showRegionChangeDialog.
        communityRegionChangeView.setConfirmButtonClickListener(communityId -> showRegionChangeDialog(communityId));

        return communityRegionChangeView;
    }

    /**
     * The positive button passes this dialog and the chosen id to regionChangeListener. The
     * negative button has no action attached.
     */
    private void showRegionChangeDialog(long communityId) {
        NUIAlertDialog alertDialog = new NUIAlertDialog(getActivity());

        alertDialog.setMessage(NUILocaleManager.Companion.getString(applicationContext, R.string.npres_community_region_change_popup_message));
        alertDialog.setPositiveButton(
                NUILocaleManager.Companion.getString(applicationContext, R.string.confirm),
                v -> regionChangeListener.invoke(this, communityId)
        );
        alertDialog.setNegativeButton(
                NUILocaleManager.Companion.getString(applicationContext, R.string.npres_cancel),
                null
        );
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Returns null without community or home data, so getContentView leaves HOME uncached. TYPE4
     * uses its own layout and also receives this dialog as its link handler.
     */
    private View createHomeView() {
        if (communityInfo == null) {
            return null;
        }

        if (communityInfo.getCommunityHome() == null) {
            return null;
        }

        int layout = R.layout.nui_community_home_view_light;

        boolean isType4 = communityInfo.getCommunityHome().getCommunityHomeType().equals(NUICommunityHome.Type.TYPE4);
        if (isType4) {
            layout = R.layout.nui_community_home_type4_view_light;
        }

        View view = getSupportLayoutInflater().inflate(layout, null);
        NUICommunityHomeViewBase homeView = (NUICommunityHomeViewBase) view;
        homeView.setCommunityInfo(communityInfo);
        homeView.setBannerListener(onClickBanner);
        homeView.setThreadListener(onClickThread);

        if (isType4) {
            NUICommunityHomeType4View type4HomeView = (NUICommunityHomeType4View) view;
            type4HomeView.setLinkHandler(this);
        }

        return view;
    }

    /**
     * A thread with an external link opens in a separate web screen, and only while the fragment
     * is attached. Any other thread opens its board_view page in the BOARD tab, keyed by thread
     * id.
     */
    private final Function1<NUICommunityThread, Unit> onClickThread = thread -> {
        if (thread == null) {
            return Unit.INSTANCE;
        }

        String linkUrl = thread.getExternalLink();
        if (NXStringUtil.isNotEmpty(linkUrl)) {
            if (!isAdded()) {
                return Unit.INSTANCE;
            }

            Activity activity = getActivity();
            NUIWeb.showWeb(activity, new NUIWebInfo(linkUrl), false, null);
            return Unit.INSTANCE;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("thread", thread.getThreadId());

        handlePage(PATH_BOARD_VIEW, params);

        return Unit.INSTANCE;
    };

    @Override
    public void handlePage(@NonNull String urlString, @NonNull HashMap<String, Object> params) {

        if (PATH_BOARD_LIST.contains(urlString)) {
            ((NUIWebView) contentViews.get(NUICommunityTab.BOARD)).load(getCommunityUrlRequest(PATH_BOARD_LIST, params));
            communityView.setSelectedTab(NUICommunityTab.BOARD);
        } else if (PATH_BOARD_VIEW.contains(urlString)) {
            ((NUIWebView) contentViews.get(NUICommunityTab.BOARD)).load(getCommunityUrlRequest(PATH_BOARD_VIEW, params));
            communityView.setSelectedTab(NUICommunityTab.BOARD);
        } else if (PATH_BOARD_WRITE.contains(urlString)) {
            ((NUIWebView) contentViews.get(NUICommunityTab.BOARD)).load(getCommunityUrlRequest(PATH_BOARD_WRITE, params));
            communityView.setSelectedTab(NUICommunityTab.BOARD);
        } else if (PATH_PROFILE.contains(urlString)) {
            ((NUIWebView) contentViews.get(NUICommunityTab.PROFILE)).load(getCommunityUrlRequest(PATH_PROFILE, params));
            communityView.setSelectedTab(NUICommunityTab.PROFILE);
        } else if (PATH_ALARM.contains(urlString)) {
            ((NUIWebView) contentViews.get(NUICommunityTab.ALARM)).load(getCommunityUrlRequest(PATH_ALARM, params));
            communityView.setSelectedTab(NUICommunityTab.ALARM);
        } else { // 정의 외 endpoint 는 fail page 로 이동
            showFailPage(params);
        }
    }

    /**
     * 게시판 탭에 fail page 를 표시한다.
     * @param params fail page 요청 파라미터
     */
    @Override
    public void showFailPage(@NonNull HashMap<String, Object> params) {
        View view = contentViews.get(NUICommunityTab.BOARD);
        if (view instanceof NUIWebView == false) {
            return;
        }

        // param 에 현재 SDK 언어 추가
        if(!params.containsKey("lang")){
            params.put("lang", NUILocaleManager.Companion.getLocale().getLocaleCode().split("_")[0] );
        }
        ((NUIWebView) view).load(getCommunityUrlRequest(PATH_UNKNOWN, params));
        communityView.setSelectedTab(NUICommunityTab.BOARD);
    }

    /**
     * Returns null once the activity is no longer running, and getContentView then leaves the tab
     * uncached. Only BOARD, PROFILE and ALARM reach this method, and each loads its start page
     * with no extra params.
     */
    private View createCommunityWebView(NUICommunityTab tabType) {

        if(isNotRunningActivity()){
            return null;
        }

        String urlPath = null;
        switch (tabType) {
            case BOARD:
                urlPath = PATH_BOARD_MAIN;
                break;
            case PROFILE:
                urlPath = PATH_PROFILE;
                break;
            case ALARM:
                urlPath = PATH_ALARM;
                break;
        }

        Activity activity = getActivity();
        NUICommunityWebView communityWebView = new NUICommunityWebView(activity, communityInfo,  this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT );
        communityWebView.setLayoutParams(lp);
        communityWebView.load(getCommunityUrlRequest(urlPath, null));

        return communityWebView;
    }

    /**
     * Used for paths that come from tab schemes. It strips one leading slash and prefixes the
     * community base URL plus "/sdk/", so "/board_list?board=3" becomes base +
     * "/sdk/board_list?board=3". No session or locale params are added here.
     */
    private NUIWebURLRequest getCommunityUrlRequest(@NonNull String urlPath) {
        if (urlPath.startsWith("/")) {
            urlPath = urlPath.replaceFirst("/", "");
        }

        NUIWebURLRequest urlRequest = new NUIWebURLRequest(getCommunityUrl() + "/sdk/" + urlPath);
        setCommunitySchemeActions(urlRequest);

        return urlRequest;
    }

    /**
     * Builds the full URL with getUrl, including session params, and attaches all scheme actions.
     * Only the path is logged, not the URL with its token.
     */
    final NUIWebURLRequest getCommunityUrlRequest(@NonNull String urlPath, @Nullable HashMap<String, Object> params) {
        String urlString = getUrl(urlPath, params);
        ToyLog.d("communitySdk url = " + urlPath);

        NUIWebURLRequest urlRequest = new NUIWebURLRequest(urlString);
        setCommunitySchemeActions(urlRequest);

        return urlRequest;
    }

    /**
     * 메타 배너 클릭 결과를 전달하고 커뮤니티를 닫는다.
     * @param urlStr 배너 link value
     */
    private void dispatchMetaResult(String urlStr) {
        if(bannerClickListener != null ){
            bannerClickListener.invoke(urlStr);
        }

        dismiss();
    }

    private Function1<String, Unit> bannerClickListener;

    private final Function1<NUICommunityBanner, Unit> onClickBanner = this::handleBannerClick;

    /**
     * Removes the overlay and clears the home view's reference, so the insign visibility checks in
     * createView and the tab listener see it as gone. The batch notice button returns only when a
     * notice exists.
     */
    private void closeInsignWebView(NUICommunityHomeViewBase homeViewBase) {
        homeViewBase.removeView(homeViewBase.getInsignWebView());
        homeViewBase.setInsignWebView(null);
        if (isExistBatchNotice) {
            communityView.setBatchNoticeVisible(View.GONE);
            communityView.setBatchNoticeButtonVisible(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in steps, and the first step that applies wins. On HOME, an open batch
        // notice panel closes first, and then an overlaid insign page goes back or is removed.
        // Next, the current tab's web view goes back in history. Otherwise the default back
        // behaviour runs.
        NUICommunityTab currentTab = getCurrentTab();
        View currentContentView = contentViews.get(currentTab);

        if (currentTab == NUICommunityTab.HOME) {
            if (communityView.isBatchNoticeActivate()) {
                communityView.setBatchNoticeVisible(View.GONE);
                communityView.setBatchNoticeButtonVisible(View.VISIBLE);
                return;
            }

            NUICommunityHomeViewBase homeView = (NUICommunityHomeViewBase) contentViews.get(NUICommunityTab.HOME);
            NUICommunityWebView.NUICommunityInsignWebView insignWebView = homeView == null ? null : homeView.getInsignWebView();
            if (insignWebView != null && insignWebView.isShown()) {
                if (insignWebView.canGoBack()) {
                    insignWebView.goBack();
                } else {
                    homeView.removeView(insignWebView);

                    if(isExistBatchNotice){
                        communityView.setBatchNoticeVisible(View.GONE);
                        communityView.setBatchNoticeButtonVisible(View.VISIBLE);
                    }
                }
                return;
            }
        }

        if (currentContentView instanceof NUIWebView) {
            NUIWebView webView = (NUIWebView) currentContentView;
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * Drops every cached content view, so all tabs are rebuilt from scratch. It then rebuilds the
     * layout, selects HOME, refreshes the alarm badge (0 on error) and refetches the batch notice
     * state.
     */
    public void restartDialog() {
        contentViews.clear();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setContentView(createView(getSupportLayoutInflater(), null));
        }

        // View 초기화
        communityView.setSelectedTab(NUICommunityTab.HOME);
        NUICommunity.Companion.getCommunityAlarmInfo(getApplicationContext(), communityInfo.getCommunityId(),
                (result, nxError) -> {
                    if (nxError != null) setNewRecordNum(0);
                    else setNewRecordNum(result);
                    return Unit.INSTANCE;
                });
        requestExistBatchNotice();
    }

    /**
     * Returns 0 for null, empty or non-numeric input, so "12a" gives 0.
     */
    private long parseLong(String string) {
        long l = 0;
        if (NXStringUtil.isNull(string)) {
            return 0;
        }
        try {
            l = Long.parseLong(string);
        } catch (NumberFormatException e) {
            l = 0;
        }
        return l;
    }

    /**
     * Appends base query params to the community base URL plus the type path. Optional params are
     * added only for keys not already present, so an optional "type" or "token" is ignored. "lang"
     * is copied as a string before the others. For example, type "/sdk/board_view?" with thread 5
     * gives base + "/sdk/board_view?" + pairs that include thread=5.
     */
    private String getUrl(@NonNull String type, @Nullable HashMap<String, Object> optionalParams) {
        NXToySession nxToySession = NXToySessionManager.getInstance().getSession();
        // A session whose type is not a main provider type is reported as a guest.
        boolean bIsGuest = !NXToyLoginType.isMainProviderType(NXToySessionManager.getInstance().getSession().getType());

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("serviceID", NXPApplicationConfigManager.getInstance().getServiceId());
        // A missing user id or token is sent as an empty value, not left out.
        paramsMap.put("npsn", NXStringUtil.isNullOrEmpty(nxToySession.getUserId()) ? "" : nxToySession.getUserId());
        paramsMap.put("token", NXStringUtil.isNullOrEmpty(nxToySession.getNptoken()) ? "" : nxToySession.getNptoken());
        paramsMap.put("type", "sdk");
        paramsMap.put("country", NUILocaleManager.Companion.getCountry().getCountryCode());
        paramsMap.put("clientID", NXToyCommonPreferenceController.getInstance().getServiceClientId());
        paramsMap.put("isGuest", bIsGuest ? "true" : "false");
        paramsMap.put("supportExternalLink", 1);
        long lastAccessCommunityId = NXToyCommonPreferenceController.getInstance().getLastAccessCommunityId();
        // moveId is sent only when a positive last accessed community id is stored.
        if (lastAccessCommunityId > 0) {

            paramsMap.put("moveId", lastAccessCommunityId);
        }

        if( optionalParams != null ) {
            if ( optionalParams.containsKey("lang") ) {
                paramsMap.put("lang", String.valueOf(optionalParams.get("lang")));
            }
            for( String key : optionalParams.keySet() ) {
                if ( paramsMap.containsKey(key) ){
                    continue;
                }
                paramsMap.put(key, optionalParams.get(key));
            }
        }

        // Pairs are joined with "&" and the first has no separator, since the path already ends in
        // "?". The map is a HashMap, so pair order is unspecified. Values are appended in their
        // string form without encoding.
        boolean first = true;
        StringBuilder builder = new StringBuilder(getCommunityUrl() + type);
        for (String key : paramsMap.keySet()) {
            String seperator = first  ? "": "&";
            builder.append(seperator).append(key).append("=").append(paramsMap.get(key));

            first = false;
        }
        return builder.toString();
    }

    /**
     * Only NUICommunityHomeView has pause and resume. createView pauses it before detaching and
     * resumes it after the rebuild, and other home layouts are left alone.
     */
    private void pauseHomeView() {
        View homeView = contentViews.get(NUICommunityTab.HOME);
        if (homeView instanceof NUICommunityHomeView) {
            ((NUICommunityHomeView) homeView).pause();
        }
    }

    private void resumeHomeView() {
        View homeView = contentViews.get(NUICommunityTab.HOME);
        if (homeView instanceof NUICommunityHomeView) {
            ((NUICommunityHomeView) homeView).resume();
        }
    }

    private void setCommunitySchemeActions(@NonNull NUIWebURLRequest request) {
        request.putSchemeAction(COMMUNITY_SCHEME_LINK, (scheme, url) -> processLinkScheme(url));
        // tabs 내에서 변경하는 탭 path를 명시
        request.putSchemeAction(COMMUNITY_SCHEME_TABS + "/home", (scheme, url) -> processTabScheme(NUICommunityTab.HOME, url));
        request.putSchemeAction(COMMUNITY_SCHEME_TABS + "/board", (scheme, url) -> processTabScheme(NUICommunityTab.BOARD, url));
        request.putSchemeAction(COMMUNITY_SCHEME_TABS + "/profile", (scheme, url) -> processTabScheme(NUICommunityTab.PROFILE, url));
        request.putSchemeAction(COMMUNITY_SCHEME_TABS + "/alarm", (scheme, url) -> processTabScheme(NUICommunityTab.ALARM, url));
        request.putSchemeAction(COMMUNITY_SCHEME_TABS + "/region_change", (scheme, url) -> processTabScheme(NUICommunityTab.REGION_CHANGE, url));

        request.putSchemeAction(COMMUNITY_SCHEME_INAPPWEB, (scheme, url) -> processInAppLinkScheme(url));

        request.putSchemeAction(COMMUNITY_SCHEME_MAINTENANCE, (scheme, url) -> handleMaintenanceScheme(url));

    }

    /**
     * In-app links drop their "?url=" prefix when present, are percent-decoded as UTF-8 and open
     * in a web screen with no title bar and no gesture required for media. A failed decode keeps
     * the raw value. Other links go to an ACTION_VIEW intent, and an activity start failure is
     * only logged.
     */
    private void showWebLink(String linkValue){
        if(NXStringUtil.isNull(linkValue)){
            return;
        }

        if(linkValue.startsWith(COMMUNITY_SCHEME_INAPPWEB)){
            if(linkValue.startsWith(COMMUNITY_SCHEME_INAPPWEB + "?url=")){
                int startIndex = (COMMUNITY_SCHEME_INAPPWEB + "?url=").length();
                linkValue = linkValue.substring(startIndex);
            }

            try {
                linkValue = URLDecoder.decode(linkValue, "UTF-8");
            } catch (Exception e){
                ToyLog.d("Exception while URLDecoder.decode : " + e.getMessage());
            }

            NUIWebInfo info = new NUIWebInfo(linkValue);
            info.setHasTitleBar(false);
            info.setMediaPlaybackRequiresUserGesture(false);
            NUIWeb.showWeb(getActivity(), info, false);

        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkValue));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception e){
                ToyLog.d("Exception while showWebLink :" + e.getMessage());
            }
        }

    }

    /**
     * Drops the first four characters of the received value and decodes the rest. A failed decode
     * becomes null and stops here. The decoded URL then opens through an ACTION_VIEW intent from
     * the host activity, and failures are logged.
     */
    private void processLinkScheme(String url) {
        if(isNotRunningActivity()){
            return;
        }

        if (NXStringUtil.isNull(url)) {
            return;
        }

        // "url=" 이후의 값
        String targetUrl = url.substring(4);
        try {
            targetUrl = URLDecoder.decode(targetUrl, "UTF-8");
        } catch (Exception e) {
            ToyLog.d("failed url decoding(" + targetUrl + ") : " + e.getMessage());
            e.printStackTrace();
            targetUrl = null;
        }

        if (NXStringUtil.isNull(targetUrl)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            ToyLog.d("failed to open in external browser:" + e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Unlike processLinkScheme, a failed decode keeps the undecoded value and still opens it, in
     * an in-app web screen.
     */
    private void processInAppLinkScheme(String url) {

        if(isNotRunningActivity()){
            return;
        }

        // "url=" 이후의 값
        String targetUrl = url.substring(4);

        try {
            targetUrl = URLDecoder.decode(targetUrl, "UTF-8");
        } catch (Exception e) {
            ToyLog.d("failed url decoding(" + targetUrl + ") : " + e.getMessage());
            e.printStackTrace();
        }
        if (NXStringUtil.isNull(targetUrl)) {
            return;
        }

        Activity activity = getActivity();
        NUIWeb.showWeb(activity, new NUIWebInfo(targetUrl), false);
    }

    /**
     * The tab is selected before the content check, so a non-web tab is still switched to. For a
     * web tab, the value after the first four characters is decoded and loaded as a path under
     * "/sdk/" through the one-argument getCommunityUrlRequest. A failed decode leaves the tab on
     * its current page.
     */
    private void processTabScheme(@NonNull NUICommunityTab tabType, String url) {
        if (isNotRunningActivity()) {
            return;
        }

        if (communityView == null || url == null) {
            return;
        }

        Uri targetUri = Uri.parse(url);
        if (targetUri.getPath() == null) {
            return;
        }

        communityView.setSelectedTab(tabType);

        View contentView = contentViews.get(tabType);

        if(contentView instanceof NUIWebView == false){
            return ;
        }

        // "url=" 이후의 값을 디코딩
        String query = null;
        String targetUrl = null;
        try {
            query = url.substring(4);
            targetUrl = URLDecoder.decode(query, "UTF-8");
        } catch (Exception e) {
            ToyLog.d("failed url decoding(" + query + ") : " + e.getMessage());
            e.printStackTrace();

        }

        if (NXStringUtil.isNotNull(targetUrl)) {
            NUIWebView webView = (NUIWebView)contentView;
            webView.load(getCommunityUrlRequest(targetUrl));
        }
    }

    /**
     * Splits the received value on "&" and then "=", decoding each value. For example,
     * "startDate=a&endDate=b&content=c" yields a formatted date string and unescaped content. A
     * pair without "=" throws inside the outer try, which leaves info empty, and the empty map is
     * still passed on to the maintenance view.
     */
    private void handleMaintenanceScheme(String url) {
        HashMap<String, String> info = new HashMap<>();
        try {

            HashMap<String, String> queryHashMap = new HashMap<>();

            for (String param : url.split("&")) {
                String[] entry = param.split("=");
                try {
                    queryHashMap.put(entry[0], URLDecoder.decode(entry[1], "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            String date = queryHashMap.get("startDate");
            String endDate = queryHashMap.get("endDate");
            String content = queryHashMap.get("content");

            date = NUICommunity.Companion.generateMaintenanceDateString(date, endDate);
            content = NUICommunity.Companion.unescapeMaintenanceContentString(content);

            info.put("date", date);
            info.put("content", content);

        } catch (Exception e) {
            e.printStackTrace();
        }

        processMaintenanceScheme(info);
    }

    /**
     * Storing the info makes a later createView, for example after rotation, keep showing the
     * maintenance view instead of the tabs.
     */
    private void processMaintenanceScheme(HashMap<String, String> info) {
        if(isNotRunningActivity()){
            return;
        }

        if(communityView == null){
            return;
        }

        this.maintenanceInfo = info;
        communityView.setMaintenanceView(info, screenOrientation);
    }

    /**
     * Adds the user id to the caller's map, changing that map, and sends it as JSON under the
     * community log type.
     */
    private void sendCommunityNXLog(Map<String, String> params ){
        params.put("npsn",NXToySessionManager.getInstance().getSession().getUserId());
        NXPNXLog.INSTANCE.sendNXLog(KEY_NXLOG_TOY_COMMUNITY_LOG_TYPE, NXJsonUtil.toJsonString(params));
    }
    private String getCommunityUrl() {
        return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Community);
    }

    @Override
    public void openBrowser(Uri linkUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, linkUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            ToyLog.d("Exception occurred while openBrowser :" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void showCustomTabs(@NonNull Activity activity, @NonNull String url, Function1<? super NXPResponse, Unit> web3AuthCallback) {
        NUICustomTabs.INSTANCE.showCustomTab(activity, url, web3AuthCallback);
    }

    public void showProgressDialog() {}

    public void dismissProgressDialog() {}

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The first build takes the system orientation. Later changes are tracked by
        // onConfigurationChanged.
        if (screenOrientation == Configuration.ORIENTATION_UNDEFINED) {
            screenOrientation = Resources.getSystem().getConfiguration().orientation;
        }

        pauseHomeView();
        NUICommunityTab currentTab = null;
        boolean isInsignWebViewShown = false;
        boolean showBatchNotice = false;

        // State is read from the old view before it is detached. It keeps the selected tab, keeps
        // the notice panel open only if it was open on HOME, and notes whether an insign overlay
        // is visible.
        if (communityView != null) {
            currentTab = communityView.getSelectedTab();
            showBatchNotice = communityView.isBatchNoticeActivate();
            showBatchNotice = showBatchNotice && (currentTab == NUICommunityTab.HOME);

            // A HOME entry, when present, is expected to be a NUICommunityHomeViewBase, because
            // the cast and the getInsignWebView calls here run on that entry.
            if (contentViews.get(NUICommunityTab.HOME) == null ||
                    ((NUICommunityHomeViewBase)contentViews.get(NUICommunityTab.HOME)).getInsignWebView() == null ||
                    !((NUICommunityHomeViewBase)contentViews.get(NUICommunityTab.HOME)).getInsignWebView().isShown()){
                isInsignWebViewShown = false;
            } else {
                isInsignWebViewShown = true;
            }
            // Detaching the adapter and content views frees the cached views so the new community
            // view can take them as children.
            communityView.setAdapter(null);
            communityView.removeAllContentViews();
        }

        final NUICommunityView newCommunityView = (NUICommunityView) inflater.inflate(R.layout.nui_community_view_light, container, false);
        // Tabs and batch notice are set up only when community data exists and no maintenance is
        // active. Otherwise the maintenance view is shown, even when maintenanceInfo is null.
        if(communityInfo != null && maintenanceInfo == null) {
            newCommunityView.setBatchNotice(isExistBatchNotice, showBatchNotice, isInsignWebViewShown, currentTab);
            newCommunityView.loadBatchNoticeUrl(String.valueOf(communityInfo.getCommunityId()));
            newCommunityView.setBatchNoticeViewClient(getActivity(), String.valueOf(communityInfo.getCommunityId()));
        } else {
            newCommunityView.setMaintenanceView(maintenanceInfo, screenOrientation);
        }
        newCommunityView.setOnClickCloseListener( view -> {
            dismiss();
        });
        communityView = newCommunityView;

        // In maintenance mode the view has no adapter and no tab listener, so no tabs or content
        // are built.
        if (maintenanceInfo != null) {
            return communityView;
        }

        if(currentTab == null) {
            currentTab = NUICommunityTab.HOME;
        }
        communityView.setAdapter(this);
        communityView.setSelectedTab(currentTab);

        // 탭 선택 콜백 등록
        communityView.setOnTabSelectedListener(new NUITabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(NUITabBar.Tab tab, NUICommunityTab tabType, boolean changed) {
                boolean insignVisible = false;
                if(!contentViews.isEmpty() && contentViews.get(NUICommunityTab.HOME)!= null){
                    insignVisible = ((NUICommunityHomeViewBase)contentViews.get(NUICommunityTab.HOME)).getInsignWebView() != null && ((NUICommunityHomeViewBase)contentViews.get(NUICommunityTab.HOME)).getInsignWebView().isShown();
                }

                boolean showBatchNotice = tabType == NUICommunityTab.HOME && isExistBatchNotice && !insignVisible;
                newCommunityView.setBatchNoticeButtonVisible(showBatchNotice ? View.VISIBLE : View.GONE);

                if (!changed) {
                    return;
                }
                if (tabType == NUICommunityTab.ALARM) {
                    setNewRecordNum(0);
                } else if( tabType == NUICommunityTab.HOME) {
                    NUICommunity.Companion.getCommunityAlarmInfo(getApplicationContext(), communityInfo.getCommunityId(),
                            (result, nxError) -> {
                                if (nxError != null) setNewRecordNum(0); // 오류시 0
                                else setNewRecordNum(result);
                                return Unit.INSTANCE;
                            });
                }

                View contentView = contentViews.get(tabType);
                if (contentView instanceof NUIWebView == false) {
                    return;
                }

                if (tabType == NUICommunityTab.PROFILE) {

                    ((NUIWebView) contentView).load(getCommunityUrlRequest(PATH_PROFILE, null));
                } else if (tabType == NUICommunityTab.ALARM) {

                    ((NUIWebView) contentView).load(getCommunityUrlRequest(PATH_ALARM, null));
                }
            }

            @Override
            @Deprecated
            public void onTabUnselected(NUITabBar.Tab tab, NUICommunityTab tabType, boolean changed) {
                // unused
            }

            @Override
            @Deprecated
            public void onTabReselected(NUITabBar.Tab tab, NUICommunityTab tabType, boolean changed) {
                // unused
            }
        });

        resumeHomeView();
        return communityView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (communityInfo == null) {
            return;
        }

        NUICommunity.Companion.getCommunityAlarmInfo(getApplicationContext(), communityInfo.getCommunityId(),
                (result, nxError) -> {
                    if (nxError != null) setNewRecordNum(0);
                    else setNewRecordNum(result);
                    return Unit.INSTANCE;
                });
        requestExistBatchNotice();

        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        long threadId = args.getLong(KEY_THREAD_ID, 0);
        long boardId = args.getLong(KEY_BOARD_ID, 0);

        if (threadId > 0) {
            params.put("thread", threadId);
        }

        if (boardId > 0) {
            params.put("board", boardId);
        }

        if (!params.isEmpty()) {
            String type = threadId > 0 ? PATH_BOARD_VIEW : PATH_BOARD_LIST;

            handlePage(type, params);
        }
    }

    /**
     * 공지사항 정보
     */
    public void requestExistBatchNotice() {
        long communityId = communityInfo.getCommunityId();
        NUIOperate.Companion.fetchBatchNotice(communityId, new NXPNetworkCallback<NXPExistBatchNoticeResponse>() {
            @Override
            public void onSuccess(@NonNull NXPExistBatchNoticeResponse nxpExistBatchNoticeResponse) {
                isExistBatchNotice = nxpExistBatchNoticeResponse.getResult().isExist();
                communityView.setBatchNotice(isExistBatchNotice, false, false, getCurrentTab());
                communityView.loadBatchNoticeUrl(String.valueOf(communityId));
                communityView.setBatchNoticeViewClient(getActivity(), String.valueOf(communityId));

            }

            @Override
            public void onFailure(@NonNull NXPError nxpError) {
                onSuccess(new NXPExistBatchNoticeResponse()); // 실패 시 빈 응답으로 처리
            }
        });
    }

    // 하위 게시판 스레드 조회 결과를 TYPE4 홈 화면에 반영
    static Unit updateSubBoardThreads(NUICommunityHomeViewBase homeView, String boardIdString, NXPGetCommunityThreadsResponse response) {
        NUICommunityThreadsInfo communityThreadsInfo = NXJsonUtil.fromObject(response.toJsonString(), NUICommunityThreadsInfo.class);

        if (homeView instanceof NUICommunityHomeType4View) {
            NUICommunityHomeType4View type4HomeView = (NUICommunityHomeType4View)homeView;
            type4HomeView.setSubBoardThreads(Integer.parseInt(boardIdString), communityThreadsInfo);
        }

        return Unit.INSTANCE;
    }

    /**
     * Logs the click with title, link value and link type before acting. It then routes by link
     * type: sub-board threads on the TYPE4 home, board pages in the BOARD tab, external or in-app
     * web, custom tabs, an insign SSO overlay on the home view, or a META result that closes the
     * dialog.
     */
    private Unit handleBannerClick(NUICommunityBanner banner) {

        ToyLog.d("onClickBanner");
        if(banner == null){
            return Unit.INSTANCE;
        }

        NUICommunityBanner.LinkType linkType = banner.getLinkType();

        HashMap<String, String> nxLogMap = new HashMap<>();
        nxLogMap.put("title", banner.getTitle());
        nxLogMap.put("linkvalue",banner.getLinkValue());
        nxLogMap.put("linktype", String.valueOf(linkType.getValue()));
        nxLogMap.put("communitylogtype",NUICommunityNXLogType.BANNERCLICK.getValue());
        sendCommunityNXLog(nxLogMap);

        switch (linkType) {
            case TAB:
                // TAB reloads threads inside the home view without switching tabs. The TYPE4
                // progress is reset first, and an empty link value stops after that reset.
                NUICommunityHomeViewBase homeView = (NUICommunityHomeViewBase) contentViews.get(NUICommunityTab.HOME);
                if (homeView instanceof NUICommunityHomeType4View) {
                    NUICommunityHomeType4View type4HomeView = (NUICommunityHomeType4View) homeView;
                    type4HomeView.setProgress(0);
                }

                String boardIdString = banner.getLinkValue();
                if (NXStringUtil.isNullOrEmpty(boardIdString)) {
                    break;
                }

                long boardId = Long.parseLong(boardIdString);
                NUICommunity.Companion.fetchThreads(boardId, response -> updateSubBoardThreads(homeView, boardIdString, response));

                break;
            case THREAD:
                HashMap<String, Object> threadParams = new HashMap<>();
                // The raw link value is passed as the thread or board id, and getUrl appends it as
                // is.
                threadParams.put("thread", banner.getLinkValue());
                handlePage(PATH_BOARD_VIEW, threadParams);
                break;
            case BOARD:
                HashMap<String, Object> boardParams = new HashMap<>();
                boardParams.put("board", banner.getLinkValue());
                handlePage(PATH_BOARD_LIST, boardParams);
                break;
            case WEB_LINK:
                showWebLink(banner.getLinkValue());
                break;
            case CUSTOM_VIEW:
                showCustomTabs(getActivity(), banner.getLinkValue(), null);
                break;
            case INSIGN_AUTH: {
                // Guests get a localized notice instead, because the SSO URL needs a member token.
                if ( !NXToyLoginType.isMainProviderType(NXToySessionManager.getInstance().getSession().getType()) ) {
                    // 게스트는 지원하지 않음 안내
                    Context localizedApplicationContext = NUILocaleManager.localizedContext(applicationContext);
                    NUIAlertDialog alertDialog = new NUIAlertDialog(getActivity());

                    alertDialog.setMessage(localizedApplicationContext.getString(R.string.npres_community_guest_not_supported));
                    alertDialog.setPositiveButton(
                            localizedApplicationContext.getString(R.string.confirm),
                            null);
                    alertDialog.create();
                    alertDialog.show();

                    break;
                }

                NUICommunityHomeViewBase homeViewBase = (NUICommunityHomeViewBase) contentViews.get(NUICommunityTab.HOME);

                // The notice button is hidden while the overlay is open, and closeInsignWebView
                // brings it back.
                communityView.setBatchNoticeButtonVisible(View.GONE);


                if (homeViewBase != null) {
                    NUICommunityWebView.NUICommunityInsignWebView webView = new NUICommunityWebView.NUICommunityInsignWebView(getActivity(), communityInfo, this);
                    // The in-page back button closes the overlay when the page is still the
                    // banner's URL or has no history. Otherwise it goes back one page.
                    webView.backButtonClickListener = () -> {
                        boolean isInsignUrl = banner.getLinkValue().equals(webView.currentPageUrl());
                        if (isInsignUrl) {
                            closeInsignWebView(homeViewBase);
                            return Unit.INSTANCE;
                        }
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            closeInsignWebView(homeViewBase);
                        }
                        return Unit.INSTANCE;
                    };

                    String nptoken = NXToySessionManager.getInstance().getValidSession().getNptoken();
                    String language = NXToyCommonPreferenceController.getInstance().getLocale();
                    // The SSO URL is built from the current valid session token, the banner link
                    // and the stored locale. It gets the community scheme actions like any tab
                    // page.
                    String url = NXStringUtil.createInSignSSOUrlString(nptoken, banner.getLinkValue(), language);

                    NUIWebURLRequest urlRequest = new NUIWebURLRequest(url);
                    setCommunitySchemeActions(urlRequest);

                    webView.loadInSignSSOUrlOnInApp(urlRequest);
                    homeViewBase.setInsignWebView(webView);
                    homeViewBase.addView(webView);
                }
                break;
            }
            case META: {
                // The flag must be set before dispatchMetaResult dismisses, because onDismiss
                // reads it to skip the CLOSE log.
                isMetaBannerClicked = true;

                dispatchMetaResult(banner.getLinkValue());
                break;
            }
            default:
                break;
        }

        return Unit.INSTANCE;
    }

}
