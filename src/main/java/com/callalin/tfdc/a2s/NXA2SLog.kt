/*
 * Entry points for web click and web view events. Each call builds a new NXA2SLogSender from the
 * application context, echoes the event to the debug log, then sends it through sendA2SLog with
 * the id as the web URL. View events can also go to Firebase Analytics as a SCREEN_VIEW event that
 * carries the name-value pairs and the screen name.
 */
package com.callalin.tfdc.a2s

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.util.NXLog

object NXA2SLog {
    @JvmStatic
    fun sendWebClickLog(clickID: String, objectId: String?, values: Map<String, String>?) {
        // The sender takes a HashMap, so the map is copied into one; a null map stays null and no
        // name-values are logged or sent.
        val nameValues = values?.let { HashMap(it) }
        NXA2SLogSender(
            TCApplication.getInstance().applicationContext
        ).apply {
            // viewId is left null, which makes logViewOrClick use its click branch.
            logViewOrClick(
                clickId = clickID,
                objectId = objectId,
                nameValues = nameValues,
            )

            sendA2SLog(
                type = "Web_Click",
                webUrl = clickID,
                webOpt = nameValues,
                webObj = objectId,
            )
        }
    }

    fun sendWebViewLog(
        viewId: String,
        nameValues: HashMap<String, String>? = null,
        setDefaultViewLog: Boolean = false,
    ) {
        NXA2SLogSender(
            TCApplication.getInstance().applicationContext
        ).apply {
            logViewOrClick(
                viewId = viewId,
                nameValues = nameValues,
            )

            sendA2SLog(
                type = "Web_View",
                webUrl = viewId,
                webOpt = nameValues,
                webObj = null,
            )

            if (setDefaultViewLog) {
                // 파이어베이스 스크린뷰 로그 보내기
                val extra = nameValues?.let { bundleOf(*nameValues.toList().toTypedArray()) } ?: Bundle()
                extra.putString(FirebaseAnalytics.Param.SCREEN_NAME, viewId)
                // sendFirebaseViewLog already catches every Throwable, so runCatching is a second
                // guard whose result is dropped.
                extra.runCatching {
                    this@NXA2SLog.sendFirebaseViewLog(FirebaseAnalytics.Event.SCREEN_VIEW, this)
                }
            }
        }
    }

    private fun sendFirebaseViewLog(name: String, extra: Bundle?) {
        try {
            NXLog.debug("sendFirebaseViewLog, name=$name, extra=$extra")
            FirebaseAnalytics.getInstance(TCApplication.getInstance()).logEvent(name, extra)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
