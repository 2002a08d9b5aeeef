/*
 * Calls onFlingEnd once two fling animations that share one flag have both ended. The first end
 * only sets the flag. The next end reports the last focus and the current matrix.
 */
package com.callalin.on.custom.scalelayout

import androidx.dynamicanimation.animation.DynamicAnimation
import kotlin.jvm.internal.Ref

class FlingEndListener(
    private val endedFlag: Ref.BooleanRef,
    private val thisRef: NXTransformGestureDetector,
    private val axis: Int
)
    : DynamicAnimation.OnAnimationEndListener {
    override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
        when(axis) {
            0 -> {
                // Both axis branches act the same. canceled is ignored, and the flag is never
                // reset here.
                if (endedFlag.element) {
                    thisRef.listener?.onFlingEnd(thisRef.previousFocusX, thisRef.previousFocusY, thisRef.transformMatrix.getMatrix(), thisRef)
                } else {
                    endedFlag.element = true
                }
            }
            else -> {
                if (endedFlag.element) {
                    thisRef.listener?.onFlingEnd(thisRef.previousFocusX, thisRef.previousFocusY, thisRef.transformMatrix.getMatrix(), thisRef)
                } else {
                    endedFlag.element = true
                }
            }
        }
    }

}
