/*
 * Callbacks for NXTransformGestureDetector. onTransform receives the focus plus the previous and
 * current matrices from notifyListener. onFlingEnd receives the final focus and matrix from
 * FlingEndListener. Every callback also receives the detector itself.
 */
package com.callalin.on.custom.scalelayout

import android.graphics.Matrix

interface NXTransformGestureDetectorListener {
    fun onTransform(px: Float, py: Float, previousMatrix: Matrix, transform: Matrix, transformGestureDetector: NXTransformGestureDetector)
    fun onScaleBegin(px: Float, py: Float, transformGestureDetector: NXTransformGestureDetector): Boolean
    fun onTransformEnd(px: Float, py: Float, transform: Matrix, transformGestureDetector: NXTransformGestureDetector)
    fun onRotateBegin(px: Float, py: Float, transformGestureDetector: NXTransformGestureDetector): Boolean
    fun onFlingEnd(px: Float, py: Float, transform: Matrix, transformGestureDetector: NXTransformGestureDetector)
}
