/*
 * Fully qualified receiver class names that getLocalPushReceiver looks for among the manifest's
 * receivers.
 */
package com.callalin.platform.ui.localpush

internal const val NPNOTIFICATION_RECEIVER_CLASS = "kr.co.callalin.npaccount.push.NPNotificationReceiver"
internal const val LEGACY_RECEIVER_CLASS = "kr.co.callalin.mdev.android.push.local.NPNotification"
