/*
 * Gs SDK result callback for the main activity, with the action code choosing the branch. Codes 0
 * and 1 hide the loading indicator, and code 0 also logs the promotion banner result. The default
 * branch handles a game account lookup: it starts the Gs SDK if the application has not started
 * it, then, after a successful lookup, sends a tfduserinfo click log with the cached nickname once
 * per activity instance, tracked by isUserInfoSent.
 */
package com.callalin.tfdc.activity;

import com.callalin.tfdc.TCApplication;
import com.callalin.tfdc.a2s.NXA2SLog;
import com.callalin.tfdc.auth.TCGameAccountInfo;
import com.callalin.tfdc.auth.data.TCGameAccountCachingData;
import com.callalin.tfdc.pref.TCPref;
import com.callalin.tfdc.util.NXLog;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;

public final class MainGsSdkCallback implements Function2 {
    public final /* synthetic */ int action;
    public final /* synthetic */ TCMainActivity activity;

    public MainGsSdkCallback(TCMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object success, Object value) {
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0:
                boolean isSuccess = ((Boolean) success).booleanValue();
                boolean isShow = ((Boolean) value).booleanValue();
                this.activity.hideLoading();
                NXLog.debug("executeGsSdk checkPromotionBanner success : " + isSuccess + ", isShow : " + isShow);
                break;
            case 1:
                ((Boolean) success).booleanValue();
                this.activity.hideLoading();
                break;
            default:
                // The value argument is read as a TCGameAccountInfo only in this branch; in the
                // other branches it is a Boolean.
                boolean lookedUp = ((Boolean) success).booleanValue();
                TCGameAccountInfo gameAccountInfo = (TCGameAccountInfo) value;
                TCMainActivity tCMainActivity = this.activity;
                // This check runs before the lookup result is examined, so the SDK is started even
                // when the lookup failed.
                if (!TCApplication.GsSdkInfo.isStarted) {
                    tCMainActivity.executeGsSdk(new MainPushHandler(1));
                }
                // On failure the error is logged and no user info is sent; the method still
                // returns Unit.
                if (!lookedUp) {
                    NXLog.error("executeGsSdk getGameAccountInfo fail");
                    break;
                } else {
                    NXLog.debug("executeGsSdk getGameAccountInfo success, " + gameAccountInfo);
                    // isUserInfoSent stays false after any failure, so a later successful lookup
                    // tries the send again.
                    if (!tCMainActivity.isUserInfoSent) {
                        Object outcome;
                        try {
                            TCGameAccountCachingData cachingData = TCPref.Companion.getGameAccountCache();
                            TCGameAccountInfo cachedAccountInfo;
                            String nickname;
                            // The nickname comes from the cached game account, not from the
                            // gameAccountInfo argument; a missing cache or a missing account info
                            // both give null.
                            if (cachingData != null && (cachedAccountInfo = cachingData.gameAccountInfo) != null) {
                                nickname = cachedAccountInfo.getNickname();
                            } else {
                                nickname = null;
                            }
                            if (nickname != null) {
                                NXA2SLog.sendWebClickLog("", "tfduserinfo", MapsKt.hashMapOf(new Pair("nickname", nickname)));
                                outcome = unit;
                            } else {
                                // A missing nickname is thrown so it follows the same catch path
                                // as errors from reading the cache or sending the log.
                                throw new IllegalArgumentException("Game account nickname is null");
                            }
                        } catch (Throwable th) {
                            // Any Throwable is kept as the outcome instead of reaching the caller;
                            // for example, a null cache ends here with the message "Game account
                            // nickname is null".
                            outcome = th;
                        }
                        if (outcome instanceof Throwable) {
                            NXLog.error("sendA2STFDUserInfo failed: " + ((Throwable) outcome).getMessage());
                        } else {
                            // Set only after sendWebClickLog returned normally, so a failed send
                            // is retried on the next lookup.
                            tCMainActivity.isUserInfoSent = true;
                        }
                    }
                }
                return unit;
        }
        return unit;
    }
}
