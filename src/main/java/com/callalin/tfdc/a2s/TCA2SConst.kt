/*
 * Groups four empty nested classes and a mapper from research status strings to log labels; any
 * unmatched status becomes "standby".
 */
package com.callalin.tfdc.a2s

object TCA2SConst {
    class ViewId
    class Name
    class Object
    class Type

    fun toResearchStatus(status: String): String = when(status) {
        "Proceed" -> "researching"
        "Complete" -> "complete"
        "Recipiency" -> "ended"
        else -> "standby"
    }
}
