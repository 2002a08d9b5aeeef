/*
 * Moves the matrix along one axis as a fling animation runs. Each absolute animation value becomes
 * a step, and the detector's listener is then notified.
 */
package com.callalin.on.custom.scalelayout

import androidx.dynamicanimation.animation.DynamicAnimation
import kotlin.jvm.internal.Ref

class FlingUpdateListener(
    private val lastValue: Ref.FloatRef,
    private val mutableMatrix: NXTransformGestureDetector.TransformMatrix.MutableTransformMatrix,
    private val thisRef: NXTransformGestureDetector,
    private val axis: Int
)
    : DynamicAnimation.OnAnimationUpdateListener {
    override fun onAnimationUpdate(animation: DynamicAnimation<*>, value: Float, velocity: Float) {
        val delta: Float
        when(axis) {
            0 -> {
                // value is absolute, so only the change since lastValue is applied: from a start
                // of 0, values 12 then 20 translate by 12, then 8.
                delta = value - lastValue.element
                lastValue.element = value
                mutableMatrix.translate(delta, 0f)
            }
            else -> {
                delta = value - lastValue.element
                lastValue.element = value
                mutableMatrix.translate(0f, delta)
            }
        }
        thisRef.notifyListener()
    }
}
