package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core.preference.NXToyCommonPreferenceController

/**
 * object identifier를 통해, 캐쉬된 response를 저장 및 불러오는
 * 저장위치 -> toy에서 제공하는 preferenceController를 사용.
 * value type -> NXPResponse
 */
interface NXPIOCacheable: NXPCacheable {
    /**
     * Computed on every access; implementers store no controller of their own.
     */
    val preferenceController: NXToyCommonPreferenceController
        get() = NXToyCommonPreferenceController.getInstance()
}
