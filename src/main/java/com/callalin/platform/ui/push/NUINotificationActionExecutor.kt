/*
 * Turns a tapped notification button into its effect and reports the tap. handleAction dispatches
 * on the button's action value. Link actions open an activity built by
 * NUINotificationIntentBuilder, Upstream hands the button and message maps to
 * NXPPush.sendUpstream, and AppLaunch starts the app's launching intent with the message attached.
 * sendActionClickLog is independent of handleAction: it builds a flat map of message fields plus
 * action details for NXPPush.sendPushLog. The only state is the context, which starts every
 * activity.
 */
package com.callalin.platform.ui.push

import android.content.Context
import android.content.Intent
import com.callalin.core_ktx.core.extensions.isDigitsOnly
import com.callalin.core_ktx.push.NXPPush
import com.callalin.platform.ui.push.model.NUINotificationActionInfo
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

class NUINotificationActionExecutor(val context: Context) {

    /**
     * The button's action url is the upstream target, and the button and the whole message go
     * along as maps.
     */
    private fun handleUpstreamAction(message: NUINotificationMessage, buttonInfo: NUINotificationButtonInfo) {
        NXPPush.sendUpstream(buttonInfo.actionInfo.url, buttonInfo.asMap(), message.asMap())
    }

    private fun handleWebLinkAction(actionInfo: NUINotificationActionInfo) {
        NUINotificationIntentBuilder().getOpenWebIntent(actionInfo.url).run {
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context without a new-task flag throws.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    private fun handleDeepLinkAction(actionInfo: NUINotificationActionInfo) {
        // Deep links and app links both build their intent with getOpenAppIntent from the action
        // url; only web links use getOpenWebIntent.
        NUINotificationIntentBuilder().getOpenAppIntent(actionInfo.url).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    private fun handleAppLinkAction(actionInfo: NUINotificationActionInfo) {
        NUINotificationIntentBuilder().getOpenAppIntent(actionInfo.url).run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    private fun handleAppLaunchAction(message: NUINotificationMessage) {
        // When no launching intent is returned, the ?.run block is skipped and nothing starts.
        NUINotificationIntentBuilder().getLaunchingIntent(context)?.run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Both bundle extras are set before startActivity, since extras added after the call
            // would not reach the started activity.
            NUINotificationIntentBuilder().setNotificationMessageBundleExtra(this, message)
            NUINotificationIntentBuilder().setClickInformationBundleExtra(this, message, true)
            context.startActivity(this)
        }
    }

    fun handleAction(message: NUINotificationMessage, buttonInfo: NUINotificationButtonInfo) {
        // Any action value other than the five listed falls to the empty else branch and does
        // nothing.
        when (buttonInfo.actionInfo.action) {
            NUINotificationActionInfo.Action.DeepLink -> handleDeepLinkAction(buttonInfo.actionInfo)
            NUINotificationActionInfo.Action.WebLink -> handleWebLinkAction(buttonInfo.actionInfo)
            NUINotificationActionInfo.Action.AppLink -> handleAppLinkAction(buttonInfo.actionInfo)
            NUINotificationActionInfo.Action.Upstream -> handleUpstreamAction(message, buttonInfo)
            NUINotificationActionInfo.Action.AppLaunch -> handleAppLaunchAction(message)
            else -> {}
        }
    }

    fun sendActionClickLog(message: NUINotificationMessage, buttonInfo: NUINotificationButtonInfo) {
        // Values are typed Any? because most are strings but abgroup is stored as an Int.
        val extras = mutableMapOf<String, Any?>()
        extras["pushlogtype"] = "1"
        // Each optional message field is added only when it is non-null and non-empty, so an
        // absent field leaves no key at all.
        if (message.svcId?.isNotEmpty() == true) extras["toyserviceid"] = message.svcId
        if (message.pushId?.isNotEmpty() == true) extras["pushid"] = message.pushId
        if (message.metaString?.isNotEmpty() == true) extras["meta"] = message.metaString
        if (message.body?.isNotEmpty() == true) extras["body"] = message.body
        if (message.subject?.isNotEmpty() == true) extras["subject"] = message.subject
        if (message.bigContentText?.isNotEmpty() == true) extras["bigcontenttext"] = message.bigContentText
        if (message.bigContentTitle?.isNotEmpty() == true) extras["bigcontenttitle"] = message.bigContentTitle
        if (message.url?.isNotEmpty() == true) extras["contenturl"] = message.url
        if (message.sound?.isNotEmpty() == true) extras["push_sound"] = message.sound
        if (message.iconUrl?.isNotEmpty() == true) extras["iconurl"] = message.iconUrl
        if (message.console?.isNotEmpty() == true) extras["console"] = message.console
        if (message.bigPictureImageInfo?.imgUrl?.isNotEmpty() == true) extras["thumbnail"] = message.bigPictureImageInfo?.imgUrl?.toString()
        // abgroup is added only when it is all digits and is then converted, so the text "3" is
        // logged as the number 3.
        if (message.abGroup?.isDigitsOnly() == true) extras["abgroup"] = message.abGroup?.toInt()
        // toString on a null chain yields the text "null", so contenttype is always present even
        // when there is no style info.
        extras["contenttype"] = message.styleInfo?.styleType?.type.toString()
        extras["pushactiontype"] = buttonInfo.actionInfo.action.value.toString()
        extras["actionname"] = buttonInfo.name
        extras["localpushflag"] = "0"
        extras["pushsourcetype"] = "toy"
        // A copy, so the per-action keys added below go only into addActionExtras and extras stays
        // unchanged.
        val addActionExtras = extras.toMutableMap()
        when (buttonInfo.actionInfo.action) {
            NUINotificationActionInfo.Action.DeepLink -> {
                // Only deep links also log the action type alongside the action url.
                addActionExtras["actiontype"] = buttonInfo.actionInfo.actionType.type
                addActionExtras["actionurl"] = buttonInfo.actionInfo.url
                NXPPush.sendPushLog(addActionExtras, message = message.asMap())
            }
            NUINotificationActionInfo.Action.Upstream,
            NUINotificationActionInfo.Action.AppLink,
            NUINotificationActionInfo.Action.WebLink -> {
                addActionExtras["actionurl"] = buttonInfo.actionInfo.url
                NXPPush.sendPushLog(addActionExtras, message = message.asMap())
            }
            // AppLaunch logs only the common keys, with no action url.
            NUINotificationActionInfo.Action.AppLaunch -> {
                NXPPush.sendPushLog(addActionExtras, message = message.asMap())
            }
            else -> {}
        }
    }
}
