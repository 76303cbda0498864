/*
 * Holds the profile screen state as a sealed UiState flow, loading the user from AuthRepository
 * once on creation and again on each loadProfile call. Sign-out is separate: signOut waits for
 * logout and then raises signedOut, a flag that only ever goes from false to true and that the
 * screen watches to navigate away.
 */
package com.drasatix.novaplusapp.ui.screens.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drasatix.novaplusapp.domain.model.User
import com.drasatix.novaplusapp.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    sealed interface UiState {
        data object Loading : UiState
        data class Success(val user: User) : UiState
        data class Error(val message: String) : UiState
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private val _signedOut = MutableStateFlow(false)
    val signedOut: StateFlow<Boolean> = _signedOut.asStateFlow()

    init {
        loadProfile()
    }

    fun loadProfile() {
        viewModelScope.launch {
            // Resetting to Loading first makes a retry from Error show the spinner until the
            // repository result is folded into Success or Error.
            _uiState.value = UiState.Loading
            _uiState.value = authRepository.getProfile().fold(
                onSuccess = { UiState.Success(it) },
                onFailure = { UiState.Error(it.message ?: "Error al cargar el perfil") }
            )
        }
    }

    // The repository clears the local session even when the API call fails, so the screen
    // returns to Login either way.
    fun signOut() {
        viewModelScope.launch {
            authRepository.logout()
            // Set only after logout returns, so navigation waits for it to finish.
            _signedOut.value = true
        }
    }
}
