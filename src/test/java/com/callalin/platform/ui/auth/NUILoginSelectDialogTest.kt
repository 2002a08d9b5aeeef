/*
 * Exercises the login selector dialog with a delegate that records each requested login type and
 * answers success at once. The service binding gives fixed answers for the icon URL and the TPA
 * environment. The dialog is built with Google and guest types, laid out at a fixed size, and its
 * guest button is clicked. The listener's result then shows whether the dialog passes the
 * delegate's answer on. The main looper is idled after showing and after clicking so posted work
 * runs before the asserts.
 */
package com.callalin.platform.ui.auth

import android.app.Activity
import android.os.Looper
import android.view.View
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.service.INXPService
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.loginselector.NUILoginSelectDialog
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The login selector inflates through the binding mappers, shows one button per offered login type, and a click signs
 * in through the delegate and reaches the result listener.
 */
@RunWith(RobolectricTestRunner::class)
class NUILoginSelectDialogTest {

    @Test
    fun showsLoginButtonsAndAClickReachesTheResultListener() {
        NXPService.bindService(object : INXPService {
            override fun getAppAppAuthLoginIconUrl() = ""
            override fun getAuthenticationEnvironment() = NXPAuthenticationEnvironment.TPA
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Collects every providerCode the delegate is asked to log in with, in call order.
        val types = mutableListOf<Int>()
        val delegate = TestLoginViewDelegate { type -> types += type }
        var received: NXToyResult? = null

        // Two types are offered here, which is why two buttons are expected below.
        val dialog = NUILoginSelectDialog.newInstance(
            activity,
            listOf(NXToyLoginType.LoginTypeGoogle.value, NXToyLoginType.LoginTypeGuest.value),
            0,
            true,
            delegate,
            object : NUILegacyListener {
                override fun onResult(result: NXToyResult) {
                    received = result
                }
            }
        )
        dialog.showDialog(activity, NUILoginSelectDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.binding.root
        // RecyclerView attaches item views during layout. The root is measured and laid out at an
        // exact 1080×1920 before its children are counted.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        val buttons = root.findViewById<RecyclerView>(R.id.midContainer)!!
        // childCount counts attached item views, so both offered types must fit on the laid-out
        // screen.
        assertEquals(2, buttons.childCount)

        // Each item's login_button carries its login type value as its tag. The guest button is
        // the one whose tag string equals the guest type's value.
        val guestButton = (0 until buttons.childCount)
            .map { buttons.getChildAt(it).findViewById<View>(R.id.login_button)!! }
            .firstOrNull { it.tag.toString() == NXToyLoginType.LoginTypeGuest.value.toString() }
        assertNotNull(guestButton)
        // The buttons drop taps within 300 ms of the last one (the clock starts near 0 here): a person taps later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        guestButton!!.performClick()
        // Idling again runs anything the click posted before the asserts read types and received.
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one entry: a second guest entry would mean the click logged in twice.
        assertEquals(listOf(NXToyLoginType.LoginTypeGuest.value), types)
        // Error code 0 is the one the delegate's NXToyResult(0, "", "") carries, so this shows the
        // result passed through to the listener.
        assertEquals(0, received?.errorCode)
    }

    /** Signs in at once with a success result for the chosen login type. */
    private class TestLoginViewDelegate(val onLogin: (Int) -> Unit) : NUILoginViewDelegate {
        /**
         * The type is recorded before the listener is called, so types holds it even if the
         * listener fails.
         */
        override fun loginWithType(activity: Activity, providerCode: Int, loginListener: (NXToyResult) -> Unit) {
            onLogin(providerCode)
            loginListener(NXToyResult(0, "", ""))
        }

        /**
         * This and the other remaining overrides do nothing and never call their listeners. Any
         * flow that reached them instead of loginWithType would leave received null.
         */
        override fun signInWithPendingAuthenticationInfo(activity: Activity, loginListener: (NXToyResult) -> Unit) {}
        override fun signInWithAuthInfo(
            activity: Activity,
            authInfo: com.callalin.platform.auth.model.NXPProviderAuthenticationInfo,
            loginListener: (NXToyResult) -> Unit
        ) {}
        override fun changeAccount(activity: Activity, providerCode: Int, loginListener: (NXToyResult) -> Unit) {}
        override fun internalSignOut(listener: NUILegacyListener?) {}
        override fun signOut(activity: Activity, listener: NUILegacyListener?) {}
        override fun deleteGuestUserId() {}
        override fun deleteLocalCredential(activity: Activity) {}
        override fun showTermsAndPrivacyPolicyWeb(activity: Activity, clickedText: String, termsLinkText: String) {}
        override fun showLoginHistoryDialog(activity: Activity) {}
        override fun showBannedUserPopup(activity: Activity, result: NXToyResult) {}
        override fun addPrimaryPlatformChangeObserver(observer: com.callalin.platform.ui.auth.ial.interfaces.NUIPrimaryPlatformChangeObserver) {}
        override fun removePrimaryPlatformChangeObserver(observer: com.callalin.platform.ui.auth.ial.interfaces.NUIPrimaryPlatformChangeObserver) {}
        override fun disconnectAuthProvider(initialProviderCode: Int) {}
        override fun showArenaMigrationDialog(
            activity: Activity,
            result: NXToyResult,
            lastTriedProviderCode: Int,
            successCallback: () -> Unit,
            failCallback: (errorCode: Int, errorMessage: String?) -> Unit
        ) {}
        override fun showResetPasswordViewForSModeUser(activity: Activity, loginListener: (NXToyResult) -> Unit) {}
        override fun showResetPasswordViewForNModeUser(activity: Activity, loginListener: (NXToyResult) -> Unit) {}
    }
}
