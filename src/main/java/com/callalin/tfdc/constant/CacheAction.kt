package com.callalin.tfdc.constant

/**
 * Cache change events that TCBroadcast sends; the entry name is the broadcast action suffix.
 */
enum class CacheAction {
    APP_META_UPDATED,
    MY_CONSUMABLE_UPDATED
}
