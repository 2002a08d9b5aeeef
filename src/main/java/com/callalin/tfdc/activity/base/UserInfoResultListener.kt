/*
 * Handles the result of getUserInfo. On success it may start a background NGSM token fetch. It
 * builds a TCUserInfo from the result and writes it to preferences, with UserInfoUpdateCallback
 * leading on to UserInfoCallback. If the record cannot be built, it clears preferences and calls
 * UserInfoCallback with null. Maintenance shows a banner, and other errors go through
 * handleSdkError; both report false and reset the activity's user info.
 */
package com.callalin.tfdc.activity.base

import com.google.gson.Gson
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.tfdc.extension.ToyRegion
import com.callalin.tfdc.extension.handleSdkError
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.pref.UserInfoUpdateCallback
import com.callalin.tfdc.pref.data.TCUserInfo
import com.callalin.tfdc.util.NXLog
import com.callalin.tfdc.util.NXTimeUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult
import kr.co.callalin.toy.listener.NPListener

class UserInfoResultListener(
    val account: NPAccount,
    val fetchNgsmToken: Boolean,
    val activity: TCSdkActivity<*>,
    val callback: ((Boolean, TCUserInfo?, Boolean) -> Unit)?,
) : NPListener {

    override fun onResult(result: NXToyResult) {
        if (result.errorCode == NXToyErrorCode.SUCCESS.code) {
            NXLog.debug("getUserInfo success")

            val targetUserInfo = TCPref.getUserInfo()
            val currentGuid = (result as? NXToyUserInfoResult)?.result?.guid
            // For example, a stored guid "a" with a result guid "b" marks the user as changed, as
            // does having no stored user at all.
            val isUserChanged = targetUserInfo == null || targetUserInfo.getGuid() != currentGuid

            // The fetch runs only when the caller asked for it and the activity says a check is
            // required.
            if (fetchNgsmToken && activity.isNgsmCheckRequired()) {
                val userInfoResult = result as? NXToyUserInfoResult
                with(activity) {
                    // ngsmTokenJob on the activity prevents parallel fetches; the new job runs on
                    // Dispatchers.Default in a fresh scope, not tied to the activity's lifecycle.
                    if (ngsmTokenJob?.isActive == true) {
                        NXLog.debug("getNgsmToken already running")
                    } else {
                        ngsmTokenJob = CoroutineScope(Dispatchers.Default).launch {
                            getNgsmToken(null, userInfoResult)
                        }
                    }
                }
            }

            val resultSet = (result as? NXToyUserInfoResult)?.result

            // The cast widens the callback to the generic shape UserInfoCallback expects, with
            // TCUserInfo passed as Any?.
            @Suppress("UNCHECKED_CAST")
            val userInfoCallback = UserInfoCallback(
                account,
                callback as ((Boolean, Any?, Boolean) -> Any?)?,
                isUserChanged,
                activity,
                result,
            )

            val userInfo: TCUserInfo? = resultSet?.run {
                // KRPC is chosen only when nkUserInfo is present. A null MainAuthLevel becomes 0,
                // and HiddenLoginId is kept only at level 0, so level 2 drops it.
                val region = if (nkUserInfo != null) ToyRegion.KRPC else ToyRegion.NONE
                val regionCode: Int? = region?.code
                val authLevel: Int?
                val hiddenLoginId: String?
                if (region == ToyRegion.KRPC) {
                    authLevel = nkUserInfo?.MainAuthLevel ?: 0
                    hiddenLoginId = if (authLevel == 0) nkUserInfo?.HiddenLoginId else null
                } else {
                    authLevel = null
                    hiddenLoginId = null
                }

                // A blank required field throws IllegalArgumentException inside runCatching; it is
                // logged, and userInfo becomes null, which takes the clearing branch.
                runCatching {
                    require(!guid.isNullOrBlank()) { "guid is null or blank" }
                    require(!npToken.isNullOrBlank()) { "npToken is null or blank" }
                    require(!npaCode.isNullOrBlank()) { "npaCode is null or blank" }
                    require(!npsnUserInfo?.memID.isNullOrBlank()) { "memId is null or blank" }
                    TCUserInfo(
                        guid,
                        npaCode,
                        npToken,
                        email.orEmpty(),
                        npsnUserInfo?.memID!!,
                        npsnUserInfo?.memType ?: -1,
                        regionCode,
                        authLevel,
                        hiddenLoginId,
                    )
                }.onFailure { e ->
                    NXLog.error("TCUserInfo make error: $e")
                }.getOrNull()
            }

            if (userInfo != null) {
                // 유저정보 갱신 및 pref 업데이트
                val targetUserInfoString = Gson().toJson(userInfo)
                val currentTime = NXTimeUtil.getCurrentTime()
                val pref = TCPref.getPref()
                // Only the userInfo write carries a callback, so UserInfoCallback is reached
                // through UserInfoUpdateCallback once that write is made.
                pref.put("userInfoUpdateTime", currentTime, null)
                // The SDK's id of this device, which push init waits for (TCSdkActivity.initPush).
                pref.put("deviceId", account.uuid, null)
                pref.put(
                    "userInfo",
                    targetUserInfoString,
                    UserInfoUpdateCallback(currentTime, targetUserInfoString, userInfoCallback, userInfo)
                )
            } else {
                NXLog.debug("setUserInfo null, clear")
                // This clears every stored preference, not only the user info, and then reports
                // null with false.
                TCPref.getPref().getPreferences()?.edit()?.clear()?.apply()
                userInfoCallback.invoke(null, false)
            }
        } else if (result.errorCode == NXToyErrorCode.TOYSERVER_CONSOLE_MAINTENANCE.code) { // 점검
            // The maintenance result and account go into SdkResultCallback, which the adapter
            // wraps so the banner can report back through it.
            val internalCallback = SdkResultCallback(account, activity, result, 0)
            activity.showSdkBanner(
                SdkBannerType.Maintenance,
                ResultCallbackAdapter(internalCallback, 0)
            )
            // The caller hears false before the activity's own user info is reset to null.
            callback?.invoke(false, null, false)
            activity.updateUserInfo(null, false, false)
        } else { // getUserInfo 실패
            NXLog.error("getUserInfo fail : ${result.errorCode}")
            // Other error codes are handed to the account's handleSdkError extension with the
            // activity before the caller is told false.
            account.handleSdkError(activity, result)
            callback?.invoke(false, null, false)
            activity.updateUserInfo(null, false, false)
        }
    }
}
