/*
 * Tests the rich-content terms dialog with a started account. Two unagreed terms are shown, one
 * with optional 0 and one with optional 1. After the filled button is clicked, the callback must
 * report both term ids and an NP token different from the one held before. Both callback branches
 * write local vars, so the wait can end on either outcome.
 */
package com.callalin.platform.ui.auth.terms

import android.os.Looper
import android.view.View
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.networking.SdkServerTestBase
import com.callalin.core_ktx.service.INXPService
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.auth.terms.view.NUIRichContentTermsAgreementDialog
import com.callalin.platform.ui.model.NUIError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The terms dialog shows the terms to agree to; "agree to all" sends the answers to the stand-in Bolt server and the
 * agreed terms with the reissued NP token reach the caller.
 */
@RunWith(RobolectricTestRunner::class)
class NUIRichContentTermsAgreementDialogTest : SdkServerTestBase() {

    /**
     * Builds a term with isAgree 0, so the dialog has something to agree to. The id also makes the
     * title, for example "Term 2".
     */
    private fun term(id: Int, optional: Int) = NXToyTerm().apply {
        termID = id
        title = "Term $id"
        this.optional = optional
        isAgree = 0
    }

    @Test
    fun agreeingToAllReachesTheCaller() {
        val (_, activity) = startAccount()
        // Read before the agreement so the last assert can tell that the token was reissued.
        val token = NXToySessionManager.getInstance().session.nptoken
        NXPService.bindService(object : INXPService {
            override fun getAppAppAuthLoginIconUrl() = ""
            override fun getAuthenticationEnvironment() = NXPAuthenticationEnvironment.TPA
        })
        var agreed: List<NXToyTerm>? = null
        var npToken: String? = null
        var failure: NUIError? = null

        val dialog = NUIRichContentTermsAgreementDialog.newInstance(activity, listOf(term(1, 0), term(2, 1)), false, null)
        dialog.callback = object : NUIRichContentTermsAgreementDialog.Callback {
            override fun onComplete(agreedTermsList: List<NXToyTerm>, accessToken: String?) {
                agreed = agreedTermsList
                npToken = accessToken
            }

            override fun onFailure(error: NUIError) {
                failure = error
            }
        }
        dialog.showDialog(activity, NUIRichContentTermsAgreementDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        val binding = dialog.binding!!
        // The terms layout is waited for rather than asserted, since the single idle above may not
        // be enough to make it visible.
        awaitMain { binding.termsVisibleLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, binding.filledButton.visibility)

        // The buttons drop taps within 300 ms of the last one (the clock starts near 0 here): a person taps later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binding.filledButton.performClick()
        // Waits on either callback, so a failure ends the wait and is reported by assertNull
        // rather than by a timeout.
        awaitMain { agreed != null || failure != null }

        assertNull(failure)
        // Both terms come back in id order, the term with optional 1 included.
        assertEquals(listOf(1, 2), agreed!!.map { it.termID })
        assertNotEquals(token, npToken)
    }
}
