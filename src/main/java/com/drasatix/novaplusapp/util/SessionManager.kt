package com.drasatix.novaplusapp.util

import com.drasatix.novaplusapp.data.local.prefs.TokenManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class SessionManager @Inject constructor(
    private val tokenManager: TokenManager
) {
    private val _sessionExpired = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val sessionExpired: SharedFlow<Unit> = _sessionExpired.asSharedFlow()

    fun isLoggedIn(): Boolean = tokenManager.getToken() != null

    /**
     * Called by the HTTP client on a 401: drops the token and tells MainActivity to go to Login.
     */
    fun onSessionExpired() {
        tokenManager.clearToken()
        _sessionExpired.tryEmit(Unit)
    }
}
