/*
 * Holds the state of a multi-touch transform gesture: enable flags, scale limits, focus points,
 * fling animations and the pointer positions of the last event. TransformMatrix keeps a current
 * matrix and a previous matrix. The current matrix is changed through MutableTransformMatrix,
 * which also sets changed. notifyListener reports the previous matrix beside the current one and
 * then overwrites it. The saved pointer positions feed the rotation step of TransformUpdateAction.
 */
package com.callalin.on.custom.scalelayout

import android.content.Context
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.dynamicanimation.animation.FlingAnimation

class NXTransformGestureDetector(context: Context) : NXTransformable {

    companion object

    /**
     * Keeps the matrices and scale bounds. The detector's minScale and maxScale setters write
     * these bounds, but setting them here directly leaves the detector's own values unchanged.
     */
    class TransformMatrix {
        private val matrix = Matrix()
        private val previousMatrix = Matrix()
        private val tempMatrix = Matrix()

        var changed = false
            internal set

        var minScale = 0.5f
        var maxScale = 1.5f

        val mutableMatrix = MutableTransformMatrix()

        inner class MutableTransformMatrix {
            // Skips the scale when the matrix scale would leave minScale..maxScale; e.g. with
            // maxScale 1.5, 1.2 × 1.3 = 1.56 is refused. Because changed is overwritten, a refused
            // scale clears a true set by an earlier step.
            fun scaleWithinLimit(scale: Float, px: Float, py: Float) {
                // 배율이 minScale..maxScale 범위를 벗어나게 되면 배율을 바꾸지 않음
                val values = FloatArray(9)
                this@TransformMatrix.matrix.getValues(values)
                // values[0] and values[3] form the matrix's x column, so their length is the scale
                // even when rotated: a 90° turn at scale 2 gives 0 and 2, length 2.
                val newScale = Math.hypot(values[0].toDouble(), values[3].toDouble()).toFloat() * scale
                // Steps back toward the range still pass: at scale 2.0 a factor of 0.9 gives 1.8,
                // above 1.5, but scale < 1 so it applies.
                val canScale = !(newScale > maxScale && scale > 1f) && !(newScale < minScale && scale < 1f)

                if (canScale) {
                    this@TransformMatrix.matrix.postScale(scale, scale, px, py)
                }

                changed = canScale
            }

            fun translate(tx: Float, ty: Float) {
                this@TransformMatrix.matrix.postTranslate(tx, ty)
                changed = true
            }

            fun rotate(degrees: Float, px: Float, py: Float) {
                this@TransformMatrix.matrix.postRotate(degrees, px, py)
                changed = true
            }
        }

        /**
         * Returns the stored instance, so notifyListener's set() later overwrites what a listener
         * received as previousMatrix.
         */
        fun getPreviousMatrix(): Matrix {
            return previousMatrix
        }

        fun getMatrix(): Matrix {
            return matrix
        }
    }
    var rotationEnabled: Boolean = false
    var inProgress: Boolean = false
    var twoFingerActive: Boolean = false
    var focusLocked: Boolean = false
    val touchSlopSquared: Int
    var startFocusX: Float = 0f
    var startFocusY: Float = 0f
    var previousFocusX: Float = 0f
    var previousFocusY: Float = 0f
    var velocityTracker: VelocityTracker? = null
    var flingAnimationX: FlingAnimation? = null
    var flingAnimationY: FlingAnimation? = null
    var flinging: Boolean = false
    var listener: NXTransformGestureDetectorListener? = null
    var minScale: Float = 0.5f
        set(value) {
            field = value
            transformMatrix.minScale = value
        }
    var maxScale: Float = 1.5f
        set(value) {
            field = value
            transformMatrix.maxScale = value
        }
    var translationEnabled: Boolean = true
    var scaleEnabled: Boolean = true
    val transformMatrix = TransformMatrix()
    val tempMatrix = Matrix()
    var currentScale: Float = 1f

    /**
     * Keyed by pointer id, not index, because indices shift when a pointer leaves.
     * TransformUpdateAction reads it to find each pointer's previous position.
     */
    val pointerPositions = HashMap<Int, Pair<Float, Float>>()

    var xFlingEnabled: Boolean = true
    var yFlingEnabled: Boolean = true


    init {
        val viewConfig = ViewConfiguration.get(context)
        val touchSlop = viewConfig.scaledTouchSlop
        touchSlopSquared = touchSlop * touchSlop
    }

    /**
     * Passes the previous and current matrices to onTransform, then copies current into previous,
     * so each call reports the change since the last notification. Swapping the two steps would
     * report no change.
     */
    fun notifyListener() {
        listener?.onTransform(previousFocusX, previousFocusY, transformMatrix.getPreviousMatrix(), transformMatrix.getMatrix(), this)
        transformMatrix.getPreviousMatrix().set(transformMatrix.getMatrix())
    }

    /**
     * Replaces every saved position with this event's positions, skipping the lifting pointer so a
     * leaving finger is not kept as a previous position.
     */
    fun savePointerPositions(motionEvent: MotionEvent) {
        pointerPositions.clear()

        // 손가락이 화면을 떠나는 이벤트의 경우
        // 화면을 떠나는 경우 actionIndex는 지우고 가야함
        val removeIndex = when (motionEvent.actionMasked) {
            MotionEvent.ACTION_POINTER_UP -> motionEvent.actionIndex
            else -> -1
        }

        val pointerCount = motionEvent.pointerCount

        for (pIndex in 0 until pointerCount) {
            if (pIndex != removeIndex) {
                val pointerId = motionEvent.getPointerId(pIndex)

                val prevX = motionEvent.getX(pIndex)
                val prevY = motionEvent.getY(pIndex)

                pointerPositions[pointerId] = Pair(prevX, prevY)
            }
        }
    }

    /**
     * Returns the mean absolute x distance plus the mean absolute y distance from (px, py):
     * pointers (0,0) and (100,40) around (50,20) give 50 + 20 = 70.
     */
    fun calculateSpan(motionEvent: MotionEvent, px: Float, py: Float): Float {
        var count = 0
        var sumX = 0f
        var sumY = 0f

        // 손가락이 화면을 떠나는 이벤트의 경우
        // 화면을 떠나는 경우 actionIndex는 지우고 가야함
        val removeIndex = when (motionEvent.actionMasked) {
            MotionEvent.ACTION_POINTER_UP -> motionEvent.actionIndex
            else -> -1
        }

        val pointerCount = motionEvent.pointerCount

        for (pIndex in 0 until pointerCount) {
            if (pIndex != removeIndex) {
                count++

                val x = motionEvent.getX(pIndex)
                val y = motionEvent.getY(pIndex)

                sumX += Math.abs(px - x)
                sumY += Math.abs(py - y)
            }
        }

        // With one pointer left it returns currentScale, so dividing by currentScale gives a ratio
        // of 1 and no scale step.
        return if (count > 1) {
            sumX / count + sumY / count
        } else {
            currentScale
        }
    }
}
