/*
 * Loads a plate group from the repository and publishes the outcome through a StateFlow of
 * NUIBasePlateUiState, starting at Loading. On success, recipes are built with their metadata,
 * optionally filtered by recipeFilter, and emitted as Success. On failure, the throwable becomes
 * an NUIError inside Error. A later loadPlate does not reset the state to Loading first.
 */
package com.callalin.platform.ui.plate

import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.operate.plate.NXPBasePlate
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.plate.model.NUIPlate
import com.callalin.platform.ui.plate.model.NUIRecipe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * NUIBasePlate ViewModel
 * */
class NUIBasePlateViewModel internal constructor(
    private val repository: NXPBasePlate,
) {
    /**
     * SupervisorJob keeps one failed load from cancelling the scope; once clear() cancels it,
     * later loadPlate calls start nothing.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    fun clear() {
        scope.coroutineContext.cancel()
    }

    /**
     * Read when each load succeeds; it is called once per recipe in order, and a recipe is kept
     * only when it returns true.
     */
    var recipeFilter: (suspend (NUIRecipe) -> Boolean)? = null

    private val _basePlateUiState = MutableStateFlow<NUIBasePlateUiState>(NUIBasePlateUiState.Loading)
    val basePlateUiState: StateFlow<NUIBasePlateUiState> = _basePlateUiState.asStateFlow()

    fun loadPlate(group: Int) {
        scope.launch {
            repository.getPlate(group).onSuccess { (title, recipes) ->
                val plate = NUIPlate(
                    title = title,
                    recipes = recipes.map { recipe ->
                        NUIRecipe.createWithMeta(recipe.type, recipe.title, recipe.meta)
                    }.let { list ->
                        recipeFilter?.let { filter ->
                            list.filter { recipe ->
                                filter.invoke(recipe)
                            }
                        } ?: run {
                            list
                        }
                    }
                )
                _basePlateUiState.value = NUIBasePlateUiState.Success(plate)
            }.onFailure { throwable ->
                val error = if (throwable is NXPError) {
                    // NXPError keeps its code; a missing text or detail becomes an empty string.
                    NUIError(throwable.errorCode, throwable.errorText ?: "", throwable.errorDetail ?: "")
                } else {
                    // Any other throwable is reported with code 0 and its message, or an empty
                    // string if it has none.
                    NUIError(0, throwable.message ?: "")
                }

                _basePlateUiState.value = NUIBasePlateUiState.Error(error)
            }
        }
    }
}
