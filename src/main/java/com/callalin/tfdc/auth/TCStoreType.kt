/*
 * The stores a game account can be on, each with the name fromString matches a store string
 * against.
 */
package com.callalin.tfdc.auth

/**
 * Store the game account plays on. The declaration order is read as ordinals by the A2S log.
 */
enum class TCStoreType(val storeName: String) {
    Steam("steam"),
    PS4("ps4"),
    PS5("ps5"),
    Xbox("xbox"),
    Launcher("launcher");

    /**
     * A null store also gives null, since equals with a null argument is false.
     */
    companion object {
        /**
         * Case-insensitive; an unknown store gives null.
         */
        fun fromString(store: String?): TCStoreType? = entries.firstOrNull { it.storeName.equals(store, true) }
    }
}
