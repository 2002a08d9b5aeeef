package com.callalin.core_ktx.service.games

/* 각 게임을 식별하는 ID 객체 변경사항 인터페이스 */
fun interface NXPGameIdentifiersObserver {
    /**
     * This receives the whole identifier set on each change, and any field may be null.
     */
    fun onChange(gameIdentifiers: NXPGameIdentifiers)
}
