package com.callalin.platform.ui.push

import com.callalin.platform.ui.push.model.NUIActivityDetectionLogInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

/**
 * A remote push held back by user activity detection: the message, its data bundle as a map and
 * the detection log sent when it is finally shown.
 */
data class NUIPushInfo(
    val message: NUINotificationMessage,
    val bundleMap: Map<String, String>,
    val activityDetectionLogInfo: NUIActivityDetectionLogInfo
)
