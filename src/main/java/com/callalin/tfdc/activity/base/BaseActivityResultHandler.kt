/*
 * Bridges two activity result callbacks and one window-inset listener back into the owning
 * TCBaseActivity, choosing the result behaviour by a type code. Results either re-check
 * exact-alarm permission or split a permission map into granted and denied outcomes, while inset
 * changes are stored on the activity, broadcast locally and then applied.
 */
package com.callalin.tfdc.activity.base

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class BaseActivityResultHandler(
	val activity: TCBaseActivity<*>,
	val type: Int
) : ActivityResultCallback<Any>, OnApplyWindowInsetsListener {

	override fun onActivityResult(result: Any) {
		when (type) {
			0 -> {
				val activityResult = result as ActivityResult
				val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
				// The returned result is ignored; the outcome comes from asking AlarmManager
				// again, and systems before Android 12 always count as granted.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
					activity.onExactAlarmPermissionResult(true)
				} else {
					activity.onExactAlarmPermissionResult(false)
				}
			}
			else -> {
				val results = result as Map<String, Boolean>
				// permissions that were not granted
				val deniedPermissions = results.filter { !it.value }.map { it.key }
				// For example {CAMERA=true, LOCATION=false} reports only LOCATION as denied; an
				// empty map counts as all granted.
				if (deniedPermissions.isNotEmpty()) {
					activity.onPermissionsDenied(deniedPermissions)
				} else {
					activity.onPermissionsGranted()
				}
			}
		}
	}

	override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
		activity.statusInsets = TCInsets.from(windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()))
		activity.navigationInsets = TCInsets.from(windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()))
		activity.cutoutInsets = TCInsets.from(windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout()))
		// Listeners get the same three insets through both the local broadcast and
		// applyInsets.
		val broadcastManager = LocalBroadcastManager.getInstance(activity)
		val intent = Intent("com.callalin.tfdc.ACTION_INSET_CHANGED")
		intent.putExtra("statusInsets", activity.statusInsets)
		intent.putExtra("navigationInsets", activity.navigationInsets)
		intent.putExtra("cutoutInsets", activity.cutoutInsets)
		broadcastManager.sendBroadcast(intent)
		activity.applyInsets(activity.statusInsets, activity.navigationInsets, activity.cutoutInsets)
		// Returning CONSUMED stops these insets from being passed on to child views.
		return WindowInsetsCompat.CONSUMED
	}
}
