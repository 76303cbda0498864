/*
 * Declares an authentication contract: suspending calls report outcomes through Result, while the
 * logged-in check stays a synchronous query.
 */
package com.drasatix.novaplusapp.domain.repository

import com.drasatix.novaplusapp.domain.model.User

interface AuthRepository {
    suspend fun login(email: String, password: String): Result<User>
    suspend fun getProfile(): Result<User>
    suspend fun logout(): Result<Unit>
    fun isLoggedIn(): Boolean
}
