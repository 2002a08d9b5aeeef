/*
 * Draws grid lines over the children of a RecyclerView that uses a GridLayoutManager, so
 * neighbouring items share one line instead of each drawing its own. Every child gets its right
 * and bottom edges drawn. Only children in the first column also get a left edge, and only those
 * in the first row get a top edge. With any other layout manager, nothing is drawn.
 */
package com.callalin.platform.ui.plate.view

import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NUIPlateDecoration(private val border: Border) : RecyclerView.ItemDecoration() {

    data class Border(@ColorInt val color: Int, @Px val thickness: Float)

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        val gridLayoutManager = parent.layoutManager as? GridLayoutManager ?: return

        val spanCount = gridLayoutManager.spanCount // 현재 열 수

        // 그리기 설정
        val borderPaint = Paint().apply {
            color = border.color // 선 색상
            strokeWidth = border.thickness // 선의 굵기
            style = Paint.Style.STROKE // 선만 그리기
        }

        // 아이템 구분선(데코레이션) 그리기
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // Edges are pushed out by the child's margins, so the lines run along the outside of
            // the margin box rather than the view's own bounds.
            val left = (child.left - params.leftMargin).toFloat()
            val right = (child.right + params.rightMargin).toFloat()
            val top = (child.top - params.topMargin).toFloat()
            val bottom = (child.bottom + params.bottomMargin).toFloat()


            // Column and row come from the adapter position and the span count. With spanCount 3,
            // position 4 gives col 1, row 1, so only right and bottom lines are drawn. Position 3
            // gives col 0, row 1, which adds a left line. Position 0 gets all four lines.
            val position: Int = parent.getChildAdapterPosition(child)

            // 위치로부터 열/행 번호 계산
            val col: Int = position % spanCount
            val row: Int = position / spanCount

            // Left border
            if (col == 0) {
                canvas.drawLine(left, top, left, bottom, borderPaint) // 왼쪽 테두리
            }
            // Top border
            if (row == 0) {
                canvas.drawLine(left, top, right, top, borderPaint) // 위쪽 테두리
            }

            // 아이템의 오른쪽 테두리
            canvas.drawLine(right, top, right, bottom, borderPaint)
            // 아이템의 아래쪽 테두리
            canvas.drawLine(left, bottom, right, bottom, borderPaint)
        }
    }
}
