package com.callalin.core_ktx.core.networking.interfaces

/**
 * object identifier를 통해, 캐쉬된 response를 저장 및 불러오는
 * 저장위치 -> 메모리에서 유지되는 Map
 * value type -> NXPResponse
 */
interface NXPMemoryCacheable : NXPCacheable {
    companion object {
        /**
         * One map shared by every implementer for the whole process, keyed by identifier.
         */
        val requestCacheMap = mutableMapOf<String, NXPResponse>()
    }
}
