/*
 * Describes the plate screen as loading, a loaded plate, or a failure carrying an NUIError.
 */
package com.callalin.platform.ui.plate

import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.plate.model.NUIPlate

/**
 * NUIBasePlate의 UI 상태
 */
sealed interface NUIBasePlateUiState {

    data object Loading : NUIBasePlateUiState

    data class Success(val plate: NUIPlate) : NUIBasePlateUiState

    data class Error(val error: NUIError) : NUIBasePlateUiState
}
