/*
 * One shared instance caches successful promotion lookups by placement id in its map, and the
 * finalizer empties that map. showPromotion always goes through getPromotion with the cache on and
 * reports the lookup to the optional display listener. It opens the dialog only on success. After
 * that, the same NPListener may be called several times: once per content click and once when the
 * dialog closes.
 */
package kr.co.callalin.npaccount.promotion;

import android.app.Activity;
import android.net.Uri;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.NXPFinalizer;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyPromotionShowContentClickResult;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.listener.NXPPromotionDisplayListener;
import kr.co.callalin.npaccount.promotion.request.NXToyGetPromotionRequest;
import kr.co.callalin.npaccount.promotion.result.NXPToyDisplayPromotionResult;
import kr.co.callalin.npaccount.promotion.result.NXToyPromotionResult;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 프로모션 매니저 클래스. 지면(placement)의 프로모션을 조회하고, 그 page 를 web dialog 로 보여 줍니다. page 의 콘텐츠를
 * 누르면 SCHEME_META / SCHEME_PID 로 넘어온 query 가 meta / pid 결과로 가고, dialog 가 닫히면 ShowPromotion 결과가 갑니다.
 */
public class NPPromotionManager {

    /**
     * Each link routes to notifyContentClick with its own tag, PromotionMeta or PromotionPid.
     */
    public static final String SCHEME_META = "nxptoy://promotion/meta";
    public static final String SCHEME_PID = "nxptoy://promotion/pid";

    /** 조회한 프로모션, 지면별. isCache 로 조회하면 다시 요청하지 않습니다. */
    private final Map<String, NXToyPromotionResult> promotions = new HashMap<>();

    // 리소스 해제 시 조회 결과 초기화
    private static final NXPFinalizer finalizer = () -> getInstance().promotions.clear();

    /**
     * The instance is built on the first getInstance call, and class initialization builds it
     * exactly once.
     */
    private static class LazyHolder {
        private static final NPPromotionManager INSTANCE = new NPPromotionManager();
    }

    private NPPromotionManager() {
    }

    public static NPPromotionManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 성공이어도 page 가 없으면 PROMOTION_DATA_EMPTY 로 알립니다.
     */
    public void getPromotion(Activity activity, String placementId, boolean isCache, NPListener listener) {
        // Only successful lookups with a url are stored, so a cache hit is always showable;
        // failures and empty pages are requested again next time.
        NXToyPromotionResult cached = promotions.get(placementId);
        if (isCache && cached != null) {
            listener.onResult(cached);
            return;
        }
        NXToyRequestPostman.getInstance().postRequest(new NXToyGetPromotionRequest(placementId), result -> {
            // The tag becomes ShowPromotion for every outcome, failures included, before the
            // listener sees the result.
            result.requestTag = NXToyRequestTag.ShowPromotion.getValue();
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                NXToyPromotionResult promotion = (NXToyPromotionResult) result;
                // A success with no url becomes PROMOTION_DATA_EMPTY, with errorText such as "no
                // promotion for main", and it is not cached.
                if (NXStringUtil.isNullOrEmpty(promotion.result.url)) {
                    NXToyResult empty = new NXToyPromotionResult(NXToyErrorCode.PROMOTION_DATA_EMPTY.getCode(),
                            "no promotion for " + placementId, "", result.requestTag);
                    listener.onResult(empty);
                    return;
                }
                // A later successful lookup for the same placement replaces the earlier entry.
                promotions.put(placementId, promotion);
            }
            listener.onResult(result);
        });
    }

    public void showPromotion(Activity activity, String placementId, boolean useFullscreen,
                              NXPPromotionDisplayListener displayListener, NPListener listener) {
        getPromotion(activity, placementId, true, result -> {
            // The display listener sees only the lookup's error fields and tag, before any dialog
            // opens.
            if (displayListener != null) {
                displayListener.onResult(new NXPToyDisplayPromotionResult(result.errorCode, result.errorText,
                        result.errorDetail, result.requestTag));
            }
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onResult(result);
                return;
            }
            // Success results here come from the promotion request or the cache, so the cast
            // holds.
            NXPWebInfo webInfo = new NXPWebInfo(((NXToyPromotionResult) result).result.url);
            webInfo.setTitleBar(false);
            webInfo.setEventWeb(useFullscreen);
            webInfo.addSchemeAction(SCHEME_META, (scheme, data) -> notifyContentClick(listener, NXToyRequestTag.PromotionMeta, data));
            webInfo.addSchemeAction(SCHEME_PID, (scheme, data) -> notifyContentClick(listener, NXToyRequestTag.PromotionPid, data));
            // Closing the dialog always reports SUCCESS with the ShowPromotion tag, whatever was
            // clicked before.
            NXBoardManager.getInstance().showWeb(activity, webInfo, true, closeResult -> listener.onResult(
                    new NXToyResult(NXToyErrorCode.SUCCESS.getCode(), "", "", NXToyRequestTag.ShowPromotion.getValue())));
        });
    }

    /**
     * data 는 "scheme?query" 입니다. meta 는 query 전체, pid 는 query 의 pid 값이고 meta 도 함께 갑니다.
     */
    private static void notifyContentClick(NPListener listener, NXToyRequestTag tag, String data) {
        Uri uri = Uri.parse(data);
        NXToyPromotionShowContentClickResult result = new NXToyPromotionShowContentClickResult(
                NXToyErrorCode.SUCCESS.getCode(), "", "", tag.getValue());
        if (tag == NXToyRequestTag.PromotionPid) {
            result.result.pid = uri.getQueryParameter("pid");
            result.result.meta = uri.getQueryParameter("meta");
        } else {
            result.result.meta = uri.getQuery();
        }
        // The listener is told first, and then the dialog is closed.
        listener.onResult(result);
        NXBoardManager.getInstance().closeWeb();
    }
}
