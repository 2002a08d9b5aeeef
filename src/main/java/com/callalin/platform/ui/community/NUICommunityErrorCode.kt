/*
 * Names the community error conditions, each paired with its numeric code in value.
 */
package com.callalin.platform.ui.community

enum class NUICommunityErrorCode(val value: Int) {
    Unknown(1),
    InvalidParameter(4),
    DataIntegrityViolation(7),
    NoContents(8),
    UnAuthorized(14),
    Maintenance(99),
    RegionChangeFailed(33915),
    RestrictCountry(33920)
}
