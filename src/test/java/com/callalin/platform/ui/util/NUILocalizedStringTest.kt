/*
 * Checks NUILocalizedString.getText, which turns a numeric string id and a locale string into
 * text. The same id gives the English weapon-module message for both "en_US" and "en". Id 0 gives
 * an empty string, even with a null locale.
 */
package com.callalin.platform.ui.util

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NUILocalizedStringTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun readsTheStringThatTheCodeNamesByNumber() {
        // 2131887028 is the id that TCMetaWeaponModuleActivity passes as its empty-list message.
        assertEquals(context.getString(com.callalin.tfdc.R.string.weapon_module_empty),
            NUILocalizedString.getText(context, "en_US", 2131887028))
        assertEquals("No modules are equipped.", NUILocalizedString.getText(context, "en", 2131887028))
    }

    @Test
    fun idZeroIsEmpty() {
        assertEquals("", NUILocalizedString.getText(context, null, 0))
    }
}
