/*
 * Handles SdkInitState reports on the main screen, hiding loading first only when loginCallback is
 * false. READY_TO_LOGIN sets up push, loads user data when stored user info exists, and checks
 * auto-login. ACCOUNT_INITIALIZED requests the promotion banner and, when user info exists, runs
 * the GS SDK. Other states do nothing.
 */
package com.callalin.tfdc.activity

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.tfdc.activity.base.SdkInitState
import com.callalin.tfdc.extension.executeGsSdk
import com.callalin.tfdc.pref.TCPref

import kotlin.jvm.internal.Ref

import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult

/**
 * TCMainActivity SDK 초기화 상태 람다
 */
class MainInitStateHandler(
    val loginCallback: Boolean,
    val activity: TCMainActivity,
    val gsSdkCallback: Ref.BooleanRef,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(first: Any?, second: Any?) {
        val taskState = first as SdkInitState
        val initialInfo = second as NXPToyInitialInfoResult?

        if (loginCallback.not()) {
            activity.hideLoading()
        }
        when (taskState) {
            SdkInitState.READY_TO_LOGIN -> {
                // ActivityActionHandler mode 2 logs the push token and requests the promotion
                // banner.
                activity.initPush(ActivityActionHandler(activity, 2))
                if (TCPref.getUserInfo() != null) {
                    activity.loadUserData(MainGsSdkCallback(activity, 2))
                }
                // gsSdkCallback is a shared Ref read at call time, so it reflects any value its
                // creator set after building this handler.
                activity.checkAutoLogin(true, gsSdkCallback.element, MainLoginCallback(activity))
            }
            SdkInitState.ACCOUNT_INITIALIZED -> {
                activity.requestPromotionBanner(MainGsSdkCallback(activity, 0))
                if (TCPref.getUserInfo() != null) {
                    val account = activity.npAccount
                    // This path needs a non-null initialInfo; the cast throws on null.
                    account.executeGsSdk(activity, initialInfo as NXToyResult)
                }
            }
            else -> {

            }
        }
    }
}
