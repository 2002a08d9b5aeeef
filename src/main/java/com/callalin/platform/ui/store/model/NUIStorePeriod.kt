/*
 * Pairs a count with a unit to express a store period length.
 */
package com.callalin.platform.ui.store.model

data class NUIStorePeriod(
    val numberOfPeriods: Int,
    val unit: NUIPeriodUnit
)
