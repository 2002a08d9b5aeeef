/*
 * Lists period units and turns a name prefix into one of them.
 */
package com.callalin.platform.ui.store.model

enum class NUIPeriodUnit {
    Day,
    Week,
    Month,
    Year;

    companion object {

        fun valueOfPrefix(prefix: String): NUIPeriodUnit {
            // Units are checked in declaration order, so "M" gives Month; a prefix that matches
            // none falls back to Day.
            NUIPeriodUnit.values().forEach {
                if (it.name.startsWith(prefix = prefix)) {
                    return it
                }
            }
            return Day
        }
    }
}
