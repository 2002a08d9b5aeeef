/*
 * Bundles carry value, not the ordinal, so reordering constants is harmless but renumbering one
 * changes what stored values mean.
 */
package com.callalin.core_ktx.auth

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 사용자 인증 환경. value is what a Bundle carries; 0 is UNKNOWN, so a missing value reads as
 * UNKNOWN.
 */
@ExcludeFromDocs
enum class NXPAuthenticationEnvironment(val value: Int) {
    UNKNOWN(0),
    TPA(1),
    GAMANIA(2),
    KRPC(3),
    JPPC(4),
    ARENA(5),
    TOYNPSN(6),
}
