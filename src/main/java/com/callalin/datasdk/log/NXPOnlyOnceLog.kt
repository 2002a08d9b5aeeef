/*
 * Backs a once-per-install check with a string set in the given SharedPreferences, read and
 * extended under a lock on that preferences object.
 */
package com.callalin.datasdk.log

import android.content.SharedPreferences

/**
 * A game log that is sent once per install for its type; the sent types are kept in preferences.
 */
class NXPOnlyOnceLog(
    logType: String?,
    summaryType: Int,
    logBody: MutableMap<String, Any?>?,
    private val preferences: SharedPreferences
) : NXPLog(true, logType, summaryType, logBody) {

    /**
     * False when the type was sent before; otherwise the type is recorded and true returned.
     */
    fun checkAndSetOnlyOnceType(type: String?): Boolean = synchronized(preferences) {
        // The lock makes the read, check and write one step for every caller that shares this
        // preferences object.
        val sentTypes = preferences.getStringSet(KEY_ONLY_ONCE_TYPES, emptySet()) ?: emptySet()
        if (sentTypes.contains(type)) return false
        // plus builds a new set, leaving the one from getStringSet untouched; apply writes to disk
        // later but updates memory at once, so the next check already sees the type.
        preferences.edit().putStringSet(KEY_ONLY_ONCE_TYPES, sentTypes + type.orEmpty()).apply()
        return true
    }

    companion object {
        private const val KEY_ONLY_ONCE_TYPES = "only_once_types"
    }
}
