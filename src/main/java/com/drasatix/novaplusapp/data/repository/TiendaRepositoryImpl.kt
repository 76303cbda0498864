/*
 * Serves the list of stores for one service code by reading the local DAO and refreshing it from
 * the remote API. getTiendasFlow streams whatever rows the DAO holds for a service, and
 * refreshTiendas overwrites those rows with a fresh server list. When the server answers with an
 * error or the call throws, refreshTiendas returns the locally stored rows if there are any.
 * buscarTienda asks the server about a single store code and builds a Tienda from the reply
 * without saving it. Errors come back as a failed Result holding a Spanish message, but coroutine
 * cancellation is rethrown.
 */
package com.drasatix.novaplusapp.data.repository

import com.drasatix.novaplusapp.data.local.dao.TiendaDao
import com.drasatix.novaplusapp.data.local.entity.TiendaEntity
import com.drasatix.novaplusapp.data.remote.api.NovaApiService
import com.drasatix.novaplusapp.data.remote.dto.BuscarTiendaRequest
import com.drasatix.novaplusapp.data.remote.dto.ServicioTiendaDto
import com.drasatix.novaplusapp.domain.model.Tienda
import com.drasatix.novaplusapp.domain.repository.TiendaRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import timber.log.Timber

class TiendaRepositoryImpl @Inject constructor(
    private val api: NovaApiService,
    private val tiendaDao: TiendaDao
) : TiendaRepository {

    /**
     * Each list the DAO emits for this service is mapped entity by entity to the domain model.
     */
    override fun getTiendasFlow(servicioCodigo: String): Flow<List<Tienda>> =
        tiendaDao.getByServicioFlow(servicioCodigo).map { list -> list.map { it.toDomain() } }

    override suspend fun refreshTiendas(servicioCodigo: String, estado: String?, buscar: String?): Result<List<Tienda>> =
        withContext(Dispatchers.IO) {
            try {
                val response = api.getTiendas(servicioCodigo, estado, buscar, 200)
                if (response.isSuccessful) {
                    // A successful response with no body fails at once and neither writes to nor
                    // reads from the cache.
                    val body = response.body() ?: return@withContext Result.failure(Exception("Respuesta vacia del servidor"))
                    val entities = body.data.map { it.toEntity(servicioCodigo) }
                    // Stores for this service code are replaced with the entities just built.
                    tiendaDao.replaceByServicio(servicioCodigo, entities)
                    Result.success(entities.map { it.toDomain() })
                } else {
                    // Fallback a cache local si el servidor falla
                    val cached = tiendaDao.getByServicio(servicioCodigo).map { it.toDomain() }
                    // The cache is used only if it has rows; with an empty cache the parsed error
                    // body is preferred over the generic message.
                    if (cached.isNotEmpty()) Result.success(cached)
                    else Result.failure(Exception(parseErrorBody(response) ?: "Error al cargar tiendas"))
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown first so the general catch below cannot turn it into a
                // cache fallback.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Refresh tiendas failed")
                // A thrown exception gets the same cache fallback as an error status, but with an
                // offline message when nothing is cached.
                val cached = tiendaDao.getByServicio(servicioCodigo).map { it.toDomain() }
                if (cached.isNotEmpty()) Result.success(cached)
                else Result.failure(Exception("Sin conexion y sin datos en cache"))
            }
        }

    override suspend fun buscarTienda(servicioCodigo: String, codigoTienda: String): Result<Tienda> =
        withContext(Dispatchers.IO) {
            try {
                val response = api.buscarTienda(servicioCodigo, BuscarTiendaRequest(codigoTienda))
                if (response.isSuccessful) {
                    val body = response.body() ?: return@withContext Result.failure(Exception("Respuesta vacia del servidor"))
                    // This lookup result is not stored, so id is 0 and completada is
                    // false rather than values read from a local row.
                    val tienda = Tienda(
                        id = 0,
                        tiendaId = body.id,
                        codigoTienda = body.codigoTienda,
                        nombreTienda = body.nombreTienda,
                        comuna = body.comuna,
                        region = body.region,
                        completada = false
                    )
                    Result.success(tienda)
                } else {
                    // A message parsed from the error body wins, and the status code decides only
                    // when it is null. For example, a 404 with no parsed message gives "Tienda no
                    // encontrada en este servicio".
                    val errorMsg = parseErrorBody(response) ?: when (response.code()) {
                        400 -> "Esta tienda ya fue completada"
                        404 -> "Tienda no encontrada en este servicio"
                        else -> "Error al buscar tienda"
                    }
                    Result.failure(Exception(errorMsg))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Buscar tienda failed")
                // Unlike refreshTiendas, this path never reads the cache, so every thrown
                // exception becomes the same no-connection failure.
                Result.failure(Exception("Sin conexion a internet"))
            }
        }

    /**
     * Fields of the nested tienda object take priority over the flat ones. For example, a null
     * tienda with codigoTienda "A1" gives "A1", and both being null gives "". comuna and region
     * may stay null.
     */
    private fun ServicioTiendaDto.toEntity(servicioCodigo: String): TiendaEntity = TiendaEntity(
        id = id,
        tiendaId = tiendaId,
        servicioCodigo = servicioCodigo,
        codigoTienda = tienda?.codigoTienda ?: codigoTienda ?: "",
        nombreTienda = tienda?.nombreTienda ?: nombreTienda ?: "",
        comuna = tienda?.comuna ?: comuna,
        region = tienda?.region ?: region,
        completada = completada
    )

    private fun TiendaEntity.toDomain(): Tienda = Tienda(
        id = id,
        tiendaId = tiendaId,
        codigoTienda = codigoTienda,
        nombreTienda = nombreTienda,
        comuna = comuna,
        region = region,
        completada = completada
    )
}
