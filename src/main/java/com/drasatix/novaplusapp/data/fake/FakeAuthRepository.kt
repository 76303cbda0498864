package com.drasatix.novaplusapp.data.fake

import com.drasatix.novaplusapp.domain.model.User
import com.drasatix.novaplusapp.domain.repository.AuthRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Implementacion mock del repositorio de autenticacion.
 * Siempre autentica a cualquier usuario sin validar contra el backend.
 */
@Singleton
class FakeAuthRepository @Inject constructor() : AuthRepository {

    /**
     * Volatile makes a write from a login coroutine visible to isLoggedIn on other threads.
     */
    @Volatile
    private var loggedIn = false

    private val fakeUser = User(
        id = 999,
        name = "Usuario Demo",
        email = "demo@demo.example",
        rol = "trabajador",
        codigoCliente = "CLI-DEMO"
    )

    /**
     * Any email and password are accepted; the call never fails.
     */
    override suspend fun login(email: String, password: String): Result<User> {
        // Siempre es exitoso - no valida credenciales
        loggedIn = true
        return Result.success(fakeUser)
    }

    override suspend fun logout(): Result<Unit> {
        loggedIn = false
        return Result.success(Unit)
    }

    /**
     * Returns the fixed user even after logout.
     */
    override suspend fun getProfile(): Result<User> {
        return Result.success(fakeUser)
    }

    /**
     * The state is kept only in memory, so it is false again after the process restarts.
     */
    override fun isLoggedIn(): Boolean = loggedIn
}
