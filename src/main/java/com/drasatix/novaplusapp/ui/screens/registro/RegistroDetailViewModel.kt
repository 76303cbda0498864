/*
 * Loads the detail of one registro, identified by codigoServicio and servicioTiendaId, and exposes
 * it as a sealed UiState of Loading, Success or Error. The load runs on creation and can be
 * repeated through loadData, which the screen's retry button calls.
 */
package com.drasatix.novaplusapp.ui.screens.registro

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drasatix.novaplusapp.domain.model.RegistroCampo
import com.drasatix.novaplusapp.domain.repository.RegistroRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RegistroDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val registroRepository: RegistroRepository
) : ViewModel() {

    /**
     * Both keys are read once from the SavedStateHandle at construction, so every retry queries
     * the same registro.
     */
    private val codigoServicio: String = savedStateHandle["codigoServicio"] ?: ""
    private val servicioTiendaId: Int = savedStateHandle["servicioTiendaId"] ?: 0

    sealed interface UiState {
        data object Loading : UiState
        data class Success(val registro: RegistroCampo) : UiState
        data class Error(val message: String) : UiState
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    init {
        loadData()
    }

    fun loadData() {
        viewModelScope.launch {
            // Going back to Loading first makes a retry show the spinner until the fold replaces
            // it.
            _uiState.value = UiState.Loading
            _uiState.value = registroRepository.getRegistroDetail(codigoServicio, servicioTiendaId).fold(
                onSuccess = { UiState.Success(it) },
                onFailure = { UiState.Error(it.message ?: "Error al cargar el registro") }
            )
        }
    }
}
