/*
 * Base class for each analytics vendor. It adds an initialization flag and a helper that turns a
 * purchase amount into a Double.
 */
package com.callalin.platform.ui.analytics.eventkeys.providers

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.analytics.eventkeys.core.NUIEventKey

internal abstract class NUIEventKeysProvider : NUIEventKey {
    var isInitialized = false

    /**
     * Strings are parsed and Numbers converted. A string that will not parse, such as "1,000", is
     * logged and gives 0.0, as does null or any other type.
     */
    fun getDoublePurchaseValue(purchase: Any?): Double {
        var value: Double = 0.0
        try {
            value = if (purchase is String) {
                purchase.toDouble()
            } else if (purchase is Number) {
                purchase.toDouble()
            } else value
        } catch (nfe: NumberFormatException) {
            ToyLog.dd("[EventKeys] Fail to convert purchase price to double. $purchase")
        }
        return value
    }
}
