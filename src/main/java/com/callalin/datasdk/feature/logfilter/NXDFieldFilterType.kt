/*
 * Lists four field filter options: none, exclude, hashing and masking.
 */
package com.callalin.datasdk.feature.logfilter

enum class NXDFieldFilterType {
    NXDFieldFilterTypeNone,
    NXDFieldFilterTypeExclude,
    NXDFieldFilterTypeHashing,
    NXDFieldFilterTypeMasking,
}
