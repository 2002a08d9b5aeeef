/*
 * Applies one gesture update to a MutableTransformMatrix in a fixed order: a scale step of scale
 * divided by currentScale, an optional rotation, then a translation that follows the moved focus.
 * Each step is a post-operation, and scale and rotation pivot on (px, py), so later steps compose
 * on top of earlier ones.
 */
package com.callalin.on.custom.scalelayout

import android.view.MotionEvent
import com.callalin.tfdc.util.NXLog
import kotlin.math.abs
import kotlin.math.atan2

class TransformUpdateAction(
    private val thisRef: NXTransformGestureDetector,
    private val scale: Float,
    private val px: Float,
    private val py: Float,
    private val motionEvent: MotionEvent
) : (NXTransformGestureDetector.TransformMatrix.MutableTransformMatrix) -> Unit {
    override fun invoke(mutableMatrix: NXTransformGestureDetector.TransformMatrix.MutableTransformMatrix) {
        with(mutableMatrix) {
            when {
                // With two fingers down, scaling also needs an unlocked focus. Otherwise only
                // scaleEnabled matters.
                thisRef.twoFingerActive -> {
                    if (!thisRef.focusLocked && thisRef.scaleEnabled) {
                        scaleWithinLimit(scale / thisRef.currentScale, px, py)
                    }
                }

                else -> {
                    if (thisRef.scaleEnabled) {
                        scaleWithinLimit(scale / thisRef.currentScale, px, py)
                    }
                }
            }

            if (thisRef.rotationEnabled) {
                // Averages each pointer's turn about (px, py) since its saved position, weighted
                // by its distance |dx| + |dy| from the pivot. Pointers without a saved position
                // are skipped.
                var sumWeight = 0f
                var sumAngle = 0f
                for (pIndex in 0 until motionEvent.pointerCount) {
                    val pId = motionEvent.getPointerId(pIndex)

                    val currentX = motionEvent.getX(pIndex)
                    val currentY = motionEvent.getY(pIndex)

                    val previousPoint = thisRef.pointerPositions[pId]

                    if (previousPoint != null) {

                        val previousX = previousPoint.first
                        val previousY = previousPoint.second

                        val currentDeltaX = (currentX - px)
                        val currentDeltaY = (currentY - py)

                        val previousDeltaX = (previousX - px)
                        val previousDeltaY = (previousY - py)

                        // 2D 외적
                        val cross =
                            previousDeltaX * currentDeltaY - previousDeltaY * currentDeltaX

                        // 2D 내적
                        val dot =
                            currentDeltaX * previousDeltaX + currentDeltaY * previousDeltaY

                        // Signed angle from the previous vector to the current one: previous
                        // (10,0) and current (0,10) give cross 100 and dot 0, so atan2 yields π/2,
                        // or 90°.
                        val angle = atan2(cross, dot)

                        // 중심으로부터의 거리를 가중치로 사용
                        val deltaSquareSum = abs(currentDeltaX) + abs(currentDeltaY)

                        sumAngle += angle * deltaSquareSum
                        sumWeight += deltaSquareSum
                    }
                }
                val angle = when {
                    sumWeight > 0f -> (sumAngle / sumWeight) * 180f / Math.PI.toFloat()
                    else -> 0f
                }

                // Runs even when no pointer had a saved position, rotating by 0 and still setting
                // changed.
                rotate(angle, px, py)
            }

            // Reads previousFocusX/Y, so they must still hold the last focus here: moving from
            // (100,200) to (110,195) translates by (10,-5). runCatching drops any exception from
            // the move or the log call.
            if ((!thisRef.twoFingerActive || thisRef.focusLocked) && thisRef.translationEnabled) {
                runCatching {
                    val tx = px - thisRef.previousFocusX
                    val ty = py - thisRef.previousFocusY

                    translate(tx, ty)
                    NXLog.debug("[NX_GD] move focus : ($px, $py), previousFocus : (${thisRef.previousFocusX}, ${thisRef.previousFocusY}), translation : ($tx, $ty)")
                }
            }
        }
    }
}
