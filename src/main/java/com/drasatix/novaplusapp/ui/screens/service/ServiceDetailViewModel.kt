/*
 * Loads one service and its stores for a detail screen, keyed by a code read from saved navigation
 * state, and exposes the result, a search query and a completion filter as state flows. loadData
 * fetches the service and a refreshed store list, then publishes a Success holding the full list
 * and a filtered copy. Query and filter changes go into their own flows and re-run applyFilters,
 * which rebuilds only the filtered list from the full one.
 */
package com.drasatix.novaplusapp.ui.screens.service

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drasatix.novaplusapp.domain.model.Servicio
import com.drasatix.novaplusapp.domain.model.Tienda
import com.drasatix.novaplusapp.domain.repository.ServicioRepository
import com.drasatix.novaplusapp.domain.repository.TiendaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ServiceDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val servicioRepository: ServicioRepository,
    private val tiendaRepository: TiendaRepository
) : ViewModel() {

    /**
     * When the argument is absent, the fallback code is still passed to both repositories.
     */
    private val codigoServicio: String = savedStateHandle.get<String>("codigoServicio") ?: ""

    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _filterEstado = MutableStateFlow<String?>(null) // "completada", "pendiente", null
    val filterEstado: StateFlow<String?> = _filterEstado.asStateFlow()

    init {
        loadData()
    }

    /**
     * Public so the screen can retry; setting Loading first replaces any earlier Success or Error.
     */
    fun loadData() {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            val servicioResult = servicioRepository.getServicio(codigoServicio)
            // Runs after getServicio and even when it failed; its result is read only on success.
            val tiendasResult = tiendaRepository.refreshTiendas(codigoServicio)

            servicioResult.onSuccess { servicio ->
                // A failed store refresh still shows the service, with no stores
                val tiendas = tiendasResult.getOrDefault(emptyList())
                // The stored query and filter apply to the loaded stores at once.
                _uiState.value = UiState.Success(
                    servicio = servicio,
                    tiendas = tiendas,
                    filteredTiendas = tiendas
                )
                // Needed because a query or filter may have been set while loading, when
                // applyFilters did nothing.
                applyFilters()
            }.onFailure { e ->
                _uiState.value = UiState.Error(e.message ?: "Error al cargar")
            }
        }
    }

    fun onSearchQueryChange(query: String) {
        _searchQuery.value = query
        applyFilters()
    }

    fun onFilterEstadoChange(estado: String?) {
        _filterEstado.value = estado
        applyFilters()
    }

    private fun applyFilters() {
        val currentState = _uiState.value
        // While loading or after an error, the query and filter are only stored; they apply once
        // the stores load.
        if (currentState is UiState.Success) {
            // Query and fields are both lowercased, so "LAS" matches a store named "Tienda Las
            // Condes".
            val query = _searchQuery.value.lowercase()
            val estado = _filterEstado.value

            // A null comuna or region compares as not equal to true, so it never matches a
            // non-empty query.
            val filtered = currentState.tiendas.filter { tienda ->
                val matchesQuery = query.isEmpty() ||
                        tienda.codigoTienda.lowercase().contains(query) ||
                        tienda.nombreTienda.lowercase().contains(query) ||
                        tienda.comuna?.lowercase()?.contains(query) == true ||
                        tienda.region?.lowercase()?.contains(query) == true

                // Null or any other string keeps every store.
                val matchesEstado = when (estado) {
                    "completada" -> tienda.completada
                    "pendiente" -> !tienda.completada
                    else -> true
                }

                matchesQuery && matchesEstado
            }

            // The copy keeps tiendas intact, so each new query filters the full list rather than
            // the previous result.
            _uiState.value = currentState.copy(filteredTiendas = filtered)
        }
    }

    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val servicio: Servicio,
            val tiendas: List<Tienda>,
            val filteredTiendas: List<Tienda>
        ) : UiState
        data class Error(val message: String) : UiState
    }
}
