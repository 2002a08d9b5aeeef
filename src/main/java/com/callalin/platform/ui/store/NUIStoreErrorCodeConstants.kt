/*
 * Names numeric store error codes, and each constant's rawValue holds its integer code.
 */
package com.callalin.platform.ui.store

enum class NUIStoreErrorCodeConstants(val rawValue: Int) {
    InitializeFailed(100050),
    UserSettingFailed(100051),
    LibraryNotFound(100052),
    NotSupport(100060)
}
