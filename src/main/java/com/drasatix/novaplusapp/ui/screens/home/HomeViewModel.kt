/*
 * Exposes the home screen's state as StateFlows: the cached servicio list, the pending registro
 * count and connectivity. Each is shared with WhileSubscribed(5_000), so upstream collection stops
 * five seconds after the last collector leaves and is not restarted across short gaps. A refresh
 * runs at construction and again on every refresh() call, which toggles isRefreshing around the
 * repository call and records any failure in error. The list is never set here; it changes only
 * when the repository flow emits.
 */
package com.drasatix.novaplusapp.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drasatix.novaplusapp.domain.model.Servicio
import com.drasatix.novaplusapp.domain.repository.RegistroRepository
import com.drasatix.novaplusapp.domain.repository.ServicioRepository
import com.drasatix.novaplusapp.util.ConnectivityObserver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val servicioRepository: ServicioRepository,
    registroRepository: RegistroRepository,
    connectivityObserver: ConnectivityObserver
) : ViewModel() {

    // Room cache; refresh() writes into it, so the list also works offline.
    val servicios: StateFlow<List<Servicio>> = servicioRepository.getServiciosFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val pendingCount: StateFlow<Int> = registroRepository.getPendingCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /**
     * Starts as true, so the screen shows online until the observer emits its first value.
     */
    val isOnline: StateFlow<Boolean> = connectivityObserver.isOnline()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init {
        refresh()
    }

    /**
     * The old error is cleared before the call, so a successful retry removes it; on failure the
     * exception message is used, or the fixed text when the message is null.
     */
    fun refresh() {
        viewModelScope.launch {
            _isRefreshing.value = true
            _error.value = null
            servicioRepository.refreshServicios()
                .onFailure { e -> _error.value = e.message ?: "Error al actualizar servicios" }
            _isRefreshing.value = false
        }
    }
}
