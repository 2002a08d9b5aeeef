/*
 * Handles the SDK's push policy result for the notification settings screen by rebuilding the
 * activity's category list. On success it stores the returned policies on the activity. When those
 * policies are non-null it fills two categories, a push category with policy rows and a research
 * category with one fixed row, then hands the list to the settings adapter. An error result goes
 * to the shared SDK error handler. The loading indicator is hidden on both paths unless the
 * activity is finishing.
 */
package com.callalin.tfdc.activity;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.tfdc.R;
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

public final class PushPolicyResultListener implements NPListener {
    public final /* synthetic */ TCNotificationSettingActivity activity;
    public final /* synthetic */ NPAccount account;

    public PushPolicyResultListener(TCNotificationSettingActivity activity, NPAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult result) {
        // Returns before hideLoading, so the views and adapter of a closing screen are never
        // touched.
        if (activity.isFinishing()) {
            return;
        }
        NXLog.info("toy getPushPolicy result: " + result);
        int errorCode = result.errorCode;
        if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            ArrayList categories = activity.pushCategoryList;
            // The activity's list is cleared and refilled in place, so each successful result
            // replaces the previous categories rather than adding to them.
            categories.clear();
            NPPushPolicies policies = ((NXToyGetPushPolicyResult) result).result.policies;
            // Stored even when null; in that case the list stays empty and the adapter is not
            // updated.
            activity.pushPolicies = policies;
            if (policies != null) {
                NXPushCategoryTitleData pushTitle = new NXPushCategoryTitleData(activity.getString(R.string.notification_push_category), null);
                ArrayList pushRows = new ArrayList();
                NPPushPolicy adPolicy = policies.getAdPolicy();
                if (adPolicy != null) {
                    NXLog.info(" push adPushPolicy: " + adPolicy);
                    // The ad row is built with tag 0 and the night row with tag 1, and the rows
                    // keep that order.
                    pushRows.add(new NXPushPolicy(adPolicy, activity.getString(R.string.notification_ad_push), 0));
                    // The night row needs three things: ad push enabled, a cached user whose toy
                    // region is KRPC, and a night policy. For example, ad push enabled in another
                    // region gives a single row.
                    if (adPolicy.getEnable()) {
                        TCUserInfo userInfo = TCPref.Companion.getUserInfo();
                        // With no cached user info, null is compared with KRPC, so the night row
                        // is skipped.
                        if (ToyRegion.KRPC == (userInfo != null ? userInfo.getToyRegion() : null)) {
                            NPPushPolicy nightPolicy = policies.getNightPolicy();
                            if (nightPolicy != null) {
                                NXLog.info(" push nightPushPolicy: " + nightPolicy);
                                pushRows.add(new NXPushPolicy(nightPolicy, activity.getString(R.string.notification_night_push), 1));
                            }
                        }
                    }
                }
                // The push category is added even when pushRows is empty, which happens when there
                // is no ad policy.
                categories.add(new NXPushCategoryData(pushTitle, pushRows));
                NXPushCategoryTitleData researchTitle = new NXPushCategoryTitleData(activity.getString(R.string.notification_research_category), activity.getString(R.string.notification_research_category_description));
                // The research category always has exactly one row built from string resources,
                // whatever the server returned.
                categories.add(new NXPushCategoryData(researchTitle, CollectionsKt.listOf(new NXResearchPushData(activity.getString(R.string.notification_research_title), activity.getString(R.string.notification_research_description)))));
                ((NXNotificationSettingAdapter) activity.adapterLazy.getValue()).setItems(categories);
                ((NXNotificationSettingAdapter) activity.adapterLazy.getValue()).notifyDataSetChanged();
            }
        } else {
            // The account and activity are handed to the error handler, and the list and adapter
            // are left unchanged.
            ExtendSdkKt.handleSdkError(this.account, activity, result);
        }
        // Reached on both success and error, so the indicator shown before the request is always
        // cleared here.
        activity.hideLoading();
    }
}
