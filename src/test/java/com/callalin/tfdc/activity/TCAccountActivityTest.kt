package com.callalin.tfdc.activity

import android.app.AlertDialog
import com.callalin.core.requestpostman.constants.NXToyLoginType
import kr.co.callalin.npaccount.NPAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TCAccountActivityTest : MoreScreenTestBase() {

    @Test
    fun signingOutReturnsToTheLoginScreen() {
        NPAccount.init(RuntimeEnvironment.getApplication())
        signIn("guid-account")
        storeUser("npa-account", NXToyLoginType.LoginTypeEmail.value)
        val activity = open(TCAccountActivity::class.java)

        activity.binding.signButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMain { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(TCLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(NXToyLoginType.LoginTypeNotLogined.value, NPAccount.getInstance(activity).loginType)
        assertTrue(activity.isFinishing)
    }
}
