/*
 * Fetches promotional banners from the server, drops the ones the user chose to hide, and shows
 * the rest in a full-screen dialog. It also shows a closing banner read from preferences.
 * clickBanner and clickClosingBanner handle a tap when given the dialog, the banner and the tap
 * type. Each image or button tap posts a click-count request and then acts on the banner's land
 * type: it opens a URL, a web page, a survey or the community screen, or passes the land info to a
 * listener. The singleton keeps the group code and listeners from the last showBanner and
 * showEndingBanner calls, so those calls must come first for clicks to be counted under the right
 * group and for listeners to be notified.
 */
package kr.co.callalin.npaccount.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunity;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.community.NPCommunity;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.promotion.request.NXToyGetBannerListRequest;
import kr.co.callalin.npaccount.promotion.request.NXToyIncrBannerClickCountRequest;
import kr.co.callalin.npaccount.promotion.result.NXToyBannerListResult;
import kr.co.callalin.toy.android.ui.banner.NPFullBannerDialog;
import kr.co.callalin.toy.android.ui.banner.NXPClosingBannerDialog;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 노출(광고)배너 매니저 클래스
 */
public class NXBannerManager {

    /**
     * Tap types for the full-screen banner; clickBanner sends the value unchanged as the click
     * type of the count request.
     */
    public static final int REQ_BANNER_CLICK_IMG                = 0;
    public static final int REQ_BANNER_CLICK_BTN                = 1;

    /**
     * Tap types for the closing banner. IMG and BTN have the same values as the full-banner codes
     * and are the only ones counted; END and DISMISS only notify the ending listener.
     */
    public static final int REQ_ENDINGBANNER_CLICK_IMG          = 0;
    public static final int REQ_ENDINGBANNER_CLICK_BTN          = 1;
    public static final int REQ_ENDINGBANNER_CLICK_END          = 2;
    public static final int REQ_ENDINGBANNER_DISMISS          = 3;
    /**
     * Set by showBanner and read by clickBanner for the click count. It stays 0 before the first
     * showBanner and after a reset, which equals the ending-banner group code.
     */
    private int mBannerGroupCode;
    /**
     * Only the latest listener is kept, so a second showBanner call replaces the first caller's
     * listener for every later click or dismiss.
     */
    private NPBannerListener mBannerListener;
    private NPEndingBannerListener mEndingBannerListener;

    /**
     * Group code used when counting closing-banner clicks, so they are recorded apart from any
     * full-banner group.
     */
    public static final int BANNER_GROUPCODE_ENDING_BANNER  = 0;

    // 리소스 해제 시 싱글턴 상태 초기화
    private static NXPFinalizer finalizer = () -> resetInstanceState();

    /**
     * The nested holder class is only initialised on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    public static class LazyHolder {
        private static final NXBannerManager INSTANCE = new NXBannerManager();

        private LazyHolder() {
        }
    }

    private NXBannerManager() {
    }

    public static NXBannerManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The result callback uses its own captured listener and group code rather than the fields, so
     * a response to an older call still reports to that older listener.
     */
    public void showBanner(final Activity activity, final int groupCode, final NPBannerListener bannerListener) {
        mBannerListener = bannerListener;
        mBannerGroupCode = groupCode;

        NXToyGetBannerListRequest request = new NXToyGetBannerListRequest(groupCode);
        NXToyRequestPostman.getInstance().postRequest(request,
                result -> handleBannerListResultInternal(bannerListener, activity, groupCode, result));
    }

