package com.callalin.tfdc.extension

import android.app.Activity
import android.content.Intent

/**
 * Starts [cls] carrying the data and extras of [fromIntent], so a deep link reaches the next
 * screen. The caller finishes this screen.
 */
fun Activity.moveToActivity(cls: Class<*>, fromIntent: Intent?) {
    val intent = Intent(this, cls)
    fromIntent?.data?.let { intent.data = it }
    fromIntent?.extras?.let { intent.putExtras(it) }
    startActivity(intent)
}

/**
 * Runs [block] on the UI thread of [activity] unless it is null, finishing or destroyed.
 */
fun showOnActivity(activity: Activity?, block: () -> Unit) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) return
    activity.runOnUiThread(block)
}

/**
 * Runs [action] with whether a WebView is available: the SDK's sign-in screens need one.
 */
fun Activity.executeAction(action: (Boolean) -> Any?) {
    action(android.webkit.WebView.getCurrentWebViewPackage() != null)
}
