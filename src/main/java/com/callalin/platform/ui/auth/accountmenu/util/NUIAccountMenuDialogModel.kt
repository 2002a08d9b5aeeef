/*
 * Holds observable sign-in state that layouts can bind to, and starts sign-ins through an optional
 * NUILoginViewDelegate.
 */
package com.callalin.platform.ui.auth.accountmenu.util

import android.app.Activity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

/**
 * Sign-in state of an account menu screen: isLoading is true while a sign-in runs, and
 * loginResult takes its outcome.
 */
internal class NUIAccountMenuDialogModel {
    val isLoading = ObservableBoolean()
    val loginResult = ObservableField<ToyLoginResult>()

    var loginViewDelegate: NUILoginViewDelegate? = null

    /**
     * Changes the signed-in account to one of the given provider. A result that is not a
     * ToyLoginResult is carried over into one with the same code, texts and tag.
     */
    fun requestSignIn(activity: Activity, loginType: NXToyLoginType) {
        // Without a delegate, the call returns before touching isLoading or loginResult, so
        // observers see no change.
        val delegate = loginViewDelegate ?: return
        // Set before changeAccount so bound views show loading even if the callback arrives at
        // once; the callback clears it before it publishes the result.
        isLoading.set(true)
        delegate.changeAccount(activity, loginType.value) { result: NXToyResult ->
            isLoading.set(false)
            loginResult.set(
                result as? ToyLoginResult
                    ?: ToyLoginResult(result.errorCode, result.errorText, result.errorDetail, result.requestTag)
            )
        }
    }
}
