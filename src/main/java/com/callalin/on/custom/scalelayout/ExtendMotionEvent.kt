/*
 * Averages pointer positions, skipping the pointer being lifted in ACTION_POINTER_UP, so the
 * centroid already matches the fingers that stay down.
 */
package com.callalin.on.custom.scalelayout

import android.view.MotionEvent

fun MotionEvent.getPointerCentroid(): Pair<Float, Float> {
    // 손가락이 화면을 떠나는 이벤트의 경우
    // 화면을 떠나는 경우 actionIndex는 지우고 가야함
    val removeIndex = when (actionMasked) {
        MotionEvent.ACTION_POINTER_UP -> actionIndex
        else -> -1
    }

    var sumX = 0f
    var sumY = 0f
    val pointerCount = pointerCount
    var count = 0
    for (pIndex in 0 until pointerCount) {
        if (pIndex != removeIndex) {
            sumX += getX(pIndex)
            sumY += getY(pIndex)
            count++
        }
    }

    // E.g. pointers (0,0), (100,50) and a lifting (40,10) give sums (100,50) over count 2, so
    // (50,25).
    return Pair(sumX / count, sumY / count)
}
