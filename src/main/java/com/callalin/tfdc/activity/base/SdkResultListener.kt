/*
 * Handles SDK result callbacks for promotion banners and login, choosing the behaviour by a type
 * code. Type 0 checks whether a banner exists and, on success, goes on to show it with the same
 * callback; type 1 handles the shown banner's outcome and logs it; other types report login
 * results. For banners the callback gets whether the call worked and whether a banner was actually
 * shown; for login it gets success and the raw result.
 */
package com.callalin.tfdc.activity.base

import android.text.TextUtils
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.a2s.NXA2SLog
import com.callalin.tfdc.extension.handleSdkError
import com.callalin.tfdc.util.NXLog
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.result.NXToyPromotionShowContentClickResult
import kr.co.callalin.toy.listener.NPListener

class SdkResultListener : NPListener {

	val payload: Any?
	val activity: TCSdkActivity<*>
	val callback: ((Any?, Any?) -> Any?)?
	val type: Int

	/**
	 * Banner-display form, which fixes the type to 1 so the payload is the banner type being
	 * shown.
	 */
	constructor(account: NPAccount, callback: ((Any?, Any?) -> Any?)?, payload: SdkBannerType, activity: TCSdkActivity<*>) {
		this.payload = payload
		this.activity = activity
		this.callback = callback
		this.type = 1
	}

	constructor(payload: Any?, activity: TCSdkActivity<*>, callback: ((Any?, Any?) -> Any?)?, type: Int) {
		this.payload = payload
		this.activity = activity
		this.callback = callback
		this.type = type
	}

	override fun onResult(result: NXToyResult) {
		when (type) {
			0 -> {
				val errorCode = result.errorCode
				val bannerType = payload as SdkBannerType
				// An empty promotion set counts as success with nothing shown, reported as (true,
				// false); any other error gives (false, false).
				if (errorCode == NXToyErrorCode.SUCCESS.code) {
					NXLog.debug("checkSdkBanner success. bannerType : $bannerType")
					// Only the main banner sets the shared checked flag, and it is set whether or
					// not promotion data existed.
					if (bannerType == SdkBannerType.Main) {
						TCApplication.GsSdkInfo.isMainBannerChecked = true
					}
					activity.showPromotionBanner(bannerType, callback)
				} else if (errorCode == NXToyErrorCode.PROMOTION_DATA_EMPTY.code) {
					NXLog.debug("checkSdkBanner empty. bannerType : $bannerType")
					if (bannerType == SdkBannerType.Main) {
						TCApplication.GsSdkInfo.isMainBannerChecked = true
					}
					callback?.invoke(true, false)
				} else {
					NXLog.error("checkSdkBanner fail : ${result.errorCode}")
					callback?.invoke(false, false)
				}
			}
			1 -> {
				val errorCode = result.errorCode
				if (errorCode == NXToyErrorCode.SUCCESS.code) {
					NXLog.debug("showPromotionBanner success")
					callback?.invoke(true, true)
					val requestTag = result.requestTag
					val meta: String?
					if (requestTag == NXToyRequestTag.PromotionMeta.value) {
						meta = (result as NXToyPromotionShowContentClickResult).result.meta
					} else {
						if (requestTag == NXToyRequestTag.PromotionPid.value) {
							val resultSet = (result as NXToyPromotionShowContentClickResult).result
							val pid = resultSet.pid
							val pidMeta = resultSet.meta
							if (!TextUtils.isEmpty(pid)) {
								TextUtils.isEmpty(pidMeta)
							}
						} else if (requestTag == NXToyRequestTag.ShowPromotion.value) {
							NXLog.debug("showPromotionBanner close")
							// Closing a banner shown for maintenance finishes this activity and
							// every activity below it in the task.
							if (payload == SdkBannerType.Maintenance) {
								activity.finishAffinity()
							}
						}
						meta = null
					}
					if (meta != null) {
						NXA2SLog.sendWebViewLog("promobanner", hashMapOf("meta" to meta))
					} else {
						NXA2SLog.sendWebViewLog("promobanner")
					}
				} else if (errorCode == NXToyErrorCode.PROMOTION_DATA_EMPTY.code) {
					NXLog.debug("showPromotionBanner empty")
					callback?.invoke(true, false)
				} else {
					NXLog.error("showPromotionBanner fail : ${result.errorCode}")
					callback?.invoke(false, false)
				}
			}
			else -> {
				NXLog.debug("sdk login errorCode : ${result.errorCode}")
				val errorCode = result.errorCode
				val success = NXToyErrorCode.SUCCESS
				if (errorCode != success.code) {
					(payload as NPAccount).handleSdkError(activity, result)
				}
				// A callback is required in this mode; it is told whether login succeeded and
				// receives the result even after an error was handled.
				callback!!.invoke(success.code == result.errorCode, result)
			}
		}
	}
}
