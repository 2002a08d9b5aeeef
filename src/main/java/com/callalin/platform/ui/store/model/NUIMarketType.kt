package com.callalin.platform.ui.store.model

/**
 * This enum is used to specify the selected marketplace.
 *
 * @property rawValue The raw value for each marketplace.
 */
enum class NUIMarketType(val rawValue: String) {
    /**
     * Google marketplace.
     */
    Google(rawValue = "gps"),

    /**
     * ONE marketplace.
     */
    One(rawValue = "one"),

    /**
     * Samsung marketplace.
     */
    Samsung(rawValue = "sgs"),

    /**
     * Apple marketplace.
     */
    Apple(rawValue = "aas"),
}
