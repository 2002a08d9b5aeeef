/*
 * States the policy screen moves through: Loading while a request runs, Initial or Update holding
 * the agreement, and two error states holding origin, the agreement stored before the failure,
 * plus a message to show.
 */
package com.callalin.platform.ui.policy.nexonopenapi.view

import com.callalin.platform.ui.policy.nexonopenapi.model.NUINexonOpenApiEnable

internal sealed interface NUINexonOpenApiUiState {
    data object Loading : NUINexonOpenApiUiState
    data class Initial(val agreement: NUINexonOpenApiEnable) : NUINexonOpenApiUiState
    data class Update(val agreement: NUINexonOpenApiEnable) : NUINexonOpenApiUiState
    data class AlertDialogError(val origin: NUINexonOpenApiEnable, val message: String) :
        NUINexonOpenApiUiState

    data class ToastError(val origin: NUINexonOpenApiEnable, val message: String) :
        NUINexonOpenApiUiState
}
