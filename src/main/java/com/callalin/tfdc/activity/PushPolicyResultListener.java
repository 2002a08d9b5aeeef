package com.callalin.tfdc.activity;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.tfdc.adapter.NXNotificationSettingAdapter;
import com.callalin.tfdc.extension.ExtendSdkKt;
import com.callalin.tfdc.extension.ToyRegion;
import com.callalin.tfdc.pref.TCPref;
import com.callalin.tfdc.pref.data.TCUserInfo;
import com.callalin.tfdc.setting.NXPushCategoryData;
import com.callalin.tfdc.setting.NXPushCategoryTitleData;
import com.callalin.tfdc.setting.NXPushPolicy;
import com.callalin.tfdc.setting.NXResearchPushData;
import com.callalin.tfdc.util.NXLog;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult;
import kr.co.callalin.npaccount.push.NPPushPolicies;
import kr.co.callalin.npaccount.push.NPPushPolicy;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Rebuilds the notification settings list from the push-policy lookup result.
 */
public final class PushPolicyResultListener implements NPListener {
    public final /* synthetic */ TCNotificationSettingActivity activity;
    public final /* synthetic */ NPAccount account;

    public PushPolicyResultListener(TCNotificationSettingActivity activity, NPAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult result) {
        TCNotificationSettingActivity tCNotificationSettingActivity = this.activity;
        // A result can arrive after the screen has started closing. Returning here also skips
        // hideLoading.
        if (tCNotificationSettingActivity.isFinishing()) {
            return;
        }
        NXLog.info("toy getPushPolicy result: " + result);
        int errorCode = result.errorCode;
        // Only error code 0 counts as success. Any other code goes to the shared error handler
        // below.
        if (errorCode == 0) {
            ArrayList arrayList = tCNotificationSettingActivity.pushCategoryList;
            // The list is cleared before the policies are checked. A success with null policies
            // therefore leaves the list empty, and the adapter is not notified.
            arrayList.clear();
            NPPushPolicies nPPushPolicies = ((NXToyGetPushPolicyResult) result).result.policies;
            tCNotificationSettingActivity.pushPolicies = nPPushPolicies;
            if (nPPushPolicies != null) {
                NXPushCategoryTitleData nXPushCategoryTitleData = new NXPushCategoryTitleData(tCNotificationSettingActivity.getString(2131886933), null);
                ArrayList arrayList2 = new ArrayList();
                NPPushPolicy adPolicy = nPPushPolicies.getAdPolicy();
                if (adPolicy != null) {
                    NXLog.info(" push adPushPolicy: " + adPolicy);
                    arrayList2.add(new NXPushPolicy(adPolicy, tCNotificationSettingActivity.getString(2131886960), 0));
                    // The night policy row is added only when ad push is enabled and the stored
                    // user region is KRPC. Missing user info never matches KRPC.
                    if (adPolicy.getEnable()) {
                        ToyRegion toyRegion = ToyRegion.KRPC;
                        TCUserInfo TCUserInfo = TCPref.Companion.getUserInfo();
                        if (toyRegion == (TCUserInfo != null ? TCUserInfo.getToyRegion() : null)) {
                            NPPushPolicy nightPolicy = nPPushPolicies.getNightPolicy();
                            if (nightPolicy != null) {
                                NXLog.info(" push nightPushPolicy: " + nightPolicy);
                                arrayList2.add(new NXPushPolicy(nightPolicy, tCNotificationSettingActivity.getString(2131886961), 1));
                            }
                        }
                    }
                }
                // This first category is added even when it holds no policy rows.
                arrayList.add(new NXPushCategoryData(nXPushCategoryTitleData, arrayList2));
                NXPushCategoryTitleData nXPushCategoryTitleData2 = new NXPushCategoryTitleData(tCNotificationSettingActivity.getString(2131886944), tCNotificationSettingActivity.getString(2131886936));
                // The second category always holds one research entry, whatever policies were
                // returned.
                arrayList.add(new NXPushCategoryData(nXPushCategoryTitleData2, CollectionsKt.listOf(new NXResearchPushData(tCNotificationSettingActivity.getString(2131886943), tCNotificationSettingActivity.getString(2131886845)))));
                ((NXNotificationSettingAdapter) tCNotificationSettingActivity.adapterLazy.getValue()).setItems(arrayList);
                ((NXNotificationSettingAdapter) tCNotificationSettingActivity.adapterLazy.getValue()).notifyDataSetChanged();
            }
        } else {
            ExtendSdkKt.handleSdkError(this.account, tCNotificationSettingActivity, result);
        }
        // Runs after both success and error, but not when the screen is finishing.
        tCNotificationSettingActivity.hideLoading();
    }
}
