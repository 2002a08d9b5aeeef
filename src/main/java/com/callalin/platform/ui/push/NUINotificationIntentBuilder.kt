/*
 * Builds the intents that notifications fire and fills them with the extras read back when a
 * notification or button is used. getBaseIntent targets NUINotificationOpenActivity and
 * getBroadcastIntent targets NUINotificationBroadcastReceiver, while the VIEW intents open a deep
 * link, a web page or a video. The set*Extra methods write into an intent the caller already
 * holds, nesting payloads in a Bundle under the companion keys, so every reader must use those
 * same keys.
 */
package com.callalin.platform.ui.push

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.callalin.core.util.NXPackageUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.callalin.platform.ui.push.model.NUINotificationMessage.NUINotificationVideoUrlType

/**
 * Toy Notification에서 사용하는 intent, extra bundle 등을 정의하기 위해 사용된다.
 */
internal class NUINotificationIntentBuilder {

    fun getBaseIntent(context: Context): Intent {
        val intent = Intent(
            context,
            NUINotificationOpenActivity::class.java
        )
        // CLEAR_TOP with SINGLE_TOP lets an open activity already on top receive the new intent
        // through onNewIntent instead of stacking a second instance.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        return intent
    }

    fun getOpenAppIntent(appUrl: String): Intent {
        // Uri.parse does no validation, so the string becomes the data as is and the system picks
        // the handling app at launch time.
        val deepLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(appUrl))
        return deepLinkIntent
    }

    fun getOpenWebIntent(webUrl: String): Intent {
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
        return webIntent
    }

    fun getVideoIntent(context: Context, videoUrl: String, videoUrlType: NUINotificationVideoUrlType): Intent {
        val videoIntent = Intent(Intent.ACTION_VIEW)

        val uri = Uri.parse(videoUrl)

        when (videoUrlType) {
            NUINotificationVideoUrlType.Normal -> {
                videoIntent.setDataAndType(uri, "video/*")
            }
            NUINotificationVideoUrlType.Youtube -> {
                videoIntent.data = uri

                // youtu.be 가 붙는 url 의 경우, Youtube 앱이 활성화 되어 있다면 강제로 youtube 앱에서 열리게 처리.
                if(uri.toString().contains("youtu.be")) {
                    // Only links whose text contains "youtu.be" are pinned to this package; other
                    // links of this type keep just the data and go through normal resolution.
                    val packageName = "com.google.android.youtube"

                    // 유튜브 앱이 활성화 되어 있는지 확인
                    val isAppEnabled = NXPackageUtil.isAppEnabled(context.packageManager, packageName)

                    // When the package is absent or disabled no component is set, so the intent
                    // falls back to ordinary VIEW resolution.
                    if (isAppEnabled) {
                        // package name 과 target activity name 해당 부분을 입력 해주면 액티비티 특정 가능
                        videoIntent.component = ComponentName(packageName, "$packageName.UrlActivity")
                    }
                }
            }
            else -> {}
        }
        return videoIntent
    }

    fun getBroadcastIntent(context: Context): Intent {
        return Intent(context, NUINotificationBroadcastReceiver::class.java)
    }

    /**
     * Returns an explicit intent for the app's own launcher activity, or null when the package has
     * no launch intent or the class cannot be loaded; the app class loader is set so parcelable
     * extras of app classes can be unpacked.
     */
    fun getLaunchingIntent(context: Context): Intent? {
        var intent: Intent? = null
        try {
            val packageName = context.packageName
            val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)
            val componentName = launchIntent?.component
            if (componentName != null) {
                // Rebuilding from the class name drops the MAIN action and LAUNCHER category
                // carried by getLaunchIntentForPackage, leaving a plain explicit intent.
                intent = Intent(context, Class.forName(componentName.className))
                intent.setExtrasClassLoader(context.classLoader)
            }
        } catch (ex: ClassNotFoundException) {
            ToyLog.d(Push.PUSH, "Intent is null. catch ClassNotFoundException")
        }
        return intent
    }

    /**
     * Remote and local pushes go under different extra keys so a reader can tell which kind was
     * clicked; the bundle carries only the message id and push id.
     */
    fun setClickInformationBundleExtra(intent: Intent, message: NUINotificationMessage, isRemotePush:Boolean) {
        val bundle = Bundle()
        bundle.putString("google.message_id", message.messageId)
        bundle.putString("pushId", message.pushId)

        if(isRemotePush){
            intent.putExtra(TOY_PUSH_CLICK_EVENT_EXTRA, bundle)
        } else
        {
            intent.putExtra(TOY_LOCAL_PUSH_CLICK_EVENT_EXTRA, bundle)
        }
    }

    /**
     * The id and group are top-level extras, while the button and message travel as parcelables
     * inside one nested bundle under TOY_NOTIFICATION_BUNDLE_EXTRA.
     */
    fun setActionInformationBundleExtra(intent: Intent,
                                        buttonInfo: NUINotificationButtonInfo, message: NUINotificationMessage, notificationId: Int) {
        intent.putExtra(TOY_PUSH_NOTIFICATION_ID, notificationId)
        intent.putExtra(TOY_PUSH_NOTIFICATION_GROUP, message.group)

        val extra = Bundle()
        extra.putParcelable(TOY_PUSH_ACTION_BUTTON_INFO, buttonInfo)
        extra.putParcelable(TOY_PUSH_NOTIFICATION_MESSAGE, message)

        intent.putExtra(TOY_NOTIFICATION_BUNDLE_EXTRA, extra)
    }

    /**
     * Uses the same nested key as setActionInformationBundleExtra, so calling it afterwards on one
     * intent replaces that bundle and drops the button info.
     */
    fun setNotificationMessageBundleExtra(intent: Intent, message: NUINotificationMessage) {
        val extra = Bundle()
        extra.putParcelable(TOY_PUSH_NOTIFICATION_MESSAGE, message)
        intent.putExtra(TOY_NOTIFICATION_BUNDLE_EXTRA, extra)
    }

    /**
     * NUINotificationJobService reads TOY_PUSH_NOTIFICATION_MESSAGE and
     * TOY_PUSH_ACTION_BUTTON_INFO from job extras as JSON strings, not from the parcelable bundle
     * these methods write.
     */
    companion object {
        const val TOY_PUSH_CLICK_EVENT_EXTRA: String = "toy_push_click_event_extra"
        const val TOY_LOCAL_PUSH_CLICK_EVENT_EXTRA: String = "toy_local_push_click_event_extra"
        const val TOY_PUSH_NOTIFICATION_ID: String = "TOY_NOTIFICATION_ID"
        const val TOY_PUSH_NOTIFICATION_GROUP: String = "TOY_NOTIFICATION_GROUP"
        const val TOY_NOTIFICATION_BUNDLE_EXTRA: String = "toy_notification_bundle_extra"
        const val TOY_PUSH_ACTION_BUTTON_INFO: String = "BUTTON_INFO"
        const val TOY_PUSH_NOTIFICATION_MESSAGE: String = "NOTIFICATION_MESSAGE"
    }
}
