/*
 * Tests that choosing a language on the settings screen and confirming the dialog stores the
 * choice in TCGlobalPref under language. The choice is then applied as AppCompat's application
 * locale, and the screen finishes with RESULT_OK. resetLanguage removes the stored value and
 * empties the locale list, since both hold for the whole process and would reach later tests.
 */
package com.callalin.tfdc.activity

import android.app.AlertDialog
import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.callalin.tfdc.R
import com.callalin.tfdc.pref.TCGlobalPref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TCLanguageSettingActivityTest : MoreScreenTestBase() {

    @After
    fun resetLanguage() {
        TCGlobalPref.getInstance().put("language", null, null)
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    @Test
    fun aConfirmedLanguageIsSavedAndApplied() {
        val activity = open(TCLanguageSettingActivity::class.java)
        // The language rows are not there at once, so the test waits for the Japanese row before
        // tapping it.
        awaitMain { findText(activity.window.decorView, activity.getString(R.string.language_ja)).isNotEmpty() }

        findText(activity.window.decorView, activity.getString(R.string.language_ja)).single().performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // -1 is the default the test passes itself, so any stored value ends the wait.
        awaitMain { TCGlobalPref.getInstance().getInt("language", -1) != -1 }

        // The value stored for the Japanese row is 2.
        assertEquals(2, TCGlobalPref.getInstance().getInt("language", -1))
        assertEquals(Locale.JAPANESE.language, AppCompatDelegate.getApplicationLocales()[0]!!.language)
        activity.finish()
        // The result code is read after finish(); RESULT_OK is what the calling screen receives.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
