/*
 * Validates the user info delivered after login and, when it has a guid and token, starts a game
 * token refresh that passes the completion callback on. Any missing piece or thrown error is
 * logged, handed to the SDK error handler, clears the activity's user info and reports failure to
 * onComplete.
 */
package com.callalin.tfdc.activity.base

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.tfdc.extension.handleSdkError
import com.callalin.tfdc.network.TCAppApi
import com.callalin.tfdc.pref.data.TCUserInfo
import com.callalin.tfdc.util.NXLog
import kr.co.callalin.npaccount.NPAccount

class UserInfoCallback(
	val account: NPAccount,
	val onComplete: ((Boolean, Any?, Boolean) -> Any?)?,
	val forceRefresh: Boolean,
	val activity: TCSdkActivity<*>,
	val result: NXToyResult?
) : (TCUserInfo?, Boolean) -> Any? {

	override fun invoke(userInfo: TCUserInfo?, isLogin: Boolean): Any? {
		runCatching {
			NXLog.debug("setUserInfo : $isLogin")
			if (userInfo == null) {
				throw IllegalArgumentException("userInfo is null")
			}
			if (userInfo.getGuid().isBlank()) {
				throw IllegalArgumentException("guid is null or blank")
			}
			if (userInfo.getNpToken().isBlank()) {
				throw IllegalArgumentException("npToken is null or blank")
			}
			TCAppApi.refreshGameToken(GameTokenRefreshCallback(onComplete, userInfo, forceRefresh, activity))
		}.onFailure { e ->
			NXLog.error("getUserInfo fail : $e")
			// result must be non-null here, or this failure path itself throws.
			account.handleSdkError(activity, result!!)
			activity.updateUserInfo(null, false, false)
			onComplete?.invoke(false, null, false)
		}
		return Unit
	}
}
