/*
 * Reads the Google advertising ID on a worker thread and delivers an NXToyAdIdResult to a listener
 * on the main thread. getAdvertisingId starts a new thread, which runs loadAdvertisingId and then
 * loadAdvertisingIdBody. That body makes the blocking AdvertisingIdClient call, turns any outcome
 * into an error code and text, and posts dispatchAdIdResult to the main handler.
 * getAdvertisingIdAfterCaching wraps the listener to save the ID in common preferences on success,
 * and getCachedAdvertisingId reads it back. isLimitAdTrackingEnabled instead queries on the
 * caller's thread and rethrows failures unchecked.
 */
package kr.co.callalin.mdev.android.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXActivityUtil;

import java.io.IOException;

import kr.co.callalin.npaccount.auth.result.NXToyAdIdResult;
import kr.co.callalin.toy.listener.NPListener;

public class NXAdsUtil {

    private static void loadAdvertisingIdBody(Context context, NPListener listener) {
        // These defaults describe failure: empty ID, tracking limited, failure code. They are
        // replaced only when the call returns non-null info.
        String adId = "";
        String errorText = "";
        int result = NXToyErrorCode.GOOGLE_GET_ADVERTISING_FAILED.getCode();
        boolean isLimitAdTrackingEnabled = true;
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                adId = info.getId();
                isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
                // Only this branch sets code 0 and "success"; every other path keeps
                // GOOGLE_GET_ADVERTISING_FAILED.
                result = 0;
                errorText = "success";
                ToyLog.d("getAdvertisingId :" + adId);
            }
        } catch (IOException e) {
            ToyLog.d("getAdvertisingId IOException:" + e.getMessage());
            errorText = "getAdvertisingId IOException :" + e.getMessage();
        } catch (GooglePlayServicesNotAvailableException e) {
            ToyLog.d("google play service not available!!");
            errorText = "google play service not available!!";
        } catch (GooglePlayServicesRepairableException e) {
            ToyLog.d("Google Play Services is not installed, up-to-date, or enabled");
            errorText = "Google Play Services is not installed, up-to-date, or enabled";
        } catch (Exception e){
            ToyLog.d("getAdvertisingId Exception :" + e.getMessage());
            errorText = "getAdvertisingId Exception :" + e.getMessage();
        }

        // With no listener the lookup still runs, but its result is dropped.
        if (listener != null) {
            NXToyAdIdResult nxToyAdIdResult = new NXToyAdIdResult();
            nxToyAdIdResult.requestTag = NXToyRequestTag.GetAdId.getValue();
            nxToyAdIdResult.errorCode = result;
            nxToyAdIdResult.errorText = errorText;
            // errorDetail repeats errorText; no separate detail is built.
            nxToyAdIdResult.errorDetail = errorText;
            NXToyAdIdResult.ResultSet resultSet = nxToyAdIdResult.result;
            resultSet.adId = adId;
            resultSet.isLimitAdTrackingEnabled = isLimitAdTrackingEnabled;
            // postAtFrontOfQueue runs the callback ahead of messages already waiting on the main
            // looper.
            NXActivityUtil.getMainHandler().postAtFrontOfQueue(() -> dispatchAdIdResult(listener, nxToyAdIdResult));
        }
    }

    private static void dispatchAdIdResultBody(NPListener listener, NXToyAdIdResult result) {
        // Calls the listener directly, so it must be non-null; the internal path checks this
        // before posting.
        listener.onResult(result);
    }

    /**
     * 백그라운드 스레드에서 광고아이디를 조회하고 결과를 메인 스레드로 전달합니다.
     */
    public static void loadAdvertisingId(final Context context, final NPListener _listener) {
        // Runs on the calling thread and blocks while Play Services is queried.
        loadAdvertisingIdBody(context, _listener);
    }

    public static void dispatchAdIdResult(NPListener listener, NXToyAdIdResult result) {
        dispatchAdIdResultBody(listener, result);
    }

    /**
     * NXToyAdIdResult 리턴값으로 광고아이디 가져오기
     * <p>
     *
     * @param context  Application Context를 사용해주세요
     * @param listener 광고아이디 결과를 받을 콜백
     */
    public static void getAdvertisingId(final Context context, final NPListener listener) {
        // Each call starts its own thread; calls that overlap are neither merged nor deduplicated.
        Thread adIdThread = new Thread(() -> loadAdvertisingId(context, listener));
        adIdThread.setPriority(Thread.MAX_PRIORITY);
        adIdThread.start();
    }

    public static void getAdvertisingIdAfterCaching(Context context, final @Nullable NPListener listener) {
        getAdvertisingId(context, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                // The cast holds because getAdvertisingId only ever delivers NXToyAdIdResult. A
                // failure leaves any earlier cached ID in place, and the caller's listener gets
                // the result either way on the main thread.
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXToyAdIdResult adIdResult = (NXToyAdIdResult) result;
                    NXToyCommonPreferenceController.getInstance().setAdvertisingId(adIdResult.result.adId);
                }
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * 이전에 저장된 광고아이디를 반환합니다.
     */
    public static String getCachedAdvertisingId() {
        // Returns whatever the last successful getAdvertisingIdAfterCaching stored.
        return NXToyCommonPreferenceController.getInstance().getAdvertisingId();
    }

    /**
     * 수신거부 설정 여부를 확인합니다.
     */
    public static boolean isLimitAdTrackingEnabled(Context context) {
        // Blocks the caller. The three checked Play Services exceptions come back wrapped in
        // RuntimeException, and any other exception passes through unchanged.
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info.isLimitAdTrackingEnabled();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            throw new RuntimeException(e);
        } catch (GooglePlayServicesRepairableException e) {
            throw new RuntimeException(e);
        }
    }

}
