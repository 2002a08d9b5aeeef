/*
 * Turns a Boolean success flag into error handling for an SDK result received earlier: on false it
 * hands the result to handleSdkError, with type 0 passing it as is and other types also passing
 * its maintenance data, so result must be non-null whenever failure is reported.
 */
package com.callalin.tfdc.activity.base

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.tfdc.extension.handleSdkError
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.auth.result.NXPToyInitialInfoResult

class SdkResultCallback(
	val account: NPAccount,
	val activity: TCSdkActivity<*>,
	val result: NXToyResult?,
	val type: Int
) : (Any?) -> Any? {

	override fun invoke(value: Any?): Any? {
		val success = value as Boolean
		when (type) {
			0 -> {
				if (!success) {
					account.handleSdkError(activity, result!!)
				}
				return Unit
			}
			else -> {
				if (!success) {
					val initialInfoResult = result as NXPToyInitialInfoResult?
					val maintenanceData = initialInfoResult!!.result.maintenanceData
					account.handleSdkError(activity, initialInfoResult, maintenanceData)
				}
				return Unit
			}
		}
	}
}
