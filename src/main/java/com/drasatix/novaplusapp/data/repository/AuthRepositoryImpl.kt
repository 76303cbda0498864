/*
 * Runs login, profile lookup and logout against NovaApiService and turns every outcome into a
 * Result instead of throwing. Each call runs on Dispatchers.IO and follows one pattern. A success
 * body maps to the domain User. A non-2xx status becomes a failure carrying the server's message
 * when parseErrorBody finds one. Any thrown exception is logged and reported as a lost connection.
 * Login stores the token through TokenManager, which the interceptor then attaches to later
 * requests. Logout wipes the token, all four tables, the queued sync work and the stored images.
 */
package com.drasatix.novaplusapp.data.repository

import com.drasatix.novaplusapp.data.local.dao.DraftRegistroDao
import com.drasatix.novaplusapp.data.local.dao.PendingRegistroDao
import com.drasatix.novaplusapp.data.local.dao.ServicioDao
import com.drasatix.novaplusapp.data.local.dao.TiendaDao
import com.drasatix.novaplusapp.data.local.prefs.TokenManager
import com.drasatix.novaplusapp.data.remote.api.NovaApiService
import com.drasatix.novaplusapp.data.remote.dto.LoginRequest
import com.drasatix.novaplusapp.data.remote.dto.UserDto
import com.drasatix.novaplusapp.data.sync.LocalImageStorage
import com.drasatix.novaplusapp.data.sync.SyncManager
import com.drasatix.novaplusapp.domain.model.User
import com.drasatix.novaplusapp.domain.repository.AuthRepository
import com.drasatix.novaplusapp.util.SessionManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class AuthRepositoryImpl @Inject constructor(
    private val api: NovaApiService,
    private val tokenManager: TokenManager,
    private val servicioDao: ServicioDao,
    private val tiendaDao: TiendaDao,
    private val pendingRegistroDao: PendingRegistroDao,
    private val draftRegistroDao: DraftRegistroDao,
    private val syncManager: SyncManager,
    private val sessionManager: SessionManager,
    private val localImageStorage: LocalImageStorage,
) : AuthRepository {

    override suspend fun login(email: String, password: String): Result<User> = withContext(Dispatchers.IO) {
        try {
            val response = api.login(LoginRequest(email, password))
            if (response.isSuccessful) {
                val body = response.body()
                    ?: return@withContext Result.failure(Exception("Respuesta vacia del servidor"))
                tokenManager.saveToken(body.token)
                Result.success(body.user.toDomain())
            } else {
                // Example: a 401 with {"message":"Usuario inactivo"} gives a failure with that
                // text, while a 401 with an empty body falls back to the fixed credentials
                // message.
                Result.failure(Exception(parseErrorBody(response) ?: "Credenciales invalidas"))
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation keeps propagating instead of being caught by
            // the catch-all below and turned into a failed Result.
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Login failed")
            // Every thrown cause, including a body that fails to parse, ends with this same
            // message; only the log keeps the real exception.
            Result.failure(Exception("Sin conexion a internet"))
        }
    }

    override suspend fun getProfile(): Result<User> = withContext(Dispatchers.IO) {
        try {
            val response = api.getProfile()
            if (response.isSuccessful) {
                val body = response.body()
                    ?: return@withContext Result.failure(Exception("Respuesta vacia del servidor"))
                Result.success(body.toDomain())
            } else {
                Result.failure(Exception(parseErrorBody(response) ?: "Error al obtener perfil"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Get profile failed")
            Result.failure(Exception("Sin conexion a internet"))
        }
    }

    /**
     * The local session is cleared even when the API call fails, so sign-out also works offline.
     */
    override suspend fun logout(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            try {
                // A non-2xx reply does not throw and its status is never read, so the local wipe
                // runs in that case as well.
                api.logout()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Logout API call failed")
            }
            // If any step from here on throws, the remaining steps are skipped and that exception
            // is returned as the failure.
            tokenManager.clearToken()
            servicioDao.deleteAll()
            tiendaDao.deleteAll()
            pendingRegistroDao.deleteAll()
            draftRegistroDao.deleteAll()
            // The one-time and periodic sync requests share one tag, so both are cancelled here.
            syncManager.cancelAll()
            // Deletes the whole registros folder, including the photos and signatures of pending
            // registros whose rows were just removed.
            localImageStorage.clearAll()
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Logout failed")
            Result.failure(e)
        }
    }

    /**
     * Answered by SessionManager rather than by reading TokenManager here.
     */
    override fun isLoggedIn(): Boolean = sessionManager.isLoggedIn()

    /**
     * Copies the DTO fields one to one into the domain User.
     */
    private fun UserDto.toDomain() = User(
        id = id,
        name = name,
        email = email,
        rol = rol,
        codigoCliente = codigoCliente,
    )
}