    /**
     * Returns the raw server result without the hide-date filtering or a dialog. If npListener is
     * null the result is dropped.
     */
    public void getBanners(int groupCode, NPListener npListener) {
        NXToyGetBannerListRequest request = new NXToyGetBannerListRequest(groupCode);
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (npListener != null) {
                npListener.onResult(result);
            }
        });
    }


    /**
     * The banner is closed before the listener hears of it. onBannerClick runs before
     * onDismissBanner, so the listener sees the landing info while the dismissal is still pending.
     */
    private void closeBannerAndNotifyListener(NPFullBannerDialog dialog, Activity activity, String landInfo) {
        dialog.closeBanner();

        if (mBannerListener != null) {
            mBannerListener.onBannerClick(activity, landInfo);
            mBannerListener.onDismissBanner();
        }
    }

    /**
     * No network request is made here; the banner shown is whatever the preferences currently hold
     * as the ending banner.
     */
    public void showEndingBanner(final Activity activity, NPEndingBannerListener bannerListener) {
        mEndingBannerListener = bannerListener;
        NXPClosingBannerDialog dialog = NXPClosingBannerDialog.newInstance(activity, NXToyCommonPreferenceController.getInstance().getEndingBanner());
        dialog.showDialog(activity, "NXPClosingBannerDialog");
    }

    /**
     * Mirrors closeBannerAndNotifyListener for the closing dialog, using dismiss instead of
     * closeBanner.
     */
    private void dismissEndingBannerAndNotifyListener(NXPClosingBannerDialog dialog, Activity activity, String landInfo) {
        dialog.dismiss();

        if (mEndingBannerListener != null) {
            mEndingBannerListener.onBannerClick(activity, landInfo);
            mEndingBannerListener.onDismissBanner();
        }
    }

    /**
     * Only onDismissBanner is sent; no click is reported and nothing is counted.
     */
    public void dismissBannerDialog(Dialog dialog) {
        dialog.dismiss();

        if (mBannerListener != null)
            mBannerListener.onDismissBanner();
    }

    /**
     * 클로징 배너 클릭 처리
     *
     */
    public void clickClosingBanner(final Activity activity, final NXPClosingBannerDialog dialog, NXToyBanner banner, int reqType) {
        // A reqType outside the four ending codes falls through without any action. DISMISS only
        // notifies the listener and leaves closing the dialog to the caller.
        switch (reqType) {
            case REQ_ENDINGBANNER_CLICK_IMG:
            case REQ_ENDINGBANNER_CLICK_BTN:
                // The count request is posted before the landing action, so a tap is counted even
                // when the landing later fails.
                incrBannerClickCount(BANNER_GROUPCODE_ENDING_BANNER, banner.sn, reqType);
                handleClosingBannerClick(activity, dialog, banner, reqType);
                break;
            case REQ_ENDINGBANNER_CLICK_END:
                if (mEndingBannerListener != null)
                    mEndingBannerListener.onExit(activity);
                break;
            case REQ_ENDINGBANNER_DISMISS:
                if (mEndingBannerListener != null) {
                    mEndingBannerListener.onDismissBanner();
                }
                break;
        }
    }

    /*
     * 배너 groupcode별로 Count를 추가합니다
     */
    private void incrBannerClickCount(int groupCode, int sn, int reqType) {
        // Fire-and-forget: the null callback means the count result, success or failure, is never
        // seen here.
        NXToyIncrBannerClickCountRequest incrBannerCountRequest = new NXToyIncrBannerClickCountRequest(groupCode, sn, reqType);
        NXToyRequestPostman.getInstance().postRequest(incrBannerCountRequest, null);
    }

    private void handleClosingBannerClick(final Activity activity,
                                          final NXPClosingBannerDialog dialog, NXToyBanner banner, int reqType) {
        int landType;
        String landUrl;
        String landInfo;
        NXToyBanner.NXToyBannerCommunity landCommunity;
        String errorLog;

        // Any reqType other than IMG uses the button's landing fields. From clickClosingBanner
        // only BTN reaches this else branch.
        if (reqType == REQ_ENDINGBANNER_CLICK_IMG) {
            landType = banner.imgLandType;
            landUrl = banner.imgLandURL;
            landInfo = banner.imgLandInfo;
            landCommunity = banner.imgCommunity;
            errorLog = "endingBanner image uri moving failed. exception:";
        } else {
            landType = banner.landType;
            landUrl = banner.landURL;
            landInfo = banner.landInfo;
            landCommunity = banner.community;
            errorLog = "endingBanner button uri moving failed. exception:";
        }

        // Only the default branch closes the dialog. After an OPEN_URL or COMMUNITY landing the
        // closing dialog stays up unless the community callback dismisses it.
        switch(NXToyBanner.NXToyBannerLandType.valueOf(landType)) {
            case OPEN_URL:
                // An empty URL is skipped silently, so the tap is counted but nothing opens.
                if (NXStringUtil.isNotNull(landUrl)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, parseUriFromUrlString(landUrl));
                        // NEW_TASK starts the viewer in its own task rather than stacking it on
                        // the game's activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToyLog.d(errorLog + e.toString());
                    }
                }
                break;
            case COMMUNITY:
                handleEndingBannerToCommunity(activity, dialog, landCommunity);
                break;
            case NONE:
                break;
            // Covers META and the other land types. The dialog is dismissed and onBannerClick
            // receives the land info, but onDismissBanner is not sent on this path.
            default:
                dialog.dismiss();
                if (mEndingBannerListener != null) {
                    mEndingBannerListener.onBannerClick(activity, landInfo);
                }
                break;
        }
    }

    private void handleEndingBannerToCommunity(final Activity activity, final NXPClosingBannerDialog dialog, NXToyBanner.NXToyBannerCommunity community) {
        // Returns before building the community request so no screen is opened over a finishing
        // activity.
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();

        // Without community data the screen opens with an empty parameter map, so no thread id is
        // passed.
        if(community != null) {
            params.put("threadId", String.valueOf(community.threadId));
        }

        NPCommunity.Companion.showCommunity(activity, params,
                landInfo -> dismissEndingBannerAndNotifyListener(dialog, activity, landInfo),
                closeResult -> handleEndingCloseResult(closeResult),
                result -> showEndingCommunityErrorInternal(activity, result));
    }

    /**
     * 노출(광고)배너 클릭 처리
     *
     */
    public void clickBanner(final Activity activity , final NPFullBannerDialog dialog, final NXToyBanner banner, int reqType) {
        // Counted under the group code stored by the last showBanner call, and before the
        // land-type switch, so every land type is counted even if its landing fails.
        incrBannerClickCount(mBannerGroupCode, banner.sn, reqType);

        switch(NXToyBanner.NXToyBannerLandType.valueOf(banner.landType)) {
            case OPEN_URL:
                // Unlike the closing banner, the URL is not checked for emptiness first.
                // parseUriFromUrlString returns null for an empty one, and any exception from
                // starting the intent is caught and logged.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, parseUriFromUrlString(banner.landURL));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch(Exception e) {
                    ToyLog.d("FullBanner uri moving failed. exception:"+e.toString());
                }
                break;
            case NOTICE:
                // NOTICE and WEB_VIEW both hide the title bar and mark the page as an event page.
                // They differ only in which showWeb overload they call, with NOTICE passing an
                // extra true flag.
                NXPWebInfo webInfo = new NXPWebInfo(banner.landURL);
                webInfo.setTitleBar(false);
                webInfo.setEventWeb(true);
                NXBoardManager.getInstance().showWeb(activity, webInfo, true, null);
                break;
            case COMMUNITY:
                // Returning here has the same effect as break, because the switch is the last
                // statement of the method.
                if (NXActivityUtil.isNotRunningActivity(activity)) {
                    return;
                }

                HashMap<String, String> params = new HashMap<String, String>();

                if(banner.community != null) {
                    params.put("threadId", String.valueOf(banner.community.threadId));
                }

                NPCommunity.Companion.showCommunity(activity, params,
                        landInfo -> closeBannerAndNotifyListener(dialog, activity, landInfo),
                        closeResult -> handleClickCloseResult(closeResult),
                        result -> showClickCommunityErrorInternal(activity, result));
                break;
            case SURVEY:
                NXPWebInfo surveyInfo = new NXPWebInfo(banner.landURL);
                NXBoardManager.getInstance().showSurvey(activity, surveyInfo, null);
                break;
            // Only META closes the full banner from this method. It reports the land info but not
            // the dismissal, unlike closeBannerAndNotifyListener.
            case META:
                dialog.closeBanner();
                if (mBannerListener != null) {
                    mBannerListener.onBannerClick(activity, banner.landInfo);
                }
                break;
            case WEB_VIEW:
                NXPWebInfo webViewInfo = new NXPWebInfo(banner.landURL);
                webViewInfo.setTitleBar(false);
                webViewInfo.setEventWeb(true);
                NXBoardManager.getInstance().showWeb(activity, webViewInfo, null);
                break;
        }
    }

    /**
     * Leading and trailing whitespace is trimmed before parsing, so "  abc  " parses as "abc".
     * Null or empty input gives null, which callers pass straight into the Intent.
     */
    public Uri parseUriFromUrlString(String url) {
        if (NXStringUtil.isNullOrEmpty(url)) {
            ToyLog.d("In parseUriFromUrlString, url is empty string:["+url+"]");
            return null;
        }
        return Uri.parse(url.trim());
    }

    /**
     * 노출(광고)배너를 다른 날 그만보기 설정
     * @param mode 배너 번호
     * @param notShowModeDate 그만보기한 날(yyyyMMdd)
     */
    public void setNotShowDateForBanner(int mode, String notShowModeDate) {
        // The mode argument is the banner serial number; the filter reads it back with banner.sn.
        // A stored date equal to today's yyyyMMdd string hides the banner until the date changes.
        NXToyCommonPreferenceController.getInstance().setNotShowDateForBanner(mode, notShowModeDate);
    }

    /**
     * 노출(광고)배너를 지정 시각까지 그만보기
     * @param mode 배너 번호
     * @param expirationTime 배너를 보지 않을 만료 시각(millisecond)
     */
    public void setNotShowExpireTimeForBanner(int mode, long expirationTime) {
        // Stored under the banner serial number. The banner stays hidden while the current
        // millisecond time is at or below this value.
        NXToyCommonPreferenceController.getInstance().setNotShowExpireTimeForBanner(mode, expirationTime);
    }

    /**
     * Clears the singleton's remembered state so no listener from an earlier session is called.
     * The group code goes back to 0.
     */
    private static void resetInstanceState() {
        NXBannerManager instance = getInstance();
        instance.mBannerGroupCode = 0;
        instance.mBannerListener = null;
        instance.mEndingBannerListener = null;
    }

    private static void handleBannerListResultInternal(NPBannerListener listener, Activity activity, final int bannerGroupCode, NXToyResult result) {
        // Any server error goes to the listener unchanged. The listener is not null-checked on any
        // of the three failure paths.
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onFailed(result);
            return;
        }

        NXToyBannerListResult listResult = (NXToyBannerListResult)result;
        // Copies the server list so the filtering works on a separate list before replacing the
        // result's list.
        ArrayList<NXToyBanner> bannerArray = new ArrayList<>(listResult.result.bannerList);

        // An empty server list is reported as NOT_REGISTERED_BANNER. It is tagged as a banner-list
        // result so the listener can tell which request failed.
        if (bannerArray.size() == 0) {
            NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
            NXToyBannerListResult errorResult = new NXToyBannerListResult(NXToyErrorCode.NOT_REGISTERED_BANNER.getCode(), localeManager.getString(R.string.npres_banner_not_registered));
            errorResult.requestTag = NXToyRequestTag.GetBannerList.getValue();
            listener.onFailed(errorResult);
            return;
        }

        ArrayList<NXToyBanner> showableBanners = new ArrayList<>();

        // 보일 배너 선정
        String currentDate = NXDateUtil.getCurrentTimeFormat("yyyyMMdd");

        for (NXToyBanner banner : bannerArray) {
            NXToyCommonPreferenceController controller = NXToyCommonPreferenceController.getInstance();
            long notShowExpTime = controller.getNotShowExpireTimeForBanner(banner.sn);
            long currentTime = System.currentTimeMillis();
            String notShowDate = controller.getNotShowDateForBanner(banner.sn);

            // A banner is kept only if both hide rules have expired. Example: expire time 5000 and
            // current time 4000 hides it; expire time 3000 and current time 4000 keeps it, unless
            // the stored date also equals today.
            if (notShowExpTime < currentTime && !notShowDate.equalsIgnoreCase(currentDate)) {
                showableBanners.add(banner);
            }
        }

        // Every banner was hidden by the user, which gets its own error code although the message
        // string is the same as for an empty list.
        if (showableBanners.size() == 0) {
            NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
            NXToyBannerListResult errorResult = new NXToyBannerListResult(
                    NXToyErrorCode.HAVENT_SHOW_BANNER.getCode(),
                    localeManager.getString(R.string.npres_banner_not_registered)
            );
            errorResult.requestTag = NXToyRequestTag.GetBannerList.getValue();
            listener.onFailed(errorResult);
            return;
        }

        // Writes the filtered list back into the server result object, so the dialog receives only
        // showable banners.
        listResult.result.bannerList = showableBanners;
        final NXToyBannerListResult.ResultSet finalResultSet = listResult.result;

        // The request callback is not assumed to run on the main thread. runOnUiThread runs at
        // once on the UI thread and otherwise posts to it, as dialog creation requires.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFullBannerDialogInternal(activity, finalResultSet, bannerGroupCode);
            }
        });
    }

    private static void showFullBannerDialogInternal(Activity activity, NXToyBannerListResult.ResultSet resultSet, int groupCode) {
        NPFullBannerDialog dialog = NPFullBannerDialog.newInstance(activity);
        dialog.setBannerInfoList(resultSet.bannerList);
        dialog.setGroupCode(groupCode);
        // The group code set on the dialog is the one captured by this request, not the field that
        // clickBanner reads.
        dialog.showDialog(activity, "NPFullBannerDialog");
    }

    private static void showEndingCommunityErrorInternal(Activity activity, NXToyResult result) {
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }

        // A country restriction fails silently. An invalid parameter shows a coming-soon popup,
        // and any other error shows the unavailable popup.
        if (result.errorCode == NXToyErrorCode.COMMUNITY_RESTRICT_COUNTRY.getCode()) {
            return;
        }

        if (result.errorCode == NXToyErrorCode.COMMUNITY_INVALID_PARAMETER.getCode()) {
            NUICommunity.Companion.showComingSoonPopup(activity, null);
            return;
        }

        NUICommunity.Companion.showUnavailablePopup(activity, null);
    }

    private static void handleEndingCloseResult(NXToyCloseResult result) {
    }

    private static void handleClickCloseResult(NXToyCloseResult result) {
    }

    /**
     * Applies the same error rules as the closing-banner version, for community screens opened
     * from the full-screen banner.
     */
    private static void showClickCommunityErrorInternal(Activity activity, NXToyResult result) {
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            return;
        }

        if (result.errorCode == NXToyErrorCode.COMMUNITY_RESTRICT_COUNTRY.getCode()) {
            return;
        }

        if (result.errorCode == NXToyErrorCode.COMMUNITY_INVALID_PARAMETER.getCode()) {
            NUICommunity.Companion.showComingSoonPopup(activity, null);
            return;
        }

        NUICommunity.Companion.showUnavailablePopup(activity, null);
    }

}
