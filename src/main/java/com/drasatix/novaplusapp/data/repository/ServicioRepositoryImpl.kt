package com.drasatix.novaplusapp.data.repository

import com.drasatix.novaplusapp.data.local.dao.ServicioDao
import com.drasatix.novaplusapp.data.local.entity.ServicioEntity
import com.drasatix.novaplusapp.data.remote.api.NovaApiService
import com.drasatix.novaplusapp.data.remote.dto.ServicioDto
import com.drasatix.novaplusapp.domain.model.Progreso
import com.drasatix.novaplusapp.domain.model.Servicio
import com.drasatix.novaplusapp.domain.repository.ServicioRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import timber.log.Timber

class ServicioRepositoryImpl @Inject constructor(
    private val api: NovaApiService,
    private val servicioDao: ServicioDao,
) : ServicioRepository {

    /**
     * Maps every list the DAO flow emits, so observers see the writes made by refreshServicios,
     * getServicio and getProgreso without calling them directly.
     */
    override fun getServiciosFlow(): Flow<List<Servicio>> =
        servicioDao.getAllFlow().map { list -> list.map { it.toDomain() } }

    override suspend fun refreshServicios(estado: String?): Result<List<Servicio>> = withContext(Dispatchers.IO) {
        try {
            // Only a single request with perPage 100 is made, and no later pages are fetched.
            val response = api.getMisServicios(estado = estado, perPage = 100)
            if (response.isSuccessful) {
                val body = response.body()
                    ?: return@withContext Result.failure(Exception("Respuesta vacia del servidor"))
                val entities = body.data.map { it.toEntity() }
                // The cache is written before returning, so the flow and the returned list carry
                // the same data. The return value is mapped from the entities rather than read
                // back from the DAO.
                servicioDao.replaceAll(entities)
                Result.success(entities.map { it.toDomain() })
            } else {
                // Fallback a cache local
                val cached = servicioDao.getAll().map { it.toDomain() }
                // Cached rows count as success even though the server refused, so callers cannot
                // tell stale data from fresh. An empty cache yields the parsed error body, or the
                // default text when that is null.
                if (cached.isNotEmpty()) Result.success(cached)
                else Result.failure(Exception(parseErrorBody(response) ?: "Error al cargar servicios"))
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being caught by the generic
            // handler below and turned into a cached result.
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Refresh servicios failed")
            // Fallback a cache local
            val cached = servicioDao.getAll().map { it.toDomain() }
            if (cached.isNotEmpty()) Result.success(cached)
            else Result.failure(Exception("Sin conexion y sin datos en cache"))
        }
    }

    override suspend fun getServicio(codigoServicio: String): Result<Servicio> = withContext(Dispatchers.IO) {
        try {
            val response = api.getServicio(codigoServicio)
            if (response.isSuccessful) {
                val body = response.body()
                    ?: return@withContext Result.failure(Exception("Respuesta vacia del servidor"))
                val entity = body.servicio.toEntity()
                // Caching the single fetched service lets getByCodigo serve it later when the call
                // fails.
                servicioDao.insert(entity)
                Result.success(entity.toDomain())
            } else {
                val cached = servicioDao.getByCodigo(codigoServicio)
                if (cached != null) Result.success(cached.toDomain())
                else Result.failure(Exception(parseErrorBody(response) ?: "Servicio no encontrado"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Get servicio failed")
            val cached = servicioDao.getByCodigo(codigoServicio)
            // When nothing is cached, the original exception is returned. refreshServicios instead
            // wraps a fixed message.
            if (cached != null) Result.success(cached.toDomain())
            else Result.failure(e)
        }
    }

    override suspend fun getProgreso(codigoServicio: String): Result<Progreso> = withContext(Dispatchers.IO) {
        try {
            val response = api.getProgreso(codigoServicio)
            if (response.isSuccessful) {
                val body = response.body()
                    ?: return@withContext Result.failure(Exception("Respuesta vacia del servidor"))
                // Only completadas, porcentaje and estado are written to the cache. totalTiendas
                // appears in the returned Progreso but is not stored.
                servicioDao.updateProgreso(
                    codigo = codigoServicio,
                    completadas = body.completadas,
                    porcentaje = body.porcentaje,
                    estado = body.estado,
                )
                Result.success(
                    Progreso(
                        totalTiendas = body.totalTiendas,
                        completadas = body.completadas,
                        porcentaje = body.porcentaje,
                        estado = body.estado,
                    )
                )
            } else {
                // Unlike the other two fetches, there is no cache fallback here.
                Result.failure(Exception(parseErrorBody(response) ?: "Error al obtener progreso"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Get progreso failed")
            Result.failure(e)
        }
    }

    /**
     * The completed count falls back in order from completadasCount to tiendasCompletadas to 0.
     * For example, null and 7 gives 7, and null and null gives 0. A null porcentajeAvance becomes
     * 0.0.
     */
    private fun ServicioDto.toEntity() = ServicioEntity(
        id = id,
        codigoServicio = codigoServicio,
        nombreServicio = nombreServicio,
        totalTiendas = totalTiendas,
        completadas = completadasCount ?: tiendasCompletadas ?: 0,
        porcentaje = porcentajeAvance ?: 0.0,
        estado = estado,
        clienteNombre = cliente?.name,
        clienteCodigo = cliente?.codigoCliente,
        proyectoNombre = proyecto?.nombreProyecto,
        proyectoCodigo = proyecto?.codigoProyecto,
    )

    /**
     * Copies every entity field straight across, with no defaults applied at this stage.
     */
    private fun ServicioEntity.toDomain() = Servicio(
        id = id,
        codigoServicio = codigoServicio,
        nombreServicio = nombreServicio,
        totalTiendas = totalTiendas,
        completadas = completadas,
        porcentaje = porcentaje,
        estado = estado,
        clienteNombre = clienteNombre,
        clienteCodigo = clienteCodigo,
        proyectoNombre = proyectoNombre,
        proyectoCodigo = proyectoCodigo,
    )
}
