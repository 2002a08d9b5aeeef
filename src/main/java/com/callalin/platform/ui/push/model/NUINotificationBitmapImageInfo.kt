/*
 * Parcelable holder for the thumbnail URL that a message uses as its big picture.
 */
package com.callalin.platform.ui.push.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NUINotificationBitmapImageInfo(
    val imgUrl: String = ""
) : Parcelable
