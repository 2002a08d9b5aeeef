/*
 * Maps a language index to a Locale and applies it through AppCompat's per-app locales.
 */
package com.callalin.tfdc.util

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.callalin.tfdc.R
import com.callalin.tfdc.pref.TCGlobalPref
import java.util.Locale

/**
 * The app's languages. The chosen one is kept as its index under the "language" preference, the
 * key of the language setting.
 */
object NXLocaleManager {

    /**
     * Kept in the same order as supportedLanguages, so one index picks both the locale and its
     * name; index 7 is Spanish. A new language must go into both lists at the same place.
     */
    private val locales = arrayOf(
        Locale.ENGLISH,
        Locale.KOREAN,
        Locale.JAPANESE,
        Locale.SIMPLIFIED_CHINESE,
        Locale.TRADITIONAL_CHINESE,
        Locale.GERMAN,
        Locale.FRENCH,
        Locale("es"),
    )

    /**
     * Name string of each language, in index order.
     */
    val supportedLanguages = listOf(
        R.string.language_en,
        R.string.language_ko,
        R.string.language_ja,
        R.string.language_zh_cn,
        R.string.language_zh_tw,
        R.string.language_de,
        R.string.language_fr,
        R.string.language_es,
    )

    /**
     * The chosen language, or the device's when none is chosen.
     */
    val currentLocale: Locale
        get() = locales.getOrNull(TCGlobalPref.getInstance().getInt("language", -1)) ?: Locale.getDefault()

    /**
     * Switches the app to the language at [index]; an index out of range changes nothing.
     */
    @JvmStatic
    fun changeLocale(index: Int) {
        // An index of -1 or one past the end returns here.
        val locale = locales.getOrNull(index) ?: return
        // Only the app locale list is set; the "language" preference is not written here.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(locale))
    }
}
