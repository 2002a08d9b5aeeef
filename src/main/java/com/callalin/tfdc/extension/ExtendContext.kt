package com.callalin.tfdc.extension

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Starts [cls] with the given extras, start options and intent flags (0 adds none).
 */
fun Context.launchActivity(cls: Class<*>, extras: Bundle? = null, options: Bundle? = null, flags: Int = 0) {
    val intent = Intent(this, cls)
    extras?.let { intent.putExtras(it) }
    if (flags != 0) intent.addFlags(flags)
    startActivity(intent, options)
}

fun openActivity(context: Context, cls: Class<*>) = context.launchActivity(cls)

/**
 * Sends [action] with [extras] to this process's receivers through LocalBroadcastManager.
 */
fun Context.sendExtendBroadcast(action: String, extras: Bundle?) {
    val intent = Intent(action)
    extras?.let { intent.putExtras(it) }
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
}
