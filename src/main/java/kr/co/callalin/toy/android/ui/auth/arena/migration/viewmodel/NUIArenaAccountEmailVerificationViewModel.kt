/*
 * Backs an email verification screen through data-binding observables. resendCode and verifyCode
 * each launch a coroutine on the main dispatcher, clear error, raise isLoading, post a request,
 * then lower isLoading. The result then sets either a success flag or error. A result counts as
 * success only when its error code equals AuthErrorCode.Success; any other code is wrapped with
 * its text into NUIError. canVerify is updated separately by codeTextChangeListener as the user
 * types.
 */
package kr.co.callalin.toy.android.ui.auth.arena.migration.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.ui.listener.NUITextViewChangeListener
import com.callalin.platform.ui.model.NUIError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kr.co.callalin.npaccount.auth.request.NXPArenaSendCodeByEmailRequest
import kr.co.callalin.npaccount.auth.request.NXPArenaVerifyCodeRequest

internal class NUIArenaAccountEmailVerificationViewModel {
    val error = ObservableField<NUIError>()
    val isLoading = ObservableBoolean(false)
    val verifyResult = ObservableBoolean(false)
    val canVerify = ObservableBoolean(false)
    /**
     * Defaults to false; resendCode resets it to false before each request, because an
     * ObservableBoolean notifies only on a change, so a second successful resend would otherwise
     * go unnoticed.
     */
    val didResendCode = ObservableBoolean()

    fun resendCode(email: String, locale: String, uuid: String) {
        CoroutineScope(Dispatchers.Main).launch {
            didResendCode.set(false)
            error.set(null)
            isLoading.set(true)

            val request = NXPArenaSendCodeByEmailRequest(email, locale, uuid)

            // postSyncRequest blocks, so it runs on the IO dispatcher while the observables around
            // it are set back on the main dispatcher.
            val result = withContext(Dispatchers.IO){
                NXToyRequestPostman.getInstance().postSyncRequest(request)
            }

            isLoading.set(false)

            result.errorCode.let {
                if (it == AuthErrorCode.Success.value) {
                    didResendCode.set(true)
                } else {
                    error.set(NUIError(result.errorCode, result.errorText,))
                }
            }
        }
    }

    fun verifyCode(email: String, code: String, uuid: String) {
        CoroutineScope(Dispatchers.Main).launch {
            // verifyResult is not reset here, so once a verification succeeds it stays true
            // through later calls.
            error.set(null)
            isLoading.set(true)

            val request = NXPArenaVerifyCodeRequest(email, code, uuid)

            val result = withContext(Dispatchers.IO){
                NXToyRequestPostman.getInstance().postSyncRequest(request)
            }

            isLoading.set(false)

            result.errorCode.let {
                if (it == AuthErrorCode.Success.value) {
                    verifyResult.set(true)
                } else {
                    error.set(NUIError(result.errorCode, result.errorText,))
                }
            }
        }
    }

    val codeTextChangeListener = object : NUITextViewChangeListener {
        override fun onTextViewChanged(sequence: CharSequence) {
            // Any non-empty text, even a single space, enables verification; clearing the field
            // disables it again.
            canVerify.set(sequence.isNotEmpty())
        }
    }
}
