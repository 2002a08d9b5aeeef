/*
 * Turns a NUINotificationMessage into an Android Notification. It sets the shared text, icon,
 * color and tap intent, then picks an expanded layout by style type, downloading and scaling
 * images where that style needs them. It then adds up to three action buttons and sets either a
 * channel or a priority and sound, depending on the API level. A single NotificationCompat.Builder
 * is held as a field, and both build and setGroup write to it. Anything set on it by one call
 * stays for the next build unless that build overwrites it. build is a suspend function because
 * the image downloads suspend.
 */
package com.callalin.platform.ui.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri
import com.callalin.core_ktx.core.extensions.isValidHttpUrl
import com.callalin.core_ktx.core.networking.NXPNetworkManager
import com.callalin.platform.ui.R
import com.callalin.platform.ui.push.model.NUINotificationActionInfo
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.callalin.platform.ui.push.model.NUINotificationStyleInfo
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class NUINotificationBuilder(
    val context: Context
) {
    /**
     * Caps how many entries of buttonInfoList build turns into actions; later entries are never
     * looked at.
     */
    private val MAX_ACTION_SIZE: Int = 3
    private val CONNECTION_TIMEOUT_SIZE = 3000

    /**
     * The empty channel id is only a placeholder; on API 26 and above build replaces it through
     * setChannelId.
     */
    private var compatBuilder = NotificationCompat.Builder(context, "")

    /**
     * Returns null without any network call for a null or non-http URL. A failed download also
     * becomes null through getOrNull, so every caller treats null simply as "no image".
     */
    private suspend fun downloadImage(imgUrl: String?): Bitmap? {
        if (imgUrl == null || !imgUrl.isValidHttpUrl()) {
            return null
        }

        val bitmapResult = NXPNetworkManager.downloadBitmap(imgUrl)
        return bitmapResult.getOrNull()
    }

    /**
     * A null or empty message yields null, so the builder gets no text for that slot. Otherwise
     * tags are turned into styled spans, with legacy mode separating block elements by blank
     * lines.
     */
    private fun fromHtml(message: String?): Spanned? {
        if (message.isNullOrEmpty()) return null
        return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * An empty bigContentText falls back to body just as a null one does, because of the
     * isNotEmpty check.
     */
    private fun getAvailableBodyInExpandedNotification(message: NUINotificationMessage): String? {
        return if (message.bigContentText?.isNotEmpty() == true) {
            message.bigContentText
        } else {
            message.body
        }
    }

    /**
     * Same fallback as the body version: a null or empty bigContentTitle falls back to subject.
     */
    private fun getAvailableTitleInExpandedNotification(message: NUINotificationMessage): String? {
        return if (message.bigContentTitle?.isNotEmpty() == true) {
            message.bigContentTitle
        } else {
            message.subject
        }
    }

    /**
     * An empty URL skips the download; downloadImage separately rejects strings that are not http
     * URLs.
     */
    private suspend fun getLargeIconBitmap(iconUrl: String): Bitmap? =
        if (iconUrl.isNotEmpty()) {
            downloadImage(iconUrl)
        } else {
            null
        }

    /**
     * getIdentifier looks up a raw resource by its name and returns 0 when none exists. Only the
     * pre-Oreo sound path uses this.
     */
    @SuppressLint("DiscouragedApi")
    private fun isExistSoundFile(context: Context, sound: String): Boolean {
        val rawResId = context.resources.getIdentifier(sound, "raw", context.packageName)

        return rawResId != 0
    }

    /**
     * Stretches to the exact requested size without keeping the aspect ratio, with filtering off.
     * A null source or a non-positive size gives null.
     */
    private fun resizeBitmapImage(source: Bitmap?, reqWidth: Int, reqHeight: Int): Bitmap? {
        return if (source != null && reqWidth > 0 && reqHeight > 0) {
            Bitmap.createScaledBitmap(source, reqWidth, reqHeight, false)
        } else {
            null
        }
    }

    // Scales the bitmap down by a whole-number ratio so that it fits within the given bounds
    private fun samplingBitmapImage(source: Bitmap?, maxWidth: Int, maxHeight: Int): Bitmap? {
        if (source == null || maxWidth <= 0 || maxHeight <= 0) return null

        // Raw height and width of image
        val (height: Int, width: Int) = source.height to source.width

        // An image that already fits is returned as is, without creating a new bitmap.
        if (width <= maxWidth && height <= maxHeight) {
            return source
        }

        // Example: 1000x500 into a 400x300 box gives a width ratio of ceil(2.5)=3 and a height
        // ratio of ceil(1.67)=2. The larger ratio, 3, divides both sides, so the result is 333x167
        // and the aspect ratio is kept.
        val widthSamplingRatio = ceil(width.toFloat() / maxWidth).toInt()
        val heightSamplingRatio = ceil(height.toFloat() / maxHeight).toInt()
        val samplingRatio = max(widthSamplingRatio, heightSamplingRatio).toFloat()

        return resizeBitmapImage(
            source,
            (width / samplingRatio).roundToInt(),
            (height / samplingRatio).roundToInt()
        )
    }

    /**
     * Needs message.styleInfo to be non-null, and for the Image and Video styles also
     * bigPictureImageInfo; otherwise the !! operators throw. The context parameter is used here
     * instead of the field.
     */
    suspend fun build(
        context: Context,
        message: NUINotificationMessage,
        isRemotePush: Boolean,
        notificationId: Int
    ): Notification {
        compatBuilder.setContentText(fromHtml(message.body))
        compatBuilder.setContentTitle(fromHtml(message.subject))
        compatBuilder.setSmallIcon(message.iconResource)
        compatBuilder.setAutoCancel(true)
        compatBuilder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)

        // A color of 0 is treated as "not set" and leaves the builder's color unchanged.
        if (message.color != 0) {
            compatBuilder.setColor(message.color)
        }

        // A pushed custom intent takes precedence over the launcher intent. If both are null, no
        // content intent is set.
        val customIntent =
            NUIBaseFcmMessagingServiceImpl.customPushIntent ?: NUINotificationIntentBuilder().getLaunchingIntent(
                context
            )

        customIntent?.let { customIntent ->
           val intent = Intent(customIntent)
            // One request code from shared preferences serves as both the PendingIntent request
            // code and the intent action.
            val requestCode = NUINotificationSharedPreferenceUtils.getCurrentRequestCode(context)

            val notificationIntentBuilder = NUINotificationIntentBuilder()

            // set NUINotificationMessage
            notificationIntentBuilder.setNotificationMessageBundleExtra(intent, message)

            // set click information
            notificationIntentBuilder.setClickInformationBundleExtra(intent, message, isRemotePush)

            // Using a distinct action makes this intent unequal under Intent.filterEquals, which
            // ignores extras. Without it, FLAG_UPDATE_CURRENT could overwrite the extras of
            // another notification's PendingIntent.
            intent.action = requestCode.toString()
            val pendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
            compatBuilder.setContentIntent(pendingIntent)
        }

        val notiStyleInfo = message.styleInfo
        // Throws NullPointerException when the message carries no style info.
        val styleType = notiStyleInfo!!.styleType
        when (styleType) {
            NUINotificationStyleInfo.StyleType.Image -> {
                val imgUrl = message.bigPictureImageInfo!!.imgUrl
                var bitmap = downloadImage(imgUrl)

                val maxWidth =
                    context.resources.getDimensionPixelSize(R.dimen.notification_bitmap_image_max_width)
                val maxHeight =
                    context.resources.getDimensionPixelSize(R.dimen.notification_bitmap_image_max_height)

                bitmap = samplingBitmapImage(bitmap, maxWidth, maxHeight)

                // If the download or scaling fails, the notification falls back to an expanded
                // big-text layout with the same title and body.
                if (bitmap != null) {
                    compatBuilder.setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setBigContentTitle(fromHtml(getAvailableTitleInExpandedNotification(message)))
                            .setSummaryText(fromHtml(getAvailableBodyInExpandedNotification(message)))
                    )
                } else {
                    compatBuilder.setStyle(
                        NotificationCompat.BigTextStyle()
                            .bigText(fromHtml(getAvailableBodyInExpandedNotification(message)))
                            .setBigContentTitle(fromHtml(getAvailableTitleInExpandedNotification(message)))
                    )
                }
                // Here the large icon is only set when a bitmap was obtained. The Normal and
                // Banner branches pass null through, which clears the icon.
                message.iconUrl?.let { iconUrl ->
                    val largeIconBitmap = getLargeIconBitmap(iconUrl)
                    if (largeIconBitmap != null) {
                        compatBuilder.setLargeIcon(largeIconBitmap)
                    }
                }
            }

            // The Video style shows a custom expanded view inside the system's standard
            // decoration.
            NUINotificationStyleInfo.StyleType.Video -> {
                compatBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                val contentView =
                    RemoteViews(context.packageName, R.layout.nxp_notification_video_expanded_view_light)

                //Set Title and Body
                contentView.setTextViewText(
                    R.id.nxp_notification_video_expanded_title, fromHtml(
                        getAvailableTitleInExpandedNotification(message)
                    )
                )
                contentView.setTextViewText(
                    R.id.nxp_notification_video_expanded_body, fromHtml(
                        getAvailableBodyInExpandedNotification(message)
                    )
                )


                // img download setting
                val imgUrl = message.bigPictureImageInfo!!.imgUrl
                var bitmap = downloadImage(imgUrl)

                val maxWidth =
                    context.resources.getDimensionPixelSize(R.dimen.notification_bitmap_image_max_width)
                val maxHeight =
                    context.resources.getDimensionPixelSize(R.dimen.notification_bitmap_image_max_height)
                bitmap = samplingBitmapImage(bitmap, maxWidth, maxHeight)

                // Both a bitmap and a video URL are needed for the player layout; if either is
                // missing, only the offline message is shown.
                if (bitmap != null && !message.url.isNullOrEmpty()) {
                    // img upload in View
                    contentView.setImageViewBitmap(R.id.nxp_notification_thumbnail_image_view, bitmap)

                    // intent configuration after play button pressed
                    val videoUrlType = message.videoUrlType
                    // Without a videoUrlType no video intent is built, so the play button gets no
                    // click action.
                    val videoIntent = if(videoUrlType != null) {
                        NUINotificationIntentBuilder().getVideoIntent(context, message.url, videoUrlType)
                    } else {
                        null
                    }
                    val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                    if (videoIntent != null) {
                        contentView.setOnClickPendingIntent(
                            R.id.nxp_notification_play_button,
                            PendingIntent.getActivity(
                                context,
                                NUINotificationSharedPreferenceUtils.getCurrentRequestCode(context),
                                videoIntent,
                                pendingFlags
                            )
                        )
                    }

                    // network error layout hide
                    contentView.setViewVisibility(R.id.nxp_notification_network_error_layout, View.GONE)
                } else {
                    //This is preventing play button set. setting message and this layout only shown.
                    contentView.setTextViewText(
                        R.id.nxp_notification_video_expanded_network_error_msg,
                        "The Internet connection appears to be offline."
                    )
                    // Hiding the video layout leaves the network-error layout, set in this branch,
                    // as the only visible content.
                    contentView.setViewVisibility(R.id.nxp_notification_video_layout, View.GONE)
                }
                compatBuilder.setCustomBigContentView(contentView)
            }

            // GIF messages are shown exactly like Normal ones, as expanded big text with an
            // optional large icon.
            NUINotificationStyleInfo.StyleType.Normal, NUINotificationStyleInfo.StyleType.GIF -> {
                compatBuilder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(fromHtml(getAvailableBodyInExpandedNotification(message)))
                        .setBigContentTitle(fromHtml(getAvailableTitleInExpandedNotification(message)))
                )

                message.iconUrl?.let { iconUrl ->
                    val largeIconBitmap = getLargeIconBitmap(iconUrl)
                    compatBuilder.setLargeIcon(largeIconBitmap)
                }
            }

            // The banner image is stretched to exactly the banner's maximum size, ignoring its
            // aspect ratio. The custom collapsed and expanded views are set only when that image
            // is available.
            NUINotificationStyleInfo.StyleType.Banner -> {
                val imgMaxWidth =
                    context.resources.getDimensionPixelSize(R.dimen.notification_banner_view_image_max_width)
                val imgMaxHeight =
                    context.resources.getDimensionPixelSize(R.dimen.notification_banner_view_image_max_height)

                val remoteView =
                    RemoteViews(context.packageName, R.layout.nxp_notification_banner_image_view_light)

                message.bigPictureImageInfo?.imgUrl?.let { imgUrl ->
                    val bitmap = downloadImage(imgUrl)
                    val resizedBitmap = resizeBitmapImage(bitmap, imgMaxWidth, imgMaxHeight)
                    if (resizedBitmap != null) {
                        remoteView.setImageViewBitmap(R.id.banner_image_view, resizedBitmap)
                        compatBuilder.setCustomContentView(remoteView)
                        compatBuilder.setCustomBigContentView(remoteView)
                    }
                }

                // The big-text style is applied even when the custom banner views were set.
                compatBuilder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(fromHtml(getAvailableBodyInExpandedNotification(message)))
                        .setBigContentTitle(fromHtml(getAvailableTitleInExpandedNotification(message)))
                )
                message.iconUrl?.let { iconUrl ->
                    val largeIconBitmap = getLargeIconBitmap(iconUrl)
                    compatBuilder.setLargeIcon(largeIconBitmap)
                }
            }
        }

        // Add button
        if (styleType != NUINotificationStyleInfo.StyleType.Banner) {
            // Banner notifications get no buttons because of the style check just above.
            message.buttonInfoList?.let { messageButtonList ->
                if (messageButtonList.isNotEmpty()) {
                    // Example: with five buttons only the first three are examined. Any of them
                    // with a NotDefined action is skipped and not replaced, so fewer than three
                    // buttons may appear.
                    val actionSize = min(messageButtonList.size, MAX_ACTION_SIZE)
                    for (i in 0 until actionSize) {
                        val info = messageButtonList[i]
                        if (info.actionInfo.action != NUINotificationActionInfo.Action.NotDefined) {
                            // Each action gets its own request code from shared preferences,
                            // alongside the notification id.
                            val actionBasedNotificationId =
                                NUINotificationSharedPreferenceUtils.getCurrentRequestCode(context)
                            val action = NUINotificationActionBuilder().build(
                                context,
                                info,
                                message,
                                notificationId,
                                actionBasedNotificationId
                            )
                            compatBuilder.addAction(action)
                        }
                    }
                }
            }
        }


        // From API 26 the channel decides sound and importance. Older versions get a high priority
        // and a per-notification sound instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Throws if NUINotificationManager returns no channel id for this sound.
            val channelId = NUINotificationManager.getChannelId(context, message.sound)!!
            compatBuilder.setChannelId(channelId)
        } else {
            compatBuilder.priority = NotificationCompat.PRIORITY_HIGH
            val sound = message.sound
            if (sound?.isNotEmpty() == true && isExistSoundFile(context, sound)) {
                val soundUri: Uri =
                    "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/raw/$sound".toUri()
                compatBuilder.setSound(soundUri)
            } else {
                compatBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            }
        }
        return compatBuilder.build()
    }

    /**
     * Writes the group to the shared builder, so it applies to notifications built after this
     * call; the builder is returned for chaining.
     */
    fun setGroup(groupName: String?): NotificationCompat.Builder {
        return compatBuilder.setGroup(groupName)
    }
}
