/*
 * Tests the account screen's two ways out for a signed-in user. Signing out goes through a
 * confirmation dialog, returns to the login activity, and clears both the SDK's login type and the
 * stored user. Withdrawing keeps the screen open and shows it in its signed-out state. Each test
 * signs in through signInToApp before it opens the screen.
 */
package com.callalin.tfdc.activity

import android.app.AlertDialog
import android.content.pm.PackageInfo
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.tfdc.pref.TCPref
import kr.co.callalin.npaccount.NPAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class TCAccountActivityTest : MoreScreenTestBase() {

    @Test
    fun signingOutReturnsToTheLoginScreen() {
        signInToApp(NXToyLoginType.LoginTypeEmail.value)
        val activity = open(TCAccountActivity::class.java)

        activity.binding.signButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The sign-out ends asynchronously, so the test waits for a started activity; peeking
        // leaves that intent queued for the assertion below to take.
        awaitMain { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(TCLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(NXToyLoginType.LoginTypeNotLogined.value, NPAccount.getInstance(activity).loginType)
        assertTrue(activity.isFinishing)
        // The signed-out user is no longer stored.
        assertNull(TCPref.getUserInfo())
    }

    @Test
    fun withdrawingLeavesTheAccountScreenSignedOut() {
        signInToApp(NXToyLoginType.LoginTypeGuest.value)
        // The withdrawal asks for the device's WebView, which Robolectric lacks.
        val webView = PackageInfo().apply { packageName = "com.google.android.webview"; versionName = "120.0" }
        // The package is both installed and set as the current WebView package, so the withdrawal
        // finds a WebView provider with a version.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(webView)
        ShadowWebView.setCurrentWebViewPackage(webView)
        val activity = open(TCAccountActivity::class.java)
        // The guest signed in above shows as GUEST before the withdrawal.
        assertEquals("GUEST", activity.binding.accountText.text.toString())

        activity.binding.withdrawButton.performClick()
        // Withdrawal is complete once the account text changes to NotLogin; only then do the
        // checks below run.
        awaitMain { activity.binding.accountText.text.toString() == "NotLogin" }

        assertNull(TCPref.getUserInfo())
        assertEquals(activity.getString(com.callalin.tfdc.R.string.checkin_sign_in), activity.binding.signButton.text.toString())
        // With no user stored, the sign button offers sign-in again and withdrawal can no longer
        // be pressed.
        assertFalse(activity.binding.withdrawButton.isEnabled)
    }
}
