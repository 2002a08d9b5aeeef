/*
 * Holds data-binding observables for changing the primary platform: a progress flag, the last
 * error and the accepted platform type. updatePrimaryPlatform runs the NXPAuth request in a
 * coroutine and writes its outcome into these fields for bound views to observe.
 */
package com.callalin.platform.ui.auth.ial.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class NUIPrimaryPlatformViewModel {
    val isInProgress = ObservableBoolean(false)
    val error = ObservableField<NUIError>()
    val primaryPlatformType = ObservableField<String>()

    fun updatePrimaryPlatform(ppToken: String, platformType: String, platformUserID: String) {
        // Each call creates its own MainScope that is not kept, so the observables are set on the
        // main thread and this class cannot cancel the request.
        MainScope().launch {
            isInProgress.set(true)
            val result =
                NXPAuth.updatePrimaryPlatform(ppToken, platformType, platformUserID)
            isInProgress.set(false)
            if (result.isSuccess) {
                // The platform type is only updated when the request succeeds.
                primaryPlatformType.set(platformType)
            }
            // On failure the throwable is read as an NXPError, and a null text or detail becomes
            // an empty string in the NUIError.
            result.exceptionOrNull()?.let { throwable ->
                (throwable as NXPError).let {
                    error.set(
                        NUIError(
                            it.errorCode,
                            it.errorText ?: "",
                            it.errorDetail ?: ""
                        )
                    )
                }
            }
        }
    }
}
