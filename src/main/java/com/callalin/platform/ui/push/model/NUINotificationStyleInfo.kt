/*
 * Wraps a notification's display style. StyleType.of maps an integer content code to a style and
 * falls back to Normal for unknown codes. The Int constructor goes through the same mapping.
 */
package com.callalin.platform.ui.push.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NUINotificationStyleInfo(val styleType: StyleType) : Parcelable {

    constructor(typeCode: Int) : this(StyleType.of(typeCode))

    enum class StyleType(val type: Int) {
        Normal(0),
        Image(1),
        Video(2),
        GIF(3),
        Banner(4);

        companion object {
            /**
             * For example, 4 gives Banner and -1 gives Normal.
             */
            fun of(type: Int): StyleType =
                StyleType.values().find { it.type == type } ?: Normal
        }
    }
}
