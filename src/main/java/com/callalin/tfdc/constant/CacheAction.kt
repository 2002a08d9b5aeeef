/*
 * Each action string is the key TCBroadcast sends and TCCacheEventDetector filters and matches on.
 */
package com.callalin.tfdc.constant

/**
 * Cache change events that TCBroadcast sends, each under its own broadcast action.
 */
enum class CacheAction(val action: String) {
    APP_META_UPDATED("com.callalin.tfdc.ACTION_APP_META_UPDATED"),
    MY_CONSUMABLE_UPDATED("com.callalin.tfdc.ACTION_MY_CONSUMABLE_UPDATED")
}
