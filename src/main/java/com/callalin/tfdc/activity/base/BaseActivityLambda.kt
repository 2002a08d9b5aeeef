/*
 * Packs many small callbacks into one function object whose behaviour is picked by the integer
 * type set at construction, with target holding whatever object that case needs. Each invoke casts
 * both target and arg to the types its case expects, so a mismatched pairing fails with a
 * ClassCastException when the callback runs, not when it is built. Most cases return Unit; case 6
 * returns a Boolean match result, and the listener cases return whatever onResult gives back.
 */
package com.callalin.tfdc.activity.base

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.callalin.platform.ui.auth.iiv.AuthResultCallback
import com.callalin.platform.ui.model.NUIError
import com.callalin.tfdc.activity.detail.TCDetailWeaponAdapter
import com.callalin.tfdc.activity.detail.TCMetaResearchActivity
import com.callalin.tfdc.extension.launchActivity
import com.callalin.tfdc.network.data.TCGameMetaData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemEffectData
import com.callalin.tfdc.network.data.TCGameMetaResearchData
import com.callalin.tfdc.network.data.TCResearchData
import com.callalin.tfdc.notification.TCLocalNotificationManager
import com.callalin.tfdc.notification.TCLocalNotificationRegisterState
import com.callalin.tfdc.ui.factory.FactoryResearchFragment
import com.callalin.tfdc.ui.search.TCResearchSearchActivity
import com.callalin.tfdc.util.NXLog
import kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult
import kr.co.callalin.npaccount.auth.result.NPGetCartProductCountResult
import kr.co.callalin.npaccount.auth.result.NPInitCartResult
import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult
import kr.co.callalin.npaccount.listener.NXPBillingCheckPurchasableItemListener
import kr.co.callalin.npaccount.listener.NXPGetCartProductCountListener
import kr.co.callalin.npaccount.listener.NXPInitCartListener
import kr.co.callalin.npaccount.listener.NXPUserConsentStateListener

class BaseActivityLambda : (Any?) -> Any? {

	val target: Any?
	val type: Int

	/**
	 * Button-click form: the button is not kept, and the type is fixed to the adapter-click case.
	 */
	constructor(button: AppCompatButton, target: TCDetailWeaponAdapter) {
		this.target = target
		this.type = 3
	}

	constructor(target: Any?, type: Int) {
		this.target = target
		this.type = type
	}

	override fun invoke(arg: Any?): Any? {
		when (type) {
			0 -> {
				val info = arg as AppUpdateInfo
				val updateAvailability = info.updateAvailability()
				// An immediate update is reported only when one is available or already running
				// and the immediate flow is allowed; a NOT_AVAILABLE state, for example, yields
				// false without checking update types.
				val updateAllowed = if (updateAvailability == UpdateAvailability.UPDATE_AVAILABLE ||
					updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
				) {
					info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
				} else {
					false
				}
				(target as AuthResultCallback).invoke(updateAllowed, info)
				return Unit
			}
			1 -> {
				val error = arg as Throwable
				NXLog.error("sdkInitialize fail : $error")
				(target as (Any?, Any?) -> Any?).invoke(SdkInitState.Error, null)
				return Unit
			}
			2 -> {
				val effects = arg as Array<TCGameMetaNodeItemEffectData>?
				if (!effects.isNullOrEmpty()) {
					val builder = target as StringBuilder
					builder.append("\n")
					for (effect in effects) {
						builder.append("\n")
						builder.append(effect.description)
					}
				}
				return Unit
			}
			3 -> {
				val adapter = target as TCDetailWeaponAdapter
				arg as View
				// Any throwable from the click listener is caught here, so a failing click handler
				// does not crash the adapter's host.
				runCatching {
					adapter.listener.onItemClick(adapter.item)
				}
				return Unit
			}
			4 -> {
				val state = arg as TCLocalNotificationRegisterState
				// Only the alarm-permission-denied state does anything; before Android 12 the
				// exact-alarm check is skipped and counts as allowed, so the settings screen opens
				// only when a newer system reports exact alarms blocked.
				if (state == TCLocalNotificationRegisterState.ALARM_PERMISSION_DENIED) {
					val activity: TCBaseActivity<*> = target as TCMetaResearchActivity
					val manager = TCLocalNotificationManager.instance
					var canScheduleExactAlarms = true
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						val alarmManager = manager.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
						canScheduleExactAlarms = alarmManager.canScheduleExactAlarms()
					}
					if (!canScheduleExactAlarms) {
						val intent = Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM")
						activity.exactAlarmPermissionLauncher.launch(intent)
					}
				}
				return Unit
			}
			5 -> {
				arg as View
				val fragment = target as FactoryResearchFragment
				// Skips the search launch when the fragment is detached, because requireContext
				// would throw there.
				if (fragment.isAdded) {
					fragment.logEvent("factory_search")
					val context = fragment.requireContext()
					context.launchActivity(TCResearchSearchActivity::class.java)
				}
				return Unit
			}
			6 -> {
				val data = arg as TCGameMetaResearchData
				// Works as a match predicate: true when the meta research entry has the same id as
				// the target research.
				return data.metaId == (target as TCResearchData).researchId
			}
			7 -> {
				return (target as NXPBillingCheckPurchasableItemListener).onResult(
					arg as NXToyBillingCheckPurchasableItemResult
				)
			}
			8 -> {
				// The consent popup's failure, as NPAccount.showUserConsentPopup reports it.
				val error = arg as NUIError
				return (target as NXPUserConsentStateListener).onResult(NXPUserConsentStateResult(error.code, error.message, error.detail))
			}
			9 -> {
				return (target as NXPInitCartListener).onResult(arg as NPInitCartResult)
			}
			else -> {
				return (target as NXPGetCartProductCountListener).onResult(arg as NPGetCartProductCountResult)
			}
		}
	}
}
