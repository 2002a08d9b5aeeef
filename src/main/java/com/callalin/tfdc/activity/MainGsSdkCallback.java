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

/**
 * Callbacks for the main screen. Action 0 logs the promotion banner check, 1 hides loading, and
 * any other action handles the game account info.
 */
public final class MainGsSdkCallback implements Function2 {
    public final /* synthetic */ int action;
    public final /* synthetic */ TCMainActivity activity;

    public MainGsSdkCallback(TCMainActivity tCMainActivity, int i) {
        this.action = i;
        this.activity = tCMainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                boolean booleanValue2 = ((Boolean) obj2).booleanValue();
                this.activity.hideLoading();
                NXLog.debug("executeGsSdk checkPromotionBanner success : " + booleanValue + ", isShow : " + booleanValue2);
                break;
            case 1:
                ((Boolean) obj).booleanValue();
                TCGameAccountInfo info = (TCGameAccountInfo) obj2;
                this.activity.hideLoading();
                break;
            default:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                TCGameAccountInfo gameAccountInfo = (TCGameAccountInfo) obj2;
                TCMainActivity tCMainActivity = this.activity;
                // Starts the GS SDK if it is not yet initialized, whether or not the account
                // lookup succeeded.
                if (!TCApplication.GsSdkInfo.isStarted) {
                    tCMainActivity.executeGsSdk(new MainPushHandler(1));
                }
                if (!booleanValue3) {
                    NXLog.error("executeGsSdk getGameAccountInfo fail");
                    break;
                } else {
                    NXLog.debug("executeGsSdk getGameAccountInfo success, " + gameAccountInfo);
                    // The user info event is sent at most once per activity. isUserInfoSent is set
                    // only when the send path did not fail, so a failure is retried on a later
                    // callback.
                    if (!tCMainActivity.isUserInfoSent) {
                        try {
                            // The nickname is read from the cached account data, not from the
                            // gameAccountInfo argument.
                            TCGameAccountCachingData cachingData = TCPref.Companion.getGameAccountCache();
                            TCGameAccountInfo cachedAccountInfo;
                            String nickname;
                            if (cachingData != null && (cachedAccountInfo = cachingData.gameAccountInfo) != null) {
                                nickname = cachedAccountInfo.getNickname();
                            } else {
                                nickname = null;
                            }
                            if (nickname != null) {
                                NXA2SLog.sendWebClickLog("", "tfduserinfo", MapsKt.hashMapOf(new Pair("nickname", nickname)));
                                obj2 = unit;
                            } else {
                                // A missing nickname is thrown so that it takes the same failure
                                // path as a send error.
                                throw new IllegalArgumentException("Game account nickname is null");
                            }
                        } catch (Throwable th) {
                            obj2 = th;
                        }
                        if (obj2 instanceof Throwable) {
                            // Failures are reported by message only and are not rethrown.
                            NXLog.error("sendA2STFDUserInfo failed: " + ((Throwable) obj2).getMessage());
                        } else {
                            tCMainActivity.isUserInfoSent = true;
                        }
                    }
                }
                return unit;
        }
        return unit;
    }
}
