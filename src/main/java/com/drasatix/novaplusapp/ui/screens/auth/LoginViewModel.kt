/*
 * Holds the login form's state and performs the sign-in through AuthRepository. Each private
 * MutableStateFlow is exposed read-only to LoginScreen. login reads the current email and
 * password, checks them, and then sets isLoading, error and loginSuccess around the repository
 * call inside viewModelScope, so the call is cancelled if the ViewModel is cleared.
 */
package com.drasatix.novaplusapp.ui.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drasatix.novaplusapp.domain.repository.AuthRepository
import com.drasatix.novaplusapp.util.TestModeManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val testModeManager: TestModeManager
) : ViewModel() {

    private val _email = MutableStateFlow("")
    val email: StateFlow<String> = _email.asStateFlow()

    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _loginSuccess = MutableStateFlow(false)
    val loginSuccess: StateFlow<Boolean> = _loginSuccess.asStateFlow()

    /**
     * The manager's own flow is passed through uncopied, so a change made anywhere else shows up
     * here too.
     */
    val isTestMode: StateFlow<Boolean> = testModeManager.isTestMode

    fun onEmailChange(value: String) {
        _email.value = value
        _error.value = null
    }

    fun onPasswordChange(value: String) {
        _password.value = value
        _error.value = null
    }

    fun onTestModeChange(enabled: Boolean) {
        testModeManager.setTestMode(enabled)
    }

    fun login() {
        val email = _email.value.trim()
        val password = _password.value
        if (email.isEmpty() || password.isEmpty()) {
            _error.value = "Ingrese correo y contrasena"
            return
        }
        // viewModelScope starts on Main.immediate, so isLoading is already true by the time launch
        // returns, and a second tap stops here.
        if (_isLoading.value) return
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            authRepository.login(email, password)
                .onSuccess { _loginSuccess.value = true }
                .onFailure { e -> _error.value = e.message ?: "Error al iniciar sesion" }
            // Reset after either outcome; on success loginSuccess stays true, which is what makes
            // the screen navigate away.
            _isLoading.value = false
        }
    }
}
