/*
 * Window helpers for full-screen display: one hides the status and navigation bars through the
 * insets controller and lets a swipe show them briefly, and the other lets content lay out into
 * the display cutout on the short edges.
 */
package com.callalin.core_ktx.core.utils

import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.jvm.JvmStatic

object NXPUIUtil {

    @JvmStatic
    fun hideSystemUI(window: Window) {
        // layout 크기 변경 하지 않기
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)

        // Both bar types are combined into one mask, so a single hide call covers them.
        windowInsetsController.hide(
            WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars()
        )
        // 스와이프 시 시스템 UI 임시로 표시
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    @JvmStatic
    fun displayCutoutModeShortEdges(window: Window){
        // The cutout mode field exists only from API 28; on older versions this method does
        // nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
