/*
 * Reads, writes and removes one string under a fixed key in a private preferences file.
 * AuthRepositoryImpl writes and clears it, and the HTTP interceptor reads it on every request.
 */
package com.drasatix.novaplusapp.data.local.prefs

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the session's bearer token in SharedPreferences, so the session survives a restart.
 */
@Singleton
class TokenManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val prefs = context.getSharedPreferences("nova_session", Context.MODE_PRIVATE)

    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun saveToken(token: String) {
        // apply() updates the in-memory map at once and writes to disk in the background, so the
        // next getToken already sees the new value.
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun clearToken() {
        prefs.edit().remove(KEY_TOKEN).apply()
    }

    private companion object {
        const val KEY_TOKEN = "auth_token"
    }
}
