/*
 * Generic callback for item taps, carrying the position and the tapped item.
 */
package com.callalin.tfdc.ui.base

/**
 * 목록 아이템 클릭을 받습니다.
 */
interface BaseItemClickListener<T> {
    fun onItemClick(position: Int, data: T)
}
