/*
 * Holds the app-wide login check and the expiry signal. isLoggedIn only asks whether a token is
 * stored, and onSessionExpired removes the token and signals the collector of sessionExpired.
 */
package com.drasatix.novaplusapp.util

import android.os.Handler
import android.os.Looper
import com.drasatix.novaplusapp.data.local.prefs.TokenManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

@Singleton
class SessionManager @Inject constructor(
    private val tokenManager: TokenManager
) {
    // The signal is kept until it is collected, and each one is handed over once.
    private val _sessionExpired = Channel<Unit>(Channel.CONFLATED)
    val sessionExpired: Flow<Unit> = _sessionExpired.receiveAsFlow()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun isLoggedIn(): Boolean = tokenManager.getToken() != null

    /**
     * Called by the HTTP client on a 401: drops the token and tells MainActivity, on the main
     * thread, to go to Login.
     */
    fun onSessionExpired() {
        tokenManager.clearToken()
        // clearToken runs on the calling thread before the post, so isLoggedIn is already false by
        // the time the collector reacts.
        mainHandler.post { _sessionExpired.trySend(Unit) }
    }
}
